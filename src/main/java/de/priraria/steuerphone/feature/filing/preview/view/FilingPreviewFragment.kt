/*
 * Shows the tax filing preview screen: a rendered PDF preview image, a confirmation checkbox, a
 * documents checkbox, support document hints and bottom navigation buttons that lead to sending
 * the declaration. The fragment only forwards clicks to FilingPreviewViewModel and renders
 * whatever its LiveData streams emit, so nearly all state lives in the view model. Observers are
 * bound to viewLifecycleOwner in onViewCreated, and the nullable binding is cleared in
 * onDestroyView, so every view access goes through safe calls. The results of sending arrive as
 * SendABAModel and are turned into success handling, a pending popup or an error popup.
 */
package de.priraria.steuerphone.feature.filing.preview.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import common.CommonStrings
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.steuerphone.feature.filing.BaseSubmissionFragment
import databinding.FilingPreviewBinding
import de.priraria.steuerphone.feature.filing.preview.model.AbaExplanationLists
import de.priraria.steuerphone.feature.filing.preview.model.AbaFirstNames
import de.priraria.steuerphone.feature.filing.preview.model.SendABAModel
import de.priraria.steuerphone.feature.filing.preview.model.SendABAState
import de.priraria.steuerphone.feature.filing.preview.viewmodel.FilingPreviewViewModel
import de.priraria.steuerphone.progressbar.model.ProgressExplanationModel
import de.priraria.steuerphone.ui.PopupDialogFragment
import resources.Drawables
import errors.AppException
import errors.ServerException
import javax.inject.Inject
import navigation.NavigateViewModel
import popup.PopupDataBuilder
import fragments.FragmentHosts
import im.StringRes
import uihelpers.findHost
import uihelpers.prepareImageView
import uihelpers.showFragment
import uihelpers.showInfo
import viewutils.dpToPx
import extensions.hide
import files.openFile
import extensions.setDebouncedClickListener
import extensions.show

@AndroidEntryPoint(BaseSubmissionFragment::class)
class FilingPreviewFragment : Hilt_FilingPreviewFragment() {

