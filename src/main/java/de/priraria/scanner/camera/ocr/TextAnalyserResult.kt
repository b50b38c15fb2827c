/*
 * Possible outcomes of a plain check for whether an image contains any text.
 */
package de.priraria.scanner.camera.ocr

enum class TextAnalyserResult {
    ERROR,
    NO_TEXT,
    TEXT
}
