/*
 * Shows the last check before a tax declaration is filed: two confirmation checkboxes, a button
 * that opens a PDF preview, and a bottom navigation button whose label and style follow the view
 * model. Clicks go straight to the injected view model, and the fragment only draws what the view
 * model's LiveData streams emit. These streams cover checkbox states, the PDF to open, pop-ups,
 * the toolbar name, button states, support-document hints and the send result. Two flags from the
 * navigation arguments are passed into the dependency module, so they are read before injection.
 * The view binding exists only between onCreateView and onDestroyView, which is why every access
 * to it is null-safe.
 */
package de.priraria.steuerphone2020.feature.filing.preview.view

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentFilingPreviewBinding
import de.priraria.steuerphone2020.feature.filing.BaseSubmissionFragment
import de.priraria.steuerphone2020.feature.filing.preview.di.FilingPreviewModule
import de.priraria.steuerphone2020.feature.filing.preview.viewmodel.AbaExplanationLists
import de.priraria.steuerphone2020.feature.filing.preview.viewmodel.AbaFirstNames
import de.priraria.steuerphone2020.feature.filing.preview.viewmodel.FilingPreviewViewModel
import de.priraria.steuerphone2020.feature.filing.preview.viewmodel.IFilingPreviewViewModel
import de.priraria.steuerphone2020.feature.filing.preview.viewmodel.SendABAModel
import de.priraria.steuerphone2020.feature.filing.preview.viewmodel.SendABAState
import de.priraria.steuerphone2020.feature.tracking.Tracking
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.openPdfWithOtherActivity
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.extensions.showInfoPopup
import de.priraria.steuerphone2020.global.extensions.showInfoPopupWithLink
import de.priraria.steuerphone2020.global.model.ProgressExplanationModel
import de.priraria.steuerphone2020.global.view.PopupDialogBuilder
import de.priraria.steuerphone2020.global.view.PopupDialogFragment
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

import javax.inject.Inject

/**
 * Preview screen of the filing flow; the same class serves the first and the second preview, told
 * apart by the view model's isSecondPreview flag.
 */
