package de.priraria.box.database.types

/**
 * Keys of the document fields the app reads and writes.
 */
enum class DocumentFieldKey(val key: String) {
    AMOUNT("Amount"),
    DOCUMENT_TYPE("DocumentType"),
    TAX_YEAR("TaxYear"),
    OWNER("Owner"),
    SENDER("Sender"),
    DESCRIPTION("Description"),
    DATE("Date"),
    CHECKED_BY_USER("DocumentChecked"),
    TITLE("Title"),
}
