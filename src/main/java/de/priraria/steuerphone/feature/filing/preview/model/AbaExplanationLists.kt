/*
 * Groups three mutable lists of progress explanations: neutral, own and partner. The data class
 * compares them by content.
 */
package de.priraria.steuerphone.feature.filing.preview.model

import de.priraria.steuerphone.progressbar.model.ProgressExplanationModel

data class AbaExplanationLists(
    val explanationListNeutral: ArrayList<ProgressExplanationModel>,
    val explanationListSelf: ArrayList<ProgressExplanationModel>,
    val explanationListPartner: ArrayList<ProgressExplanationModel>
)
