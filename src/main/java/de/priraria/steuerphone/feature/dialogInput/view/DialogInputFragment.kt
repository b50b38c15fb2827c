package de.priraria.steuerphone.feature.dialogInput.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.h0_2
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.dialogInput.model.CheckDialogModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableInputChangeActionModel
import de.priraria.steuerphone.feature.scan.ScanDocumentDialogFragment
import de.priraria.steuerphone.global.view.MainActivity
import de.priraria.steuerphone.ui.PopupDialogFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import upload.DocumentUploadState

@AndroidEntryPoint
class DialogInputFragment() : Fragment() {
    val dialogViewModel by lazy {
        DialogInputViewModel()
    }

    private val euroTableViewModelImpl by lazy {
        EuroTableViewModelImpl()
    }

    private val navbarViewModel by activityViewModels<NavigationViewModel>()

    internal val receiptBasketViewModel by lazy {
        ReceiptBasketViewModel()
    }

    private val dialogViewModelImpl by lazy {
        DialogInputViewModelImpl()
    }

    private val navigationViewModelImpl by lazy {
       // Throws a ClassCastException on first use if the host activity is not a MainActivity.
       NavigationViewModelImpl(requireActivity() as MainActivity)
    }

    private val vatDialogContract = registerForActivityResult(
        VatSelectionDialogContract()
    ) { selectedVatId ->
        selectedVatId?.let {
            // A null result means no VAT was chosen, so the current selection stays unchanged.
            dialogViewModel.updateReceiptBasketVatSelection(it)
        }
    }

