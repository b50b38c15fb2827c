/*
 * Lists field data types, each paired with the name used on the server, and is serialized through
 * FieldTypeSerializer.
 */
package de.priraria.api.endpoints.dms.types

import de.priraria.api.serialization.FieldTypeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = FieldTypeSerializer::class)
enum class FieldType(val serverName: String) {
    TaxDocumentType("TaxDocumentType"),
    TaxCategory("TaxCategory"),
    Tags("Tags"),
    Bool("Bool"),
    /**
     * The server name is "String", while the constant is named StringType.
     */
    StringType("String"),
    Date("Date"),
    Decimal("Decimal"),
    Integer("Integer"),
    Currency("Currency"),
    CurrencyRelatedTaxCategory("CurrencyRelatedTaxCategory"),
    Text("Text"),
    /**
     * Unknown's server name is a message, not a type name.
     */
    Unknown("Unknown Value. Check for logs to know more.");
}