class FilingPreviewFragment : BaseSubmissionFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment does not keep a destroyed
     * view hierarchy alive.
     */
    private var binding: FragmentFilingPreviewBinding? = null

    @Inject
    lateinit var viewModel: IFilingPreviewViewModel
    /**
     * Chooses the year-specific tracking event in trackAbgabeCompleted; null matches no year, so
     * only the general event is sent.
     */
    private var taxYear: Int? = null

    /**
     * The module is built with both argument flags, so they must be read here, before inject, for
     * the view model to know which preview it drives.
     */
    override fun injectDependencies() {
        val isSecondPreview = getIsSecondPreviewFromArgs()
        val isCheckedDocuments = getIsCheckedDocumentsFromArgs()

        getApplication()?.appComponent
                ?.getFilingPreviewComponent(FilingPreviewModule(isSecondPreview, isCheckedDocuments))
                ?.inject(this)
    }

    /**
     * The cast succeeds only if the injected implementation also implements IBaseViewModel.
     */
    override fun getBaseViewModel(): IBaseViewModel = viewModel as IBaseViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentFilingPreviewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Listeners and observers need the inflated binding, so they are set up here rather than in
     * onCreate; on a second preview the bottom button gets the "file tax declaration" label before
     * any state arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideToolbarLogo()
        setClickListeners()
        initObservers()
        showBottomNavBackButton(false)
        if (viewModel.isSecondPreview) {
            setBottomNavButtonToDoneCustom(getString(R.string.file_tax_declaration), true)
        }
    }

    /**
     * Reacts only to request code 1 and looks only at the first result; when it is granted,
     * opening the preview is retried, and a denied or empty result does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            viewModel.onOpenPreviewClicked()
    }

    /**
     * The view model is told first, while the view still exists; the binding is dropped last.
     */
    override fun onDestroyView() {
        viewModel.onDestroyView()
        super.onDestroyView()
        binding = null
    }

    /**
     * Debounced listeners keep a quick double tap from reaching the view model twice.
     */
    private fun setClickListeners() {
        binding?.filingCheckboxAgreeContainer?.setDebounceOnClickListener {
            viewModel.onConfirmCheckBoxClicked()
        }

        binding?.filingCheckboxDocumentsContainer?.setDebounceOnClickListener {
            viewModel.onDocumentCheckBoxClicked()
        }

        binding?.openPreviewButton?.setDebounceOnClickListener {
            viewModel.onOpenPreviewClicked()
        }
    }

    /**
     * All observers use viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again when it is recreated.
     */
    private fun initObservers() {
        with(viewModel) {
            getCheckConfirmLiveData().observe(viewLifecycleOwner, Observer(::setPreviewConfirmed))
            getCheckDocumentLiveData().observe(viewLifecycleOwner, Observer(::setDocumentChecked))
            // A null file is ignored, so nothing opens until the view model emits a real file.
            getPDFLiveData().observe(viewLifecycleOwner, Observer { file ->
                file?.let { openPdfWithOtherActivity(it) }
            })
            getPopUpLiveData().observe(viewLifecycleOwner, Observer(::showPopUp))
            // A null name gives an empty toolbar title.
            getCurrentNameLiveData().observe(viewLifecycleOwner, Observer { firstName -> setToolbarTitle(firstName ?: "") })
            getNavigationButtonState().observe(viewLifecycleOwner, Observer { (state, aBAFirstNames) ->
                setNavigationButtons(state, aBAFirstNames)
            })
            // After the preview has been opened, the button switches to the secondary style with
            // key-colour text; false or null keeps the primary style with white text.
            getPDFOpenedLiveData().observe(viewLifecycleOwner, Observer { isOpened ->
                val (bgResource, colorResource) = if (isOpened == true) {
                    Pair(R.drawable.selector_buhl_button_secondary, R.color.keyColor)
                } else {
                    Pair(R.drawable.selector_buhl_button, R.color.white)
                }

                binding?.openPreviewButton?.background = ContextCompat.getDrawable(requireContext(), bgResource)
                binding?.openPreviewButton?.setTextColor(ContextCompat.getColor(requireContext(), colorResource))
            })
            // This observer also reveals the next button and the top view, so both appear only
            // once this stream first emits.
            getSupportDocumentsRequiredLiveData().observe(viewLifecycleOwner, Observer { supportDocumentsRequiredModel ->
                showBottomNavNextButton(true)
                binding?.filingPreviewTopView?.setToVisible()
                // The first preview checks the user's flag and the second checks the partner's;
                // for example, a second preview with supportDocumentsRequired true but
                // supportDocumentsRequiredForPartner false shows the not-required view.
                if ((supportDocumentsRequiredModel.supportDocumentsRequired == true && !viewModel.isSecondPreview)
                        || (supportDocumentsRequiredModel.supportDocumentsRequiredForPartner == true && viewModel.isSecondPreview)) {
                    setSupportDocumentsRequiredView()
                } else {
                    setSupportDocumentsNotRequiredView()
                }
            })
            getSendABAModel().observe(viewLifecycleOwner, Observer { aBAModel ->
                handleSendABA(aBAModel)
            })
        }
    }

    /**
     * SUCCESS tracks the filing and then navigates on with the whole model; ERROR shows the server
     * message or a generic text; PENDING shows the waiting pop-up; any other state is ignored.
     */
    private fun handleSendABA(sendABAModel: SendABAModel) {
        val (state, message) = sendABAModel.sendABAState
        when (state) {
            SendABAState.SUCCESS -> {
                trackAbgabeCompleted()
                viewModel.navigateToFilingSuccessFragment(sendABAModel)
            }
            SendABAState.ERROR -> {
                // A null or empty message falls back to the generic filing error string.
                val dialogMessage = if (message.isNullOrEmpty()) {
                    getString(R.string.filing_error)
                } else {
                    message
                }
                showSimpleInfoPopup(dialogMessage, R.string.filing_error_title)
            }
            SendABAState.PENDING -> {
                showPendingInfoPopup()
            }
            else -> Unit
        }
    }

    /**
     * The click listener is set again on every emission, each time replacing the one before.
     */
    private fun setSupportDocumentsRequiredView() {
        binding?.fillingSupportDocumentsContainer?.setToVisible()
        binding?.fillingSupportDocumentsContainer?.setDebounceOnClickListener {
            viewModel.onSupportDocumentsLinkClicked()
        }
        binding?.filingSupportDocumentsNotRequiredContainer?.setToGone()
    }

    private fun setSupportDocumentsNotRequiredView() {
        binding?.fillingSupportDocumentsContainer?.setToGone()
        binding?.filingSupportDocumentsNotRequiredContainer?.setToVisible()
    }

    /**
     * Both the container background and the checkbox come from LiveData, so the view model holds
     * the checked state and a click never toggles the checkbox directly.
     */
    private fun setPreviewConfirmed(isChecked: Boolean) {
        binding?.filingCheckboxAgreeContainer?.styleCheckboxContainer(isChecked)
        binding?.filingCheckboxAgree?.isChecked = isChecked
    }

    private fun setDocumentChecked(isChecked: Boolean) {
        binding?.filingCheckboxDocumentsContainer?.styleCheckboxContainer(isChecked)
        binding?.filingCheckboxDocuments?.isChecked = isChecked
    }

    /**
     * Checked and unchecked states use different background drawables on the surrounding
     * container.
     */
    private fun FrameLayout.styleCheckboxContainer(isChecked: Boolean) {
        val resource = if (isChecked) {
            R.drawable.background_checkbox_checked
        } else {
            R.drawable.background_checkbox
        }
        this.setBackgroundResource(resource)
    }

    /**
     * Maps each pop-up type to its texts; the two "preview not clicked" types add a link that
     * opens the preview.
     */
    private fun showPopUp(popUpType: FilingPreviewViewModel.PopUpType) {
        when (popUpType) {
            FilingPreviewViewModel.PopUpType.NO_ATTACHMENTS -> {
                showInfoPopup(R.string.filing_preview_popup_title_no_attackments, R.string.filing_preview_popup_content_no_attachments)
            }
            FilingPreviewViewModel.PopUpType.PREVIEW_CLICKED_BUT_PREVIEW_NOT_CHECKED -> {
                showInfoPopup(R.string.filing_preview_popup_title_preview_clicked_but_not_checked, R.string.filing_preview_popup_content_preview_clicked_but_not_checked)
            }
            FilingPreviewViewModel.PopUpType.NO_PREVIEW_CLICKED_AND_PREVIEW_NOT_CHECKED -> {
                showInfoPopupWithLink(R.string.filing_preview_popup_title_preview_not_clicked_and_not_checked, R.string.filing_preview_popup_content_preview_not_clicked_and_not_checked,
                        contenText = null,
                        linkListener = { viewModel.onOpenPreviewClicked() },
                        neutralButtonListener = null)
            }
            FilingPreviewViewModel.PopUpType.NO_PREVIEW_CLICKED_BUT_PREVIEW_CHECKED -> {
                showInfoPopupWithLink(R.string.filing_preview_popup_title_preview_not_clicked_but_checked, R.string.filing_preview_popup_content_preview_not_clicked_but_checked,
                        contenText = null,
                        linkListener = { viewModel.onOpenPreviewClicked() },
                        neutralButtonListener = null)
            }
        }
    }

    /**
     * The four states differ only in the secondary-style flag and the label; all of them send the
     * same explanation lists to onNavigateNextClicked.
     */
    private fun setNavigationButtons(state: FilingPreviewViewModel.NavigateButtonState, aBAFirstNames: AbaFirstNames) {
        // Built once per emission, so the lists carry the first names that were current when the
        // state arrived.
        val aBAExplanationLists = getExplanationLists(aBAFirstNames)
        when (state) {
            FilingPreviewViewModel.NavigateButtonState.NEXT_PRIMARY -> {
                setBottomNavButtonToNextAndShow(false)
                bottomNavNextButton?.setDebounceOnClickListener {
                    viewModel.onNavigateNextClicked(aBAExplanationLists)
                }
            }
            FilingPreviewViewModel.NavigateButtonState.NEXT_SECONDARY -> {
                setBottomNavButtonToNextAndShow(true)
                bottomNavNextButton?.setDebounceOnClickListener {
                    viewModel.onNavigateNextClicked(aBAExplanationLists)
                }
            }
            FilingPreviewViewModel.NavigateButtonState.SEND_TAX_DECLARATION_PRIMARY -> {
                setBottomNavButtonToNextAndShow(false, getString(R.string.file_tax_declaration))
                bottomNavNextButton?.setDebounceOnClickListener {
                    viewModel.onNavigateNextClicked(aBAExplanationLists)
                }
            }
            FilingPreviewViewModel.NavigateButtonState.SEND_TAX_DECLARATION_SECONDARY -> {
                setBottomNavButtonToNextAndShow(true, getString(R.string.file_tax_declaration))
                bottomNavNextButton?.setDebounceOnClickListener {
                    viewModel.onNavigateNextClicked(aBAExplanationLists)
                }
            }
        }

    }

    /**
     * Builds three lists of progress texts, one for a single filing and one each for the user and
     * the partner, with the first names formatted into the titles.
     */
    private fun getExplanationLists(aBAFirstNames: AbaFirstNames): AbaExplanationLists {
        val title1 = getString(R.string.filing_preview_progress_explanation_title_single)
        val title2 = getString(R.string.filing_preview_progress_explanation_title_ev, aBAFirstNames.selfFirstName)
        val title3 = getString(R.string.filing_preview_progress_explanation_title_ev, aBAFirstNames.partnerFirstName)

        val mediumText = getString(R.string.filing_preview_progress_explanation_medium_text)
        val longText = getString(R.string.filing_preview_progress_explanation_long_text)

        // Delays in milliseconds after which each explanation is shown
        val list1 = arrayListOf(
                ProgressExplanationModel(title1, null, "", 1L),
                ProgressExplanationModel(title1, null, mediumText, 15000L),
                ProgressExplanationModel(title1, null, longText, 60000L)
        )

        val list2 = arrayListOf(
                ProgressExplanationModel(title2, null, "", 1L),
                ProgressExplanationModel(title2, null, mediumText, 15000L),
                ProgressExplanationModel(title2, null, longText, 60000L)
        )

        val list3 = arrayListOf(
                ProgressExplanationModel(title3, null, "", 1L),
                ProgressExplanationModel(title3, null, mediumText, 15000L),
                ProgressExplanationModel(title3, null, longText, 60000L)
        )

        return AbaExplanationLists(list1, list2, list3)
    }

    /**
     * Missing arguments mean a first preview.
     */
    private fun getIsSecondPreviewFromArgs(): Boolean {
        val args = FilingPreviewFragmentArgs.fromBundle(arguments ?: return false)
        return args.secondPreview
    }

    /**
     * Missing arguments mean the documents are not marked as checked.
     */
    private fun getIsCheckedDocumentsFromArgs(): Boolean {
        val args = FilingPreviewFragmentArgs.fromBundle(arguments ?: return false)
        return args.checkedDocuments
    }

    /**
     * The isAdded guard matters because parentFragmentManager throws when the fragment is not
     * attached to a manager.
     */
    private fun showPendingInfoPopup() {
        if (isAdded) {
            val fragmentManager = parentFragmentManager
            val popUpDialog = PopupDialogBuilder()
                    .setTitle(R.string.aba_still_pending_dialog_title)
                    .setContentText(getString(R.string.aba_still_pending_dialog_message, viewModel.getUserEmail()))
                    .setNegativeButtonText(R.string.aba_still_pending_close_tax_declaration)
                    .create()

            val pendingInfoPopupDialogFragment = PopupDialogFragment.newInstance(popUpDialog)
            // Closing leaves the flow and returns to the tax declarations, clearing the back
            // stack, which needs the view model cast to BaseViewModel.
            pendingInfoPopupDialogFragment.setNegativeButtonListener {
                (viewModel as BaseViewModel).navigateToTaxDeclarationsClearingBackstack(true)
            }
            pendingInfoPopupDialogFragment.show(fragmentManager, pendingInfoPopupDialogFragment.tag)
            // Hides the progress indicator once the dialog is shown.
            hideProgress()
        }
    }

    /**
     * Always sends the general filing event, then a year event when taxYear is 2019 or 2020.
     */
    private fun trackAbgabeCompleted() {
        Tracking.track(Tracking.Type.ABGABE_DIGITAL)
        when (taxYear) {
            2020 -> Tracking.track(Tracking.Type.ABGABE_DIGITAL_2019)
            2019 -> Tracking.track(Tracking.Type.ABGABE_DIGITAL_2019)
            else -> { /* no-op */
            }
        }
    }

    override fun shouldShowToolbarUpButton(): Boolean = true
}
