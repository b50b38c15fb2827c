/*
 * Bottom-button click listener that passes its captured button state to the view model's
 * onBottomButtonClicked; the clicked view is not used.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.view.View

import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.BaseDialogOverviewViewModel

internal class BottomButtonClickActionTwo(
    private val fragment: DialogOverviewFragment,
    private val state: BaseDialogOverviewViewModel.ButtonState
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.viewModel.onBottomButtonClicked(state)
    }
}
