/*
 * Response to loading a tax declaration: the declaration result, several nullable flags, a
 * navigation mode string and the dialog path to resume.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

import de.priraria.steuerphone2020.global.network.model.TaxDeclarationResult_V_1_0

class LoadTaxDeclarationResponse_V_1_0 {
    var taxDeclaration: TaxDeclarationResult_V_1_0? = null
    var afterDue: Boolean? = null
    var taxServiceNavigationMode: String? = null
    var passwordRequired: Boolean? = null
    // the literal string "null" is treated as a missing path
    var dialogPath: String? = null
        get() {
            // On a match the getter also overwrites the backing field, so later reads return null
            // directly.
            if ("null".equals(field, ignoreCase = true)) field = null
            return field
        }
    var elsterTestSessionActive: Boolean? = null
}