    /**
     * Built lazily on first access, which can be onException or navigateViewModel as well as
     * onViewCreated; the custom factory ignores modelClass and always returns the injected
     * factory's result cast to T, passing both argument flags and 130 dp converted to pixels with
     * the current context.
     */
    val viewModel: FilingPreviewViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                viewModelFactory.create(
                    isSecondPreviewFromArgs,
                    isCheckedDocumentsFromArgs,
                    130.dpToPx(context),
                ) as T
        })[FilingPreviewViewModel::class.java]
    }

    @Inject
    lateinit var viewModelFactory: FilingPreviewViewModel.Factory

    /**
     * Non-null only between onCreateView and onDestroyView; callbacks that fire outside that
     * window do nothing because of the safe calls.
     */
    private var binding: FilingPreviewBinding? = null

    /**
     * Missing arguments yield false instead of letting requireArguments throw; the value is read
     * from the bundle on each access, though the view model only sees it once, at creation.
     */
    private val isSecondPreviewFromArgs: Boolean
        get() = if (arguments == null) false else FilingPreviewFragmentArgs.fromBundle(requireArguments()).secondPreview

    private val isCheckedDocumentsFromArgs: Boolean
        get() = if (arguments == null) false else FilingPreviewFragmentArgs.fromBundle(requireArguments()).checkedDocuments

    override val navigateViewModel: NavigateViewModel get() = viewModel

    /**
     * Only a ServerException with status 555 is dropped, and only while the view model reports
     * plausibility checks as ignored; every other exception, including 555 when checks are not
     * ignored, goes to the base handler.
     */
    override fun onException(exception: AppException) {
        // status 555 is swallowed while filing plausibility checks are ignored
        if (viewModel.ignoreFilingPlausis()) {
            (exception as? ServerException)?.let {
                if (it.statusCode == 555) {
                    return
                }
            }
        }
        super.onException(exception)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The toolbar is configured before the layout is inflated, so the toolbar state is set by
        // the time the view exists.
        toolbarRepository.updateConfiguration(toolbarConfiguration)
        binding = FilingPreviewBinding.inflate(inflater, container, false)
        return this.binding?.root
    }

    override fun onDestroyView() {
        // The view model is told first, while the binding still exists; the binding is nulled last
        // so no stale views are kept after the view is destroyed.
        viewModel.onDestroyView()
        super.onDestroyView()
        this.binding = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Request code 1 with a first grant result of 0 (PackageManager.PERMISSION_GRANTED)
        // retries opening the preview; a denied or empty result does nothing.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == 0) {
            viewModel.onOpenPreviewClicked()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Click listeners are set before observers start, so the views are interactive by the time
        // state is rendered.
        setClickListeners()
        binding?.openPreviewButton?.prepareImageView()
        initObservers()
        showBottomNavBackButton(false)
        // For the second preview the bottom button gets the send text up front; a later navigation
        // button state emission can still replace its label and click handler.
        if (viewModel.isSecondPreview) {
            setBottomNavButtonToDoneCustom(getString(StringRes.send_tax_declaration), true)
        }
    }

    private fun initObservers() {
        // Each observer only renders; user actions never update these views directly, they go
        // through the view model, which emits the new value back here.
        viewModel.getPdfPreviewImageLiveData().observe(viewLifecycleOwner) { bitmap ->
            binding?.preview?.setImageBitmap(bitmap)
        }
        viewModel.getCheckConfirmLiveData().observe(viewLifecycleOwner) { isPreviewConfirmed ->
            setPreviewConfirmed(isPreviewConfirmed)
        }
        viewModel.getCheckDocumentLiveData().observe(viewLifecycleOwner) { isDocumentChecked ->
            setDocumentChecked(isDocumentChecked)
        }
        // A null PDF emission is ignored, and nothing opens while the fragment has no context.
        viewModel.getPDFLiveData().observe(viewLifecycleOwner) { pdf ->
            pdf?.let { context?.openFile(it) }
        }
        viewModel.getPopUpLiveData().observe(viewLifecycleOwner) { popUpType ->
            showPopUp(popUpType)
        }
        viewModel.getCurrentNameLiveData().observe(viewLifecycleOwner) { navigationName ->
            setToolbarTitle(context?.let { navigationName.resolve(it) } ?: "")
        }
        viewModel.getNavigationButtonState().observe(viewLifecycleOwner) { state ->
            setNavigationButtons(state.first, state.second)
        }
        viewModel.getSupportDocumentsRequiredLiveData().observe(viewLifecycleOwner) { model ->
            showBottomNavNextButton(true)
            binding?.supportDocumentsInfo?.show()
            // && binds tighter than ||, so the required view appears when the own documents are
            // required on the first preview, or the partner's on the second; e.g.
            // supportDocumentsRequired true with isSecondPreview true gives the not-required view.
            // Comparing with == true treats null as not required.
            if (model.supportDocumentsRequired == true && !viewModel.isSecondPreview
                || model.supportDocumentsRequiredForPartner == true && viewModel.isSecondPreview
            ) {
                setSupportDocumentsRequiredView()
            } else {
                setSupportDocumentsNotRequiredView()
            }
        }
        viewModel.getSendABAModel().observe(viewLifecycleOwner) { sendABAModel ->
            handleSendABA(sendABAModel)
        }
    }

    private fun handleSendABA(sendABAModel: SendABAModel) {
        // The state pair holds the outcome first and an optional error message second; states
        // other than these three leave the screen unchanged.
        when (sendABAModel.sendABAState.first) {
            SendABAState.SUCCESS -> {
                viewModel.onFilingSuccess(sendABAModel)
            }

            SendABAState.PENDING -> {
                // The view model is notified before the popup is shown; the popup's button later
                // closes the declaration.
                viewModel.onFilingPending()
                showPendingInfoPopup()
            }

            SendABAState.ERROR -> {
                showErrorInfoPopup(sendABAModel)
            }

            else -> {}
        }
    }

    private fun setClickListeners() {
        // Both the image button and the surrounding layout open the same preview, giving a larger
        // tap area.
        binding?.confirmCheckBoxContainer?.setDebouncedClickListener {
            viewModel.onConfirmCheckBoxClicked()
        }
        binding?.documentCheckBoxContainer?.setDebouncedClickListener {
            viewModel.onDocumentCheckBoxClicked()
        }

        binding?.openPreviewButton?.setDebouncedClickListener {
            viewModel.onOpenPreviewClicked()
        }
        binding?.openPreviewLayout?.setDebouncedClickListener {
            viewModel.onOpenPreviewClicked()
        }
    }

    private fun setDocumentChecked(isDocumentChecked: Boolean) {
        binding?.documentCheckBoxContainer?.let {
            styleCheckboxContainer(
                container = it,
                isChecked = isDocumentChecked
            )
        }
        binding?.documentCheckBox?.isChecked = isDocumentChecked
    }

    private fun setNavigationButtons(
        buttonState: FilingPreviewViewModel.NavigateButtonState,
        abaFirstNames: AbaFirstNames
    ) {
        // The lists are built once per state emission and captured by the click listener, so names
        // from a later emission only take effect after the next call.
        val abaExplanationLists = getExplanationLists(abaFirstNames)

        // All four branches install the same click action and differ only in the partner flag and
        // the button text; unlisted states leave the button as it was.
        when (buttonState) {
            FilingPreviewViewModel.NavigateButtonState.NEXT_PRIMARY -> setBottomNavButtonToNextAndShow(
                isForPartner = false
            )
                .also {
                    bottomNavNextButton?.setDebouncedClickListener {
                        viewModel.onNavigateNextClicked(abaExplanationLists)
                    }
                }

            FilingPreviewViewModel.NavigateButtonState.NEXT_SECONDARY -> setBottomNavButtonToNextAndShow(
                isForPartner = true
            ).also {
                bottomNavNextButton?.setDebouncedClickListener {
                    viewModel.onNavigateNextClicked(abaExplanationLists)
                }
            }

            FilingPreviewViewModel.NavigateButtonState.SEND_TAX_DECLARATION_PRIMARY -> setBottomNavButtonToNextAndShow(
                isForPartner = false,
                buttonText = getString(StringRes.send_tax_declaration)
            ).also {
                bottomNavNextButton?.setDebouncedClickListener {
                    viewModel.onNavigateNextClicked(abaExplanationLists)
                }
            }

            FilingPreviewViewModel.NavigateButtonState.SEND_TAX_DECLARATION_SECONDARY -> setBottomNavButtonToNextAndShow(
                isForPartner = true,
                buttonText = getString(StringRes.send_tax_declaration)
            ).also {
                bottomNavNextButton?.setDebouncedClickListener {
                    viewModel.onNavigateNextClicked(abaExplanationLists)
                }
            }

            else -> {}
        }
    }

    /**
     * Produces three lists that differ only in their title: the neutral one, one with the user's
     * first name and one with the partner's first name; all share the same middle and long load
     * texts.
     */
    private fun getExplanationLists(abaFirstNames: AbaFirstNames): AbaExplanationLists {
        val neutralTitle = getString(StringRes.explanation_title_neutral)
        val scrollingTitleRequest = getString(StringRes.explanation_title_request, abaFirstNames.selfFirstName)
        val scrollingTitleRequestPartner = getString(StringRes.explanation_title_request, abaFirstNames.partnerFirstName)
        val scrollingTextAppeal = getString(StringRes.explanation_text_middle_load)
        val scrollingTextMoreTime = getString(StringRes.explanation_text_long_load)

        val explanationList = createExplanationList(
            titleNeutral = neutralTitle,
            middleLoadText = scrollingTextAppeal,
            longLoadText = scrollingTextMoreTime
        )
        val explanationListRequest = createExplanationList(
            titleNeutral = scrollingTitleRequest,
            middleLoadText = scrollingTextAppeal,
            longLoadText = scrollingTextMoreTime
        )
        val explanationListRequestPartner = createExplanationList(
            titleNeutral = scrollingTitleRequestPartner,
            middleLoadText = scrollingTextAppeal,
            longLoadText = scrollingTextMoreTime
        )
        return AbaExplanationLists(
            explanationListNeutral = explanationList,
            explanationListSelf = explanationListRequest,
            explanationListPartner = explanationListRequestPartner
        )
    }

    private fun setPreviewConfirmed(isPreviewConfirmed: Boolean) {
        binding?.confirmCheckBoxContainer?.let {
            styleCheckboxContainer(it, isPreviewConfirmed)
        }
        binding?.confirmCheckBox?.isChecked = isPreviewConfirmed
    }

    private fun setSupportDocumentsNotRequiredView() {
        // Without required documents the link is hidden and the container is shown; the required
        // variant does the reverse and also wires the link's click.
        binding?.supportDocumentsLink?.hide()
        binding?.supportDocumentsContainer?.show()
    }

    private fun setSupportDocumentsRequiredView() {
        binding?.supportDocumentsLink?.show()
        binding?.supportDocumentsLink?.setDebouncedClickListener {
            viewModel.onSupportDocumentsLinkClicked()
        }
        binding?.supportDocumentsContainer?.hide()
    }

    private fun showErrorInfoPopup(sendABAModel: SendABAModel) {
        // A null message is shown as an empty message rather than failing.
        val errorMessage = sendABAModel.sendABAState.second
        FragmentHosts.showPopup(
            this,
            PopupDataBuilder()
                .title(StringRes.filing_error_title)
                .message(errorMessage.orEmpty())
                .positiveButton(StringRes.filing_error_button)
                .negativeButton(StringRes.filing_error_dismiss)
        )
    }

    private fun showPendingInfoPopup() {
        // With no host found no dialog appears and hideProgress is not called, so any progress
        // shown stays visible.
        findHost()?.let {
            val dialog = PopupDialogFragment.newInstance(
                PopupDataBuilder()
                    .title(CommonStrings.filing_pending_title)
                    .message(getString(StringRes.filing_pending_message, viewModel.getUserEmail()))
                    .negativeButton(StringRes.filing_pending_button)
                    .build()
            )
            // The binder dismisses the dialog, when present, and then asks the view model to close
            // the tax declaration.
            dialog.setViewBinder { fragment, _, _ ->
                fragment?.dismiss()
                viewModel.closeTaxDeclaration()
            }
            dialog.showFragment(it)
            hideProgress()
        }
    }

    private fun showPopUp(popUpType: FilingPreviewViewModel.PopUpType) {
        // Only two popup types show an info dialog; any other type is ignored.
        when (popUpType) {
            FilingPreviewViewModel.PopUpType.NO_ATTACHMENTS -> {
                showInfo(StringRes.no_attachments_title, StringRes.no_attachments_message)
            }

            FilingPreviewViewModel.PopUpType.PREVIEW_NOT_CHECKED -> {
                showInfo(StringRes.preview_not_checked_title, StringRes.preview_not_checked_message)
            }

            else -> {}
        }
    }

    private fun createExplanationList(
        titleNeutral: String,
        middleLoadText: String,
        longLoadText: String
    ): ArrayList<ProgressExplanationModel> {
        // Three entries with the same title and rising delays of 1, 15000 and 60000; the first has
        // empty text, so only the title is shown until a later entry applies.
        return arrayListOf(
            ProgressExplanationModel(
                title = titleNeutral,
                text = "",
                delay = 1
            ),
            ProgressExplanationModel(
                title = titleNeutral,
                text = middleLoadText,
                delay = 15000
            ),
            ProgressExplanationModel(
                title = titleNeutral,
                text = longLoadText,
                delay = 60000
            )
        )
    }

    private fun styleCheckboxContainer(container: View, isChecked: Boolean) {
        // Only the container background reflects the checked state; the checkbox itself is set
        // separately by the callers.
        container.setBackgroundResource(if (isChecked) Drawables.checkbox_container_checked else Drawables.checkbox_container_unchecked)
    }
}
