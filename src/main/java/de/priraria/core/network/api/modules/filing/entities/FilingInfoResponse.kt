/*
 * Collects a filing case's data as Gson reads it: status, submitted filings, sending info,
 * notices, deadline, case info map and counts. Three fields have private setters, so other code
 * can read them but only this class or reflection such as Gson's can write them. getLastFiling
 * walks the filings array once and returns the entry with the latest parsed timestamp.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

import de.priraria.core.network.api.modules.shared.entities.TaxDeclarationFileInfoOption

class FilingInfoResponse {

    var abaStatusResponse: ABAStatusResponse? = null
    var abgaben: Array<Abgabe>? = null
    var abgabenPossible: SendingPossibleInfo? = null
    var bescheidDaten: List<Bescheid>? = null

    @SerializedName("abgabeFristInfo")
    var deadline: Deadline? = null
        private set

    var fallInfo: Map<TaxDeclarationFileInfoOption, String>? = null
    var hintForRepresentative: String? = null
        private set

    @SerializedName("anzahlBelegnachreichungen")
    var supportingDocsSubmissionCount: Int? = null
        private set

    fun getLastFiling(): Abgabe? {
        // Starts empty, takes the first element unconditionally, and then replaces it only with an
        // entry that has a later, non-null date.
        var lastAbgabe: Abgabe? = null
        abgaben?.let { abgabenArray ->
            abgabenArray.let { abgaben ->
                for (nextAbgabe in abgaben) {
                    lastAbgabe?.let {
                        val lastDate = it.getZeitpunktAsDate()
                        val nextDate = nextAbgabe.getZeitpunktAsDate()
                        // For example, an undated first entry is replaced by a dated second one,
                        // but a later undated entry never replaces a dated one. Equal dates keep
                        // the earlier entry because after is strict.
                        if (nextDate != null && (lastDate == null || nextDate.after(lastDate))) {
                            lastAbgabe = nextAbgabe
                        }
                    } ?: run {
                        lastAbgabe = nextAbgabe
                    }
                }
            }
        }
        // Null when abgaben is null or empty.
        return lastAbgabe
    }

    companion object {
        const val trueValue: String = "true"
    }
}
