/*
 * Possible outcomes of a quad-aware text check, passed to its completion callback.
 */
package de.priraria.scanner.camera.ocr

enum class TextAnalyserQuadResult {
    ERROR,
    NO_TEXT,
    NO_TEXT_IN_RECT,
    TEXT_IN_RECT,
    PART_OF_BIGGER_RECT,
}
