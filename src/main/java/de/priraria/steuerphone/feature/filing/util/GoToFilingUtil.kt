/*
 * Decides the next step toward filing from the filing info pair and the assessment type. When a
 * partner is present, the pair as a whole must allow ABA. Otherwise only the resident's entry
 * counts. An allowed filing starts the check-assessment screen unless the disposition is
 * GRUNDVERANLAGUNG, in which case it starts the plausibility screen. A refused filing puts its
 * reason into the message flow, and a null pair does nothing.
 */
package de.priraria.steuerphone.feature.filing.util

import de.priraria.steuerphone.feature.filing.getAbaNotPossibleMessage
import de.priraria.steuerphone.feature.filing.isAbaPossible
import de.priraria.steuerphone.feature.filing.model.FilingInfoResultPair
import de.priraria.steuerphone.filing.disposition.model.DispositionType
import de.priraria.steuerphone.filing.disposition.model.DispositionTypeInfoResultV1
import kotlinx.coroutines.flow.MutableStateFlow

internal object GoToFilingUtil {
    fun goToFiling(
        assessmentTypeInfo: DispositionTypeInfoResultV1?,
        taxDeclarationFilingInfoPair : FilingInfoResultPair?,
        startCheckAssessmentFragmentFunction: () -> Unit,
        startFilingPlausiFragmentFunction: () -> Unit,
        abaNotPossibleMessageFlow: MutableStateFlow<String?>
    ){

        if (taxDeclarationFilingInfoPair?.partner != null) {
            if (taxDeclarationFilingInfoPair.isAbaPossible()) {
                // A null assessmentTypeInfo also leads to the check-assessment screen.
                if (assessmentTypeInfo?.dispositionType != DispositionType.GRUNDVERANLAGUNG) {
                    startCheckAssessmentFragmentFunction()
                } else {
                    startFilingPlausiFragmentFunction()
                }
            } else {
                // The resident's reason takes priority, and the partner's reason is shown only
                // when the resident has none or an empty one.
                taxDeclarationFilingInfoPair.self?.let {

                    val message = it.getAbaNotPossibleMessage()
                    if (!message.isNullOrEmpty()) {
                        abaNotPossibleMessageFlow.value = message
                        return
                    }
                }
                val message = taxDeclarationFilingInfoPair.partner.getAbaNotPossibleMessage()
                if (!message.isNullOrEmpty()) {
                    abaNotPossibleMessageFlow.value = message
                }
            }
        } else if (taxDeclarationFilingInfoPair?.self?.isAbaPossible() == true) {
            if (assessmentTypeInfo?.dispositionType != DispositionType.GRUNDVERANLAGUNG) {
                startCheckAssessmentFragmentFunction()
            } else {
                startFilingPlausiFragmentFunction()
            }
        } else if (taxDeclarationFilingInfoPair != null) {
            val message = taxDeclarationFilingInfoPair.self?.let {
                it.getAbaNotPossibleMessage()
            }
            // Only null is filtered here, so an empty message is still written, unlike in the
            // partner branch.
            if (message != null) {
                abaNotPossibleMessageFlow.value = message
            }
        }
    }
}
