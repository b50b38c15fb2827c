/*
 * Gets filing info from the repository only if none is held yet, and gets assessment type info for
 * the server year on every call. It then passes both to goToFilingUtil, together with two
 * fragment-starting callbacks and abaNotPossibleMessageLiveData.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

/**
 * Start the related fragment to commence filing
 */
suspend fun BaseDialogOverviewViewModel.doGoToFiling() {
    if (filingInfo == null) {
        filingInfo = repository.getFilingInfo(getServerYear(), false)
    }

    val assessmentTypeInfo = repository.getAssessmentTypeInfo(getServerYear())

    goToFilingUtil.goToFiling(
        assessmentTypeInfo,
        filingInfo,
        { startCheckAssessmentFragment() },
        { startFilingPlausiFragment() },
        abaNotPossibleMessageLiveData
    )
}
