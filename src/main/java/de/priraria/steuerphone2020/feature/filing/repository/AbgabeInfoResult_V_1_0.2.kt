package de.priraria.steuerphone2020.feature.filing.repository

import de.priraria.steuerphone2020.feature.filing.preview.repository.isPending

/**
 * A missing abgabenPossible or a null aba both count as not possible, so only an explicit true
 * enables ABA.
 */
val AbgabeInfoResult_V_1_0.isAbaPossible: Boolean
    get() = this.abgabenPossible?.aba == true

/**
 * If abgabenPossible or abaSendMessage is null, this returns the text "null", not an empty string.
 */
fun AbgabeInfoResult_V_1_0.getAbaNotPossibleMessage(): String = this.abgabenPossible?.abaSendMessage.toString()

fun AbgabeInfoResult_V_1_0.userHasCheckedDispositionType() = this.fallInfo?.get(TaxDeclarationFileInfoOption_V_1_0.IS_AA0100_EDITED) == "true"

val AbgabeInfoResult_V_1_0.isSpecialAssessment: Boolean
    get()  {
        if (this.abgaben.isNullOrEmpty()){
            return false
        } else {
            // Only the first entry's owner is checked; any later entries are ignored.
            return this.abgaben!![0].besitzer == Owner.MANN
        }
    }

fun AbgabeInfoResult_V_1_0.hasPending(): Boolean {
    val abaStatusResponse = this.abaStatusResponse
    return abaStatusResponse != null && abaStatusResponse.isPending
}
