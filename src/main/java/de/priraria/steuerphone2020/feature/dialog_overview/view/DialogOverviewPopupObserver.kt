/*
 * Reacts to popup requests from the dialog overview view model, delivered as a triple of popup
 * type and two optional strings. ASSESSMENT_CHOOSE builds a choice popup whose two buttons are
 * labelled with the second and third strings, and each button starts a BESCHEIDVERGLEICH download
 * that differs only in its boolean flag. ASSESSMENT_RETRIEVE hands the second string to
 * sendElsterForAssessment, and ASSESSMENT_DIVA shows a plain info popup. Every other popup type is
 * ignored.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.BaseDialogOverviewViewModel
import de.priraria.steuerphone2020.feature.filing.preview.repository.DocumentType
import de.priraria.steuerphone2020.global.extensions.showInfoPopup
import de.priraria.steuerphone2020.global.view.PopupDialogBuilder

class DialogOverviewPopupObserver(internal val fragment: DialogOverviewFragment) :
    Observer<Triple<BaseDialogOverviewViewModel.PopupType,
            String?, String?>> {
    override fun onChanged(it: Triple<BaseDialogOverviewViewModel.PopupType,
            String?, String?>) {
        when (it.first) {
            BaseDialogOverviewViewModel.PopupType.ASSESSMENT_CHOOSE -> {
                val fragmentManager: FragmentManager = fragment.parentFragmentManager
                val popup: DialogOverviewChooseAssessmentPopupFragment
                // Title, content and negative text are set on the builder; its create() result is
                // passed to newInstance inside apply, so the val popup is assigned before the
                // listeners below use it.
                PopupDialogBuilder().apply {
                    setTitle(R.string.string_dialog_overview_popup_assessment_review_header)
                    setContentTextResourceId(R.string.string_dialog_overview_popup_assessment_review_content)
                    setNegativeButtonText(R.string.cancel)

                    popup = DialogOverviewChooseAssessmentPopupFragment.newInstance(create())
                }

                // The neutral button only closes the popup and starts nothing.
                popup.setNeutralButtonListener { _, _, _ ->
                    popup.dismiss()
                }
                // Here the second string fills the user button's label; string_assessment_of
                // formats it into the label text.
                popup.setButtonUser(
                    fragment.getString(R.string.string_assessment_of, it.second),
                    {
                        popup.dismiss()
                        // The popup is dismissed before the download starts; this button passes
                        // false, while the partner button passes true.
                        fragment.viewModel.onDownloadTempDocumentClicked(
                            DocumentType.BESCHEIDVERGLEICH, false
                        )
                    }
                )
                popup.setButtonPartner(
                    fragment.getString(R.string.string_assessment_of, it.third),
                    {
                        popup.dismiss()
                        // The third string labels this button, and true is the flag's only
                        // difference from the user button's call.
                        fragment.viewModel.onDownloadTempDocumentClicked(
                            DocumentType.BESCHEIDVERGLEICH, true
                        )
                    }
                )
                // The popup is shown through the parent fragment manager, not through this
                // fragment's child manager.
                popup.show(fragmentManager, popup.tag)
            }
            BaseDialogOverviewViewModel.PopupType.ASSESSMENT_RETRIEVE -> {
                // For this type the second string is not shown to the user but is passed straight
                // to the view model.
                fragment.viewModel.sendElsterForAssessment(it.second)
            }
            BaseDialogOverviewViewModel.PopupType.ASSESSMENT_DIVA -> {
                // This reuses the header and content strings of the choice popup, but shows them
                // as information only, without buttons that trigger downloads.
                fragment.showInfoPopup(R.string.string_dialog_overview_popup_assessment_review_header,
                    fragment.getString(R.string.string_dialog_overview_popup_assessment_review_content))
            }
            else -> {
            }
        }
    }
}
