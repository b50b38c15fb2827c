/*
 * Maps sort choices to orderBy column names, whose casing differs.
 */
package de.priraria.api.endpoints.dms.types

enum class SortColumnOrderOptions(val orderBy: String) {
    DOCUMENT_CHECKED("DocumentChecked"),
    CREATED("created"),
    RECEIPT_DATE("receiptDate")
}
