/*
 * Immutable holder of a control name, dialog path, a source row index and destination row indices;
 * both boolean flags default to true.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class UploadCopyTableRowRequestBody(val controlName: String,
                                         val dialogPath: String,
                                         val responseOnlyChanges: Boolean = true,
                                         val checkPostEdit: Boolean = true,
                                         val sourceRow: Int,
                                         val destinationRows: List<Int>)
