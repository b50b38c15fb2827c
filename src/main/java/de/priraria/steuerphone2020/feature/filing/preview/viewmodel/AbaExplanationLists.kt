/*
 * Bundles three lists of progress explanations, one neutral and one each for self and partner,
 * handed to onNavigateNextClicked.
 */
package de.priraria.steuerphone2020.feature.filing.preview.viewmodel

import de.priraria.steuerphone2020.global.model.ProgressExplanationModel

import java.util.ArrayList

data class AbaExplanationLists(
    val explanationListNeutral: ArrayList<ProgressExplanationModel>,
    val explanationListSelf: ArrayList<ProgressExplanationModel>,
    val explanationListPartner: ArrayList<ProgressExplanationModel>
)
