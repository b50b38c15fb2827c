package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import assessment.AssessmentViewModel

/**
 * Erzeugt das [AssessmentViewModel] über einen ViewModelProvider des Fragments
 * mit der [AssessmentViewModelFactory].
 */
class AssessmentViewModelProvider(
    private val fragment: Fragment,
    private val owner: DialogOverviewFragment,
) : () -> AssessmentViewModel {
    /**
     * The store comes from fragment, so an existing instance is returned. The factory runs only on
     * the first request.
     */
    override fun invoke() = ViewModelProvider(fragment, AssessmentViewModelFactory(owner))[AssessmentViewModel::class.java]
}
