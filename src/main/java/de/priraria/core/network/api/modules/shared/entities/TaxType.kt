/*
 * Tax kinds, each with a fixed integer code that matches its declaration order.
 */
package de.priraria.core.network.api.modules.shared.entities

enum class TaxType(val value: Int) {
    EST(0),
    UST(1),
    GST(2),
}
