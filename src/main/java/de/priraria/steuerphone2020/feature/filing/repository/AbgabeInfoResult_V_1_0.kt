package de.priraria.steuerphone2020.feature.filing.repository

import de.priraria.steuerphone2020.feature.filing.preview.repository.ABAStatusEnum
import de.priraria.steuerphone2020.feature.filing.preview.repository.ABAStatusResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.preview.repository.isPending

class AbgabeInfoResult_V_1_0 {

    var abaStatusResponse: ABAStatusResult_V_1_0? = null
    var abgabeEmails: AbgabeEmail? = null
    var abgaben: Array<Abgabe>? = null
    var abgabenPossible: SendingPossibleInfo? = null
    var bescheidDaten: Array<Bescheid>? = null
    var divaHinweis: String? = null
    var fallInfo: Map<TaxDeclarationFileInfoOption_V_1_0, String>? = null
    var hintForRepresentative: String? = null
        private set

    /**
     * Gets the newest tax assessment in the assessmentData list. If the list is null or empty,
     * the method returns null.
     *
     * Procedure:
     * 1.) Loop through all Bescheid (tax assessment) elements in the list.
     * 2.) For each element, compare the date of the given element with the date of the element that was saved as the newest
     * 3.) If the date of the given element is newer than the one of the element saved as the newest, set the given element as newest
     */
    fun getNewestTaxAssessment(): Bescheid? {
        var result: Bescheid? = null
        if (null != bescheidDaten) {
            // The first element always becomes result, whatever its date.
            for (bescheid in bescheidDaten!!) {
                // 2.) For each element, compare the date of the given element with the date of the element that was saved as the newest
                if (result != null) {
                    val resultBescheidDate = result.bescheidDatumAsDate
                    val currentBescheidDate = bescheid.bescheidDatumAsDate
                    // skip if a date is missing or the bescheid date is not newer than the date of result
                    if (null == resultBescheidDate || null == currentBescheidDate || !currentBescheidDate.after(resultBescheidDate)) {
                        continue
                    }
                }
                // 3.) If the date of the given element is newer than the one of the element saved as the newest, set the given element as newest
                result = bescheid
            }
        }
        return result
    }

    /**
     * Returns true if at least one 'Bescheid' datum was stored
     * in the AbgabeInfoResult of the ELSTER Server.
     */
    fun isBescheidAvailable(): Boolean {
        // Only checks that the raw bescheidDatum string is non-null. A value that
        // bescheidDatumAsDate cannot parse still counts as available.
        bescheidDaten?.forEach {
            if (null != it.bescheidDatum) {
                return true
            }
        }
        return false
    }

    /**
     * This is a convenience function that returns the [SentTaxDeclarationInfo] state from
     * the given [AbgabeInfoResult_V_1_0].
     *
     * Procedure:
     * 1.) First, search in the aba-status-response entries, and if there is a PENDING status, return SentTaxDeclarationInfo.PENDING
     * 2.) If the first abgabe has a zeitpunkt, return SentTaxDeclarationInfo.SENT
     * 3.) If the previous checks were not reached, return SentTaxDeclarationInfo.NONE
     */
    fun getSentTaxDeclarationInfo(): SentTaxDeclarationInfo {
        // 1.) First, search in the aba-status-response entries, and if there is a PENDING status, return SentTaxDeclarationInfo.PENDING
        val abaStatusResponseList = abaStatusResponse?.abaStatusList
        // A PENDING entry anywhere in the ABA list takes precedence over a sent Abgabe.
        if (null != abaStatusResponseList) {
            for (it in abaStatusResponseList) {
                if (ABAStatusEnum.PENDING == it.type) {
                    return SentTaxDeclarationInfo.PENDING
                }
            }
        }
        // 2.) If the first abgabe has a zeitpunkt, return SentTaxDeclarationInfo.SENT
        if (null != abgaben && abgaben!!.isNotEmpty()) {
            // Only the first element is checked, not the newest one that getLastFiling would pick.
            // A null or empty abgaben array falls through to NONE.
            val abgabe = abgaben!![0]
            if (!abgabe.zeitpunkt.isNullOrEmpty()) {
                return SentTaxDeclarationInfo.SENT
            }
        }
        // 3.) If the previous checks were not reached, return SentTaxDeclarationInfo.NONE
        return SentTaxDeclarationInfo.NONE
    }

    /**
     * Gets the last Abgabe in the list (sorted by date).
     * If the abgabe list is null or empty,
     * the method returns null.
     *
     * Procedure (similar to getNewestTaxAssessment method):
     * 1.) Loop through all 'abgabe' elements in the list.
     * 2.) For each element, compare the date of the given element with the date of the element that was saved as the newest
     * 3.) If the date of the given element is newer than the one of the element saved as the newest, set the given element as newest
     */
    fun getLastFiling(): Abgabe? {
        var result: Abgabe? = null
        abgaben?.let {
            for (abgabe in it) {
                // 2.) For each element, compare the date of the given element with the date of the element that was saved as the newest
                if (result != null) {
                    // An Abgabe whose zeitpunkt cannot be parsed is never chosen after the first
                    // position.
                    val currentAbgabeDate = abgabe.getZeitpunktAsDate()
                    if (null == currentAbgabeDate) {
                        continue
                    }
                    // skip if the date of result is missing or the abgabe date is not newer than it
                    val resultAbgabeDate = result?.getZeitpunktAsDate()
                    // If the first Abgabe has no parsable date, resultAbgabeDate is always null,
                    // so that first element is returned. Equal dates keep the earlier element.
                    if (null == resultAbgabeDate || !currentAbgabeDate.after(resultAbgabeDate)) {
                        continue
                    }
                }
                // 3.) If the date of the given element is newer than the one of the element saved as the newest, set the given element as newest
                result = abgabe
            }
        }
        return result;
    }

    companion object {
        const val true_ = "true"

        const val false_ = "false"
    }
}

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
