/*
 * Holds the outcome of checking import files: accepted Uris, rejected names and an adjustable
 * count.
 */
package de.priraria.scanner.core.storage

import android.net.Uri

data class ImportFilesValidationResult(
    val validImportFiles: List<Uri>,
    val invalidImportFileNames: List<String>,
    var notImportableFiles: Int
)
