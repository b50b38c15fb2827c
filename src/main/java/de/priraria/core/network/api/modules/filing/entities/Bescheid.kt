/*
 * Holds one notice's data, and exposes its two private yes/no strings only as Booleans.
 */
package de.priraria.core.network.api.modules.filing.entities

import java.math.BigDecimal

class Bescheid {

    var bescheidDatum: String? = null
    private var diva: String? = null
    private var divaPdf: String? = null
    var einspruchsfrist: String? = null
    var festsetzungBescheid: BigDecimal? = null
    var id: String? = null

    fun hasDivaPdfAlreadyBeenDownloaded(): Boolean {
        // A case-insensitive match accepts "ja" or "JA", and a null divaPdf yields false instead
        // of throwing.
        return divaPdf.equals("ja", true)
    }

    fun isDiva(): Boolean {
        return diva.equals("ja", true)
    }
}
