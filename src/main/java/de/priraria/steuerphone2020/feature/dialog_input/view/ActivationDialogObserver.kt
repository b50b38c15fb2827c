/*
 * Reacts to changes in the AST activation state, each delivered with a callback that takes a
 * String. In the open-permission state it shows a code entry popup. When that popup's done button
 * yields a String, a confirmation popup with a terms link opens, and its link can open a privacy
 * web view. Confirming runs the callback and then closes the code popup. In the activated state it
 * shows a success popup and records a tracking event, and all other states are ignored.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import androidx.lifecycle.Observer
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstState
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStateModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.AstCodePopupFragment
import de.priraria.steuerphone2020.feature.tracking.Tracking
import de.priraria.steuerphone2020.feature.vast.webview.VastWebViewFragment
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.extensions.showInfoPopup
import de.priraria.steuerphone2020.global.extensions.showInfoPopupWithLink
import de.priraria.steuerphone2020.global.view.PopupDialogBuilder
import de.priraria.steuerphone2020.global.view.PopupDialogFragment

/**
 * Observer for the AST activation state
 */
internal class ActivationDialogObserver(private val fragment: DialogInputFragment) : Observer<Pair<AstStateModel, (String) -> Unit>> {

    /**
     * The pair holds the current state model first and, second, the callback that carries the
     * activation forward once the user confirms.
     */
    override fun onChanged(value: Pair<AstStateModel, (String) -> Unit>) {

        when (value.first.astState) {

            AstState.PERMISSION_STATE_OPEN -> {

                // Skipped when the fragment is detached, because parentFragmentManager throws in
                // that case and no popup or progress change would make sense.
                if (fragment.isAdded) {

                    val fm = fragment.parentFragmentManager

                    val popupDialog = PopupDialogBuilder().setNeutralButtonText(R.string.done).setNegativeButtonText(R.string.cancel).create()

                    val dialog = AstCodePopupFragment.newInstance(popupDialog, value.first.previousAstCodeModel, value.first.name)

                    // If customData is not a String, the confirmation step is skipped and the
                    // callback is never invoked.
                    dialog.setNeutralButtonListener { dialogFragment, _, customData ->

                        fragment.requireContext().apply { hideKeyboard(this, null, null, true) }

                        (customData as? String)?.also {
                            // The two placeholder keys in the hint text are both replaced by the
                            // state's name, or by an empty string when the name is null.
                            fragment.showInfoPopupWithLink(
                                R.string.setup_hint,
                                R.string.vast_service_agbs,
                                null,
                                R.string.unlock_ast_yes,
                                R.string.cancel,
                                {
                                    // The link can be tapped later, after the fragment may have
                                    // been detached, so attachment is checked again here.
                                    if (fragment.isAdded) {

                                        val linkFragmentManager = fragment.parentFragmentManager

                                        val dialogLink = VastWebViewFragment.AstWebViewType.PRIVACY.let { VastWebViewFragment.newInstance(it) }

                                        dialogLink.show(linkFragmentManager, "VastWebViewFragment")

                                        dialogLink.closeButtonClickListener = {

                                            dialogLink.dismiss()
                                        }
                                    }
                                },
                                {
                                    value.second?.invoke(it)
                                    // The code popup is closed only after the callback has run, so
                                    // it stays open if the user cancels the confirmation.
                                    dialogFragment?.dismiss()
                                },
                                null,
                                PopupDialogFragment.LinkListenerConfig.KEEP_DIALOG,
                                arrayListOf("replacement0", "replacement1"),
                                arrayListOf(value.first.name ?: "", value.first.name ?: "")
                            )
                        }
                    }
                    dialog.show(fm, dialog.tag)

                    // Progress is hidden only after the code popup is shown, and only in this
                    // branch.
                    fragment.hideProgress()
                }
            }
            AstState.AST_RECORDS_ACTIVATED -> {
                // The last argument hides the keyboard again for the success message.
                fragment.showInfoPopup(R.string.unlock_ast_pin_success_title, null, fragment.getString(R.string.unlock_ast_pin_success), 0, null, { fragment.requireContext().apply { hideKeyboard(this) } })
                Tracking.track(Tracking.Type.ABRUF_FREISCHALTUNG)
            }
            else -> {}
        }
    }
}
