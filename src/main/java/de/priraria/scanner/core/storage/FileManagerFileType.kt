/*
 * Chooses which name template createNewFile uses, picture or PDF.
 */
package de.priraria.scanner.core.storage

enum class FileManagerFileType {
    PIC, PDF
}
