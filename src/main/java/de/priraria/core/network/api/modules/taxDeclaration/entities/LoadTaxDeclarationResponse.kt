package de.priraria.core.network.api.modules.taxDeclaration.entities

class LoadTaxDeclarationResponse {
    var taxDeclaration: TaxDeclarationResponse? = null

    // The backend may send the literal text "null"; it is cleared to a real null on read.
    var dialogPath: String? = null
        get() {
            if ("null".equals(field, ignoreCase = true)) {
                // Written back so later reads see null directly. Gson fills fields by reflection
                // and skips setters, so cleaning happens here.
                field = null
            }
            return field
        }

    var elsterTestSessionActive: Boolean? = null

    var passwordRequired: Boolean? = null
}
