/*
 * Redraws the bottom toolbar of the overview fragment on each new ButtonState, then attaches both
 * toolbar buttons to click actions built from that same state. It hides the whole toolbar for the
 * pending and edit states. For the retrieve and review states it shows only the central button,
 * without its arrow. Nothing happens while the fragment has no binding. Any other state leaves the
 * toolbar as it was but still gets fresh click actions.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import androidx.lifecycle.Observer

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.BaseDialogOverviewViewModel.ButtonState
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.BaseDialogOverviewViewModel.ButtonState.*
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible

class ButtonStateObserver(private val fragment: DialogOverviewFragment) :
        Observer<ButtonState> {
    override fun onChanged(buttonState: ButtonState) {
        fragment.binding?.let {
            if (buttonState != null) {
                when (buttonState) {
                    // Only the toolbar itself is hidden; the buttons inside keep the text and
                    // visibility from the last state.
                    PENDING, EDIT_START, EDIT_CONTINUE, ButtonState.EDIT_CONTINUE_ANONYMOUS -> it.bottomToolbar.setToGone()
                    ASSESSMENT_RETRIEVE -> {
                        it.bottomToolbar.setToVisible()
                        it.bottomToolbarButtonCentral.setText(
                            R.string.dialog_overview_bottom_retrieve_assessment
                        )
                        it.bottomToolbarButtonCentral.hideArrow()
                        it.bottomToolbarButtonCentral.setToVisible()
                        it.bottomToolbarButton.setToGone()
                    }
                    // Both review variants use the retrieve layout and differ from it only in the
                    // label.
                    ASSESSMENT_REVIEW, ASSESSMENT_REVIEW_WITH_CHOOSE -> {
                        it.bottomToolbar.setToVisible()
                        it.bottomToolbarButtonCentral.setText(
                            R.string.dialog_overview_bottom_review_assessment
                        )
                        it.bottomToolbarButtonCentral.hideArrow()
                        it.bottomToolbarButtonCentral.setToVisible()
                        it.bottomToolbarButton.setToGone()
                    }
                    else -> {
                    }
                }
            }

            // Listeners are set after the when on every emission with a binding, so the click
            // actions carry the current state.
            it.bottomToolbarButton.setDebounceOnClickListener(
                BottomButtonClickActionOne(
                    fragment,
                    buttonState
                )
            )
            it.bottomToolbarButtonCentral.setDebounceOnClickListener(
                BottomButtonClickActionTwo(
                    fragment,
                    buttonState
                )
            )
        }
    }
}
