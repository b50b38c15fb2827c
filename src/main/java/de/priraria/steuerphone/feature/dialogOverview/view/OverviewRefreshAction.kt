/*
 * Reloads the assessments through the fragment's view model, forcing the reload and showing
 * progress.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

private class OverviewRefreshAction(
    private val fragment: DialogOverviewFragment
) : () -> Unit {

    override fun invoke() {
        fragment.dialogOverviewViewModel.loadAssessments(
            force = true,
            showProgress = true
        )
    }
}