    /**
     * Created disabled. While disabled, the dispatcher skips this callback and back presses go to
     * other callbacks or the activity default.
     */
    private val scanDialogBackButtonCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            ScanDocumentDialogFragment().apply {
                onCameraActionPerformed = ScanDialogReturnAction(this, this@DialogInputFragment)
            }.show(childFragmentManager, "",)
        }
    }

    /**
     * Built on first access, which is dialog.show() in onViewCreated. It reads the arguments, so
     * they must be set before then.
     */
    private val dialog by lazy {
        requireContext().createDialogInputSelectorDialog(
            title = getDialogTitleFor(maxDigits),
            onCheckClick = ::onCheckDialogClicked,
            onCancelClick = ::onCancelClicked,
            onRemoveVastDataClick = ::removeVastData,
            actionData = Pair(previousAction, currentIdentifier),
            initialNumber = initialValue,
        )
    }

    /**
     * Required argument. A missing arguments bundle makes requireArguments throw, and a missing
     * "action" fails the String cast.
     */
    internal val previousAction by lazy {
        requireArguments().get("action")  as String
    }

    private val initialValue by lazy {
        requireArguments().get("initialValue") as String?
    }

    private val maxDigits by lazy {
        requireArguments().get("maxDigits") as Int?
    }

    private val currentIdentifier by lazy {
        requireArguments().get("currentIdentifier") as String?
    }

    private val informationViewModel by viewModels<InformationViewModel>()

    private val deleteVastDataPopup: DeleteVastDataPopupFragment by lazy {
        DeleteVastDataPopupFragment()
    }

    private var modalFragment: ModalFragment? = null

    private var scanDialog: h0_2? = null

    private var informationBarView: InformationBarView? = null

    internal var classificationId: String? = null

    internal val mainActivity: MainActivity?
        get() = activity as? MainActivity


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.dialog_input_fragment, container, false)
        informationBarView = view.findViewWithTag<InformationBarView>("informationBarView")
        // Added without a lifecycle owner, so the activity's dispatcher keeps it until onDestroy
        // removes it explicitly.
        this.requireActivity().onBackPressedDispatcher.addCallback(scanDialogBackButtonCallback)
        classificationId = arguments?.getString("classificationId")

        collectLatestOnResumeScope(
            flow = dialogViewModelImpl.checkDialogLogicResult,
            action = ::awaitCheckDialogLogicResult
        )
        collectFlowOnCreate(
            flow = receiptBasketViewModel.checkErfassenAction,
            action = CheckErfassenClickListener(this@DialogInputFragment)
        )
        collectFlowOnCreate(
            flow = euroTableViewModelImpl.euroTableChangeAction,
            action = EuroTableChangeCollector(this@DialogInputFragment),
        )
        collectFlowOnViewModel(
            flow = dialogViewModelImpl.euroPopupAction,
            action = ::onEuroPopupActionPerformed
        )
        collectFlowOnCreate(
            flow = receiptBasketViewModel.refreshReceiptBasket,
            action = MainActivityRefreshAction(this@DialogInputFragment)
        )
        ReceiptBasketLifecycleCollector(
            owner = this@DialogInputFragment,
            state = Lifecycle.State.STARTED,
            flow = receiptBasketViewModel.receiptBasketNavigationBadgeCount,
            fragment = this@DialogInputFragment,
        ).apply {
            // The work runs in the fragment's lifecycleScope. Collection stops when the fragment
            // drops below STARTED, restarts when it returns to STARTED, and ends on destroy.
            lifecycleScope.launch {
                run()
            }
        }
        collectFlowOnCreate(
            flow = receiptBasketViewModel.receiptBasketVatSelectionAction,
            action = ::openVatSelection,
        )

        val composeAddDataView = (view.findViewWithTag<ComposeView>("addDataView"))
        composeAddDataView.setContent {
            CheckErfassenDialog(checkDialogViewModel = receiptBasketViewModel)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.observeDocumentUploadProgress()

        // modalFragment stays null when a child fragment with ModalFragment.TAG already exists.
        if (childFragmentManager.findFragmentByTag(ModalFragment.TAG) == null) {
            modalFragment = ModalFragment()
        }

        collectLatestOnResumeScope(
            flow = informationViewModel.scrollViewEventStateFlow,
            action = ::setModalFragmentOrInformationBarView,
        )

        dialog.show()

        // In edit mode the dismiss handler gets the entry identifier; for every other action it
        // gets the previous action.
        val bundle =
            if (previousAction == "edit") {
                bundleOf("currentIdentifier" to currentIdentifier)
            } else {
                bundleOf("previousAction" to previousAction)
            }

        collectLatestOnResumeScope(
            flow = dialogViewModelImpl.dialogInputDismiss,
            action = ::onDialogInputDismiss,
            bundleOf = bundle
        )
    }

    private fun awaitCheckDialogLogicResult(result: CheckDialogActionResult) {
        // Any result other than these two is ignored.
        if (result == CheckDialogActionResult.OnSuccess) {
            onSuccessfulCheck()
        } else if (result == CheckDialogActionResult.SaveStoredTableValue) {
            euroTableViewModelImpl.saveStoredValue()
            dialog.show()
        }
    }

    private fun setModalFragmentOrInformationBarView(setModalFragment: Boolean?) {
        // Null is treated like false. The modal is removed only if it is currently added and
        // visible.
        if (setModalFragment == false || setModalFragment == null) {
            if (
                modalFragment != null &&
                modalFragment!!.isAdded && modalFragment!!.isVisible
            ) {
                requireActivity().supportFragmentManager.beginTransaction().remove(modalFragment!!).commit()
            }
        }

        if (setModalFragment == true) {
            // Adds the modal only when it is neither added nor visible. This needs
            // informationBarView, found by tag, and modalFragment to be non-null.
            if (modalFragment?.isAdded != true && modalFragment?.isVisible != true) {
                requireActivity().supportFragmentManager.beginTransaction().add(
                    informationBarView!!.id, modalFragment!!, ModalFragment.TAG
                ).commit()
            }
        }
    }

    private fun onDialogInputDismiss() {
        // scanDialog is only set through showScanDialog, so before that this does nothing.
        scanDialog?.dismiss()
    }

    private fun onCheckDialogClicked(checkDialogModel: CheckDialogModel) {
        dialogViewModelImpl.onCheckDialogClicked(checkDialogModel)
    }

    private fun onCancelClicked(popupModel: PopupModel) {
       CustomPopupDialogFragment().apply {
            this.popupModel = popupModel
            this.onButton1Click = PopupDismissClickListener(this)
        }.show(childFragmentManager, "")
    }

    fun removeVastData(checkDialogModel: CheckDialogModel) {
        // The popup is a single lazy instance. Showing it again while it is still added would
        // throw an IllegalStateException, so repeat requests are dropped.
        if (deleteVastDataPopup.isAdded) {
            return
        }
        // All other button hooks are cleared on every show, so only button 1 reacts, and it is
        // bound to the current model.
        deleteVastDataPopup.apply {
            onButton1Click = RemoveVastDataClickListener(checkDialogModel, this@DialogInputFragment, this)
            onButton2Click = null
            customButton1Click = null
            customButton2Click = null
        }.show(childFragmentManager, "")
    }

    private fun onSuccessfulCheck() {
        dialog.show()
        lifecycleScope.launch {
            receiptBasketViewModel.refreshReceiptBasketNavigationBadge()
        }
    }

    private fun onEuroPopupActionPerformed(euroPopupAction: EuroPopupAction) {
        when (euroPopupAction) {
            is EuroPopupAction.ShowDeleteVastPopup -> removeVastData(euroPopupAction.checkDialogModel)
            is EuroPopupAction.ShowPopup -> showEuroPopup(euroPopupAction.popupModel)
            is EuroPopupAction.ShowScanPopup -> showScanPopup(euroPopupAction.scanDialog)
            is EuroPopupAction.ToggleNewEntryModal -> EuroTableNewEntryModalFragment().apply {
                // The modal receives the date from the action before it is shown.
                setInitialDate(euroPopupAction.value)
            }
            .show(childFragmentManager, "")
            is EuroPopupAction.HideDialogInput -> dialog.hide()
            is EuroPopupAction.ShowDialogInput -> dialog.show()
            EuroPopupAction.SetInitialDate -> {}
            EuroPopupAction.Loading -> {}
            EuroPopupAction.NavigateToCheckDetail -> {
                // Uses the activity-scoped NavigationViewModel, so the deep link is driven by
                // state shared across fragments.
                val checkDetailModel = requireActivity().viewModels<NavigationViewModel>()
                val viewModel = checkDetailModel.value
                viewModel.navigateDeepLink(checkDetailModel = viewModel.checkDetailModel.value)
            }
        }
    }

    private fun showEuroPopup(popupModel: PopupModel) {
        CustomPopupDialogFragment().apply {
            this.popupModel = popupModel
            this.onButton1Click = PopupDismissClickListener(this)
        }.show(childFragmentManager, "")
    }

    private fun showScanPopup(scanDialog: h0_2) {
        CustomPopupDialogFragment().apply {
            this.onButton1Click = PopupDismissAndNavigateListener(this, this@DialogInputFragment, scanDialog)
        }.show(childFragmentManager, "")
    }

    internal fun showScanDialog(scanDialog: h0_2) {
        this.scanDialog = scanDialog
    }

    internal fun handleEuroTableChange(actionModel: EuroTableInputChangeActionModel) {
        dialogViewModelImpl.onEuroTableInputChange(actionModel)
    }

    internal fun setUploadProgressVisible(visible: Boolean) {
        // Does nothing when the view has been destroyed or the tagged view is absent.
        view?.findViewWithTag<View>("uploadProgressView")?.isVisible = visible
    }

    private fun openVatSelection() {
        // Without loaded tax rates, this only starts loading and returns. The selection opens on a
        // later receiptBasketVatSelectionAction emission, once taxRates has a value.
        val vats = receiptBasketViewModel.taxRates.value ?: run {
            receiptBasketViewModel.loadTaxRates()
            return
        }

        vatDialogContract.launch(
            VatSelectionMenuInputModel(
                comingFromFilter = "EuroTableCheckDialog",
                vats = vats,
                currentVat = dialogViewModel.vatSelection.value,
            )
        )
    }

    private fun observeDocumentUploadProgress() {
        DocumentUploadLifecycleCollector(
            owner = this@DialogInputFragment,
            state = Lifecycle.State.STARTED,
            flow = receiptBasketViewModel.documentUploadDoneState,
            fragment = this@DialogInputFragment
        ).apply {
            // Same pattern as the badge collector: upload states are only handled while the
            // fragment is at least STARTED.
            lifecycleScope.launch {
                run()
            }
        }
    }

    internal fun onInfoPopupRequested() {
        CustomPopupDialogFragment().apply {
            this.popupModel = PopupModel.Companion.erfassenAtDeviceLocationInfo
            this.onButton1Click = PopupDismissClickListener(this)
        }.show(childFragmentManager, "")
    }

    /**
     * Clears the modal state and unregisters the back callback, so the activity's dispatcher no
     * longer references this fragment.
     */
    override fun onDestroy() {
        dialog.dismiss()
        receiptBasketViewModel.setModalOpen(null, null)
        scanDialogBackButtonCallback.remove()
        super.onDestroy()
    }

    internal fun onReceiptEntryNavbarBadgeStateChanged(hasEntries: Boolean?) {
        // Only a definite true hides the badge. False or null leaves it as it is.
        if (hasEntries == true) {
            navigationViewModelImpl.hideReceiptBasketBadge()
        }
    }

}

