/*
 * Bottom-button click listener that forwards the button state captured at construction to the view
 * model and ignores the clicked view.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.view.View

import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.BaseDialogOverviewViewModel

internal class BottomButtonClickActionOne(
    private val fragment: DialogOverviewFragment,
    private val state: BaseDialogOverviewViewModel.ButtonState,

    ) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.viewModel.onBottomButtonClicked(state)
    }
}
