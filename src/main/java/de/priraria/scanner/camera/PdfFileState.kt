/*
 * Lists the states a PDF file can be classified into.
 */
package de.priraria.scanner.camera

enum class PdfFileState {
    OK,
    LOCKED_OR_ENCRYPTED,
    CORRUPTED,
    EXCEEDS_FILE_SIZE
}