/** Repeats collecting the receipt basket badge flow while the owner is at least in [state]. */
private class ReceiptBasketLifecycleCollector(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<Any?>,
    private val fragment: DialogInputFragment,
) {
    suspend fun run() {
        owner.lifecycle.repeatOnLifecycle(state) {
            ReceiptBasketFlowCollector(flow, fragment).run()
        }
    }
}

private class ReceiptBasketFlowCollector(
    private val flow: Flow<Any?>,
    private val fragment: DialogInputFragment
) {
    suspend fun run() {
        flow.collect(NavigationBadgeEmitter(fragment))
    }
}

private class NavigationBadgeEmitter(private val fragment: DialogInputFragment) :
    FlowCollector<Any?> {
    /**
     * The badge flow may emit either an Int count or a Boolean. A count maps to "has entries" when
     * positive (3 gives true, 0 gives false). Any other non-null value fails the Boolean cast with
     * a ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        fragment.onReceiptEntryNavbarBadgeStateChanged(
            if (value is Int) {
                value > 0
            } else {
                value as Boolean
            }
        )
    }
}

private class CheckErfassenClickListener(
    private val fragment: DialogInputFragment
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val action = value as ReceiptBasketEntryActionDone

        // An error navigation takes precedence over any success popup in the same action.
        if (action.goToError) {
            fragment.dialogViewModel.onGoToDialogErfassen()
            fragment.receiptBasketViewModel.refreshReceiptBasket()
        } else if (action.showSuccess && action.successMessage != null) {
            ErfassenSuccessPopupFragment().apply {
                // When no follow-up action is required, button 1 just dismisses and the success
                // action does nothing. Otherwise the popup's own handlers stay in place.
                if (!action.hasErfassenActionRequired) {
                    onButton1Click = PopupDismissClickListener(this)
                    popupModel.successAction = EmptyAction
                }
                successMessage = action.successMessage!!
            }.show(fragment.childFragmentManager, "")
        }
    }
}

/** Repeats collecting the document upload state flow while the owner is at least in [state]. */
private class DocumentUploadLifecycleCollector(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<Any?>,
    private val fragment: DialogInputFragment,
) {
    suspend fun run() {
        owner.lifecycle.repeatOnLifecycle(state) {
            DocumentUploadProgressCollector(flow, fragment)
                .run()
        }
    }

}

private class DocumentUploadProgressCollector(
    private val flow: Flow<Any?>,
    private val fragment: DialogInputFragment,
) {
    suspend fun run() {
        flow.collect(
            DocumentUploadStateCollector(fragment)
        )
    }
}

private class DocumentUploadStateCollector(
    private val fragment: DialogInputFragment,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val state = value as DocumentUploadState

        // Every finished state hides the progress indicator. Only Success notifies the view model,
        // and only Failure shows the info popup.
        when (state) {
            DocumentUploadState.Finished.None -> {
                fragment.setUploadProgressVisible(false)
            }
            DocumentUploadState.Finished.Success -> {
                fragment.setUploadProgressVisible(false)
                fragment.dialogViewModel.onUploadDone(false, false)
            }
            DocumentUploadState.Finished.Failure -> {
                fragment.setUploadProgressVisible(false)
                fragment.onInfoPopupRequested()
            }
            DocumentUploadState.Uploading -> {
                fragment.setUploadProgressVisible(true)
            }
        }
    }
}

