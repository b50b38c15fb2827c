/*
 * Declares what the check-assessment screen observes, a Boolean LiveData telling whether the
 * disposition type was checked, and the two actions it can trigger.
 */
package de.priraria.steuerphone2020.feature.filing.check_assessment_type

import androidx.lifecycle.LiveData

interface ICheckAssessmentViewModel {

    val hasCheckedDispositionTypeLiveData: LiveData<Boolean>

    fun goToFilingPlausi()

    fun openCheckAssessmentDialog()

}
