/*
 * Shows a help screen for a given tooltip, together with the videos of the current dialog model. A
 * link clicked inside the help screen gives the keyboard back to a focused text field. It then
 * hands the link to checkDialog as if the OK button had been pressed. The keyboard is hidden right
 * after the help screen opens, and nothing happens while the fragment is detached.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import androidx.appcompat.widget.AppCompatEditText
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BtnId
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Tooltip
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.help.view.HelpFragment
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.common.showKeyboard

/**
 * Helper class to show a help fragment with a given tooltip
 */
internal class TooltipHelpAction(private val fragment: DialogInputFragment) : (Tooltip) -> Unit {

    override fun invoke(controlTooltip: Tooltip) {

        if (fragment.isAdded) {

            val fm = fragment.parentFragmentManager

            // The video list is null when no dialog input model is loaded.
            val helpFragment = HelpFragment.newInstance(null, fragment.dialogInputModel?.videos, controlTooltip)

            helpFragment.setHrefClickListener {

                fragment.currentlyFocusedView?.apply {

                    // Only edit texts get the keyboard back; other focused views are left as they
                    // are.
                    if (this is AppCompatEditText) {

                        fragment.context?.let { ctx ->

                            showKeyboard(ctx, this, true)
                        }
                    }
                }
                // The clicked link value is passed on with the OK button id.
                fragment.checkDialog(it, null, BtnId.ID_BTNOK, b = true, comingFrom = ComingFrom.NONE)
            }

            helpFragment.show(fm, helpFragment.tag)

            fragment.requireContext().apply { hideKeyboard(this, fragment.currentlyFocusedView, fragment.activity) }
        }
    }
}