private class EuroTableChangeCollector(
    private val fragment: DialogInputFragment
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val actionModel = value as EuroTableInputChangeActionModel

        fragment.handleEuroTableChange(actionModel)
    }
}

private class PopupDismissClickListener(
    private val popup: PopupDialogFragment
) : Function3<DialogFragment?, View?, Any?, Unit> {
    override fun invoke(p1: DialogFragment?, p2: View?, data: Any?) {
        popup.dismiss()
    }

}

private class RemoveVastDataClickListener(
    private val model: CheckDialogModel,
    private val fragment: DialogInputFragment,
    private val deleteFragment: DeleteVastDataPopupFragment
) : Function3<DialogFragment?, View?, Any?, Unit> {
    override fun invoke(p1: DialogFragment?, p2: View?, data: Any?) {
        val removeFromNavigation = model.removeFromNavigation

        // Without removeFromNavigation nothing is deleted and the popup stays open.
        if (removeFromNavigation != null) {
            p1?.dismiss()
            fragment.dialogViewModel.deleteVastData(
                removeFromNavigation,
                deleteFragment.getSelectedDeleteType(),
                fragment.previousAction,
            )
        }
    }

}

private class PopupDismissAndNavigateListener(
    private val popup: PopupDialogFragment,
    private val fragment: DialogInputFragment,
    private val scanDialog: h0_2,
) : Function3<DialogFragment?, View?, Any?, Unit> {
    override fun invoke(p1: DialogFragment?, p2: View?, p3: Any?) {
        popup.dismiss()
        fragment.showScanDialog(scanDialog)
    }

}

private class ScanDialogReturnAction(
    private val scanFragment: ScanDocumentDialogFragment,
    private val fragment: DialogInputFragment,
) : Function0<Unit> {
    override fun invoke() {
        // The scanner is launched only when the scan fragment is attached to a MainActivity.
        val activity = scanFragment.activity as? MainActivity

        activity?.launchScanner(fragment.classificationId)
    }
}

private object EmptyAction : Function0<Unit> {
    override fun invoke() {}
}

private class MainActivityRefreshAction(
    private val fragment: DialogInputFragment,
) : Function0<Unit> {
    override fun invoke() {
        // Null once the fragment is detached, in which case no navigation happens.
        val activity = fragment.mainActivity

        activity?.navigateToAbruf()
    }
}
