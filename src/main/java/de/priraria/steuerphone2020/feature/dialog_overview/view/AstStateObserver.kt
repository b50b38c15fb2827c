/*
 * Turns AST state changes into popup flows on the dialog overview fragment. An open permission or
 * an activation error opens a code-entry popup. Confirming a String code there shows a terms
 * popup: its link opens a privacy web view, and its confirm button asks the view model to activate
 * records with the tax number and the code. A web hint opens a BelegabrufPopup for the dialog
 * path, and successful activation shows a success popup and records a tracking event. Any other
 * state, including a null model, does nothing.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.belegabruf.view.BelegabrufPopup
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstState
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStateModel
import de.priraria.steuerphone2020.feature.tracking.Tracking
import de.priraria.steuerphone2020.feature.vast.webview.VastWebViewFragment
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.extensions.showInfoPopup
import de.priraria.steuerphone2020.global.extensions.showInfoPopupWithLink
import de.priraria.steuerphone2020.global.view.PopupDialogBuilder
import de.priraria.steuerphone2020.global.view.PopupDialogFragment

internal class AstStateObserver(private val fragment: DialogOverviewFragment) : Observer<AstStateModel?> {

    override fun onChanged(model: AstStateModel?) {
        when (model?.astState) {
            // Both states share the code-entry flow, so after a failed activation the user can
            // enter a code again.
            AstState.PERMISSION_STATE_OPEN, AstState.AST_RECORDS_ACTIVATION_ERROR -> {
                // Skipped when the fragment is detached, because parentFragmentManager and
                // requireContext would throw then.
                if (fragment.isAdded) {
                    val parentFragmentManager = fragment.parentFragmentManager
                    val neutralButtonText = R.string.done
                    val fragmentPopup = PopupDialogBuilder()
                        .setNeutralButtonText(neutralButtonText)
                        .setNegativeButtonText(R.string.cancel)
                        .create()
                    val astCodeFragment =
                        AstCodePopupFragment.newInstance(fragmentPopup, model.previousAstCodeModel, model.name)
                    // The neutral button passes the entered code as data; a value that is not a
                    // String ends the handler and leaves the code popup open.
                    astCodeFragment.setNeutralButtonListener { dialog: DialogFragment?, _, data: Any? ->
                        hideKeyboard(fragment.requireContext())

                        val unlockKey = data as? String
                        if (unlockKey == null) {
                            return@setNeutralButtonListener
                        }

                        // Checked again when the link is tapped, because by then the fragment may
                        // already be detached.
                        val showAgbs = {
                            if (fragment.isAdded) {
                                val astFragmentManager = fragment.parentFragmentManager
                                val astWebViewFragment =
                                    VastWebViewFragment.newInstance(VastWebViewFragment.AstWebViewType.PRIVACY)
                                astWebViewFragment.show(astFragmentManager, "VastWebViewFragment")
                                astWebViewFragment.closeButtonClickListener = { astWebViewFragment.dismiss() }
                            }
                        }

                        // Without a tax identification number no activation request is sent, but
                        // the code popup is still dismissed.
                        val yesAction: () -> Unit = {
                            model.taxIdentificationNr?.let {
                                fragment.viewModel.activateAstRecord(it, unlockKey)
                            }
                            dialog?.dismiss()
                        }

                        // Both placeholder tags in the terms text are replaced by the model name,
                        // or by an empty string when the name is null.
                        val args = arrayListOf("replacement0", "replacement1")
                        val replacements = arrayOf(model.name ?: "", model.name ?: "")
                        fragment.showInfoPopupWithLink(
                            resIdTitle = R.string.setup_hint,
                            resIdContent = R.string.vast_service_agbs,
                            resIdNeutralButton = R.string.unlock_ast_yes,
                            negativeButtonResId = R.string.cancel,
                            neutralButtonListener = yesAction,
                            linkListener = showAgbs,
                            linkListenerConfig = PopupDialogFragment.LinkListenerConfig.KEEP_DIALOG,
                            linkListenerTagsToReplace = args,
                            linkListenerTagReplacements = arrayListOf(*replacements)
                        )
                    }
                    astCodeFragment.show(parentFragmentManager, astCodeFragment.tag)
                    // Progress is hidden only after the code popup is shown, and only while the
                    // fragment is added.
                    fragment.hideProgress()
                }
            }
            AstState.SHOW_WEB_HINT -> {
                // Without a dialog path this state shows nothing.
                if (model.dialogPath != null) {
                    val belegabrufPopup = BelegabrufPopup.newInstance(model.dialogPath)
                    // Only the first close flag is used; when it is true, both the AST-aware
                    // reload and the main page info load run.
                    belegabrufPopup.setCloseListener { reloadRequired: Boolean, _: Boolean ->
                        if (reloadRequired) {
                            fragment.viewModel.reloadFragmentWithAst()
                            fragment.viewModel.loadMainPageInfo()
                        }
                    }
                    belegabrufPopup.show(fragment.childFragmentManager, "javaClass")
                }
            }
            // Runs without an isAdded check. The OK button hides the keyboard and reloads with
            // AST, and tracking runs at once rather than on OK.
            AstState.AST_RECORDS_ACTIVATED -> {
                fragment.showInfoPopup(
                    R.string.unlock_ast_pin_success_title,
                    contentText = fragment.getString(R.string.unlock_ast_pin_success),
                    neutralBtnCallBack = {
                        hideKeyboard(fragment.requireContext())
                        fragment.viewModel.reloadFragmentWithAst()
                    })
                Tracking.track(Tracking.Type.ABRUF_FREISCHALTUNG)
            }
            else -> Unit
        }
    }
}
