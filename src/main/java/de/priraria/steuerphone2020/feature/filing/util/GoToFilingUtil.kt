/*
 * Decides where filing continues from two nullable results. Without filing info nothing happens.
 * When ABA is possible, the disposition type picks one of the two navigation callbacks; otherwise
 * the not-possible message is posted to the given LiveData. The class keeps no state of its own.
 */
package de.priraria.steuerphone2020.feature.filing.util

import androidx.lifecycle.MutableLiveData

import de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository.AssessmentTypeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository.DispositionType
import de.priraria.steuerphone2020.feature.filing.repository.AbgabeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.getAbaNotPossibleMessage
import de.priraria.steuerphone2020.feature.filing.repository.isAbaPossible

class GoToFilingUtil {

    fun goToFiling(
        assessmentTypeInfo: AssessmentTypeInfoResult_V_1_0?,
        filingInfo: AbgabeInfoResult_V_1_0?,
        startCheckAssessmentFragmentFunction: () -> Unit,
        startFilingPlausiFragmentFunction: () -> Unit,
        abaNotPossibleMessageLiveData: MutableLiveData<String>
    ) {
        filingInfo?.let {
            if (filingInfo.isAbaPossible) {
                // A null assessmentTypeInfo gives null here, which is not GRUNDVERANLAGUNG, so the
                // check-assessment callback runs.
                if (assessmentTypeInfo?.dispositionType != DispositionType.GRUNDVERANLAGUNG) {
                    startCheckAssessmentFragmentFunction()
                } else {
                    startFilingPlausiFragmentFunction()
                }
            } else {
                // postValue allows calls from a background thread, and a null message posts
                // nothing.
                filingInfo.getAbaNotPossibleMessage()?.let {
                    abaNotPossibleMessage ->
                    abaNotPossibleMessageLiveData.postValue(abaNotPossibleMessage)
                }
            }
        }
    }
}
