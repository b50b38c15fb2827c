/*
 * Runs the onboarding flow as a ViewPager2 of dialog pages that the user cannot swipe, so only
 * this code changes the page. Dialogs loaded by the dialog view model reach
 * OnBoardingViewModel.onDialogLoaded, which emits page items that observePageItems adds, updates
 * or steps back through in the QuickLoginState adapter. Requests from that view model's interop
 * LiveData are forwarded to the dialog view model, and check dialogs come back through
 * checkDialogs as popups. The binding and adapter exist only between onCreateView and
 * onDestroyView, every observer is tied to viewLifecycleOwner, and the session keep-alive timer
 * runs only between onResume and onPause.
 */
package de.priraria.steuerphone.feature.onboarding.view

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.viewpager2.widget.ViewPager2
import de.priraria.core.network.api.modules.dialog.entities.DialogInfo
import de.priraria.core.network.api.modules.shared.entities.EditingState
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.core.network.api.modules.dialog.entities.DialogContext
import de.priraria.feature.base.BaseActivity
import de.priraria.feature.support.help.HelpFragment
import de.priraria.feature.support.help.showHelp
import de.priraria.steuerphone.feature.dialogInput.model.CheckDialogModel
import de.priraria.steuerphone.feature.dialogInput.model.DialogInteropData
import de.priraria.steuerphone.feature.dialogInput.view.CheckDialogPopupFragment
import de.priraria.steuerphone.feature.dialogInput.view.NextButtonView
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import de.priraria.steuerphone.feature.onboarding.model.OnBoardingPageItem
import de.priraria.steuerphone.feature.onboarding.model.OnboardingDialogType
import de.priraria.steuerphone.feature.onboarding.viewmodel.OnBoardingViewModel
import de.priraria.steuerphone.feature.session.SessionKeepAliveViewModel
import de.priraria.steuerphone.progressbar.model.ProgressExplanationModel
import kp.DialogPathProvider
import dialoginput.DialogInputViewModel as DialogViewModel
import javax.inject.Inject
import toolbar.ToolbarTheme
import toolbar.ToolbarUiState
import extensions.gone
import extensions.setDebouncedClickListener
import extensions.visible
import analytics.AnalyticsTracker
import uo.create
import navigation.NavigateViewModel
import helptext.HelpText
import wn.OnBoardingBinding
import uiext.fragmentManagerOrNull
import java.util.ArrayList

@AndroidEntryPoint(NavigationState::class)
class OnBoardingFragment : Hilt_OnBoardingFragment() {

    @Inject
    lateinit var viewModelFactory: DialogViewModel.Factory

    private val onBoardingViewModel: OnBoardingViewModel by viewModels()
    /**
     * Lazy because viewModelFactory is injected and cannot be read before injection, and the
     * provider is scoped to this fragment.
     */
    private val dialogViewModel by lazy { ViewModelProvider(this, viewModelFactory)[DialogViewModel::class.java] }
    private val sessionKeepAliveViewModel: SessionKeepAliveViewModel by viewModels()

    /**
     * Non-null only between onCreateView and onDestroyView, so every use goes through a null
     * check.
     */
    private var binding: OnBoardingBinding? = null
    private var pageAdapter: QuickLoginState? = null
    /**
     * Null when the fragment is hosted by any other activity, which turns the navigation call in
     * setupBackButton into a no-op.
     */
    private val onBoardingActivity: OnBoardingActivity? get() = activity as? OnBoardingActivity

    /**
     * True when the current item is one of the two dummy end pages; this hides the bottom
     * container and changes what handleNextClick sends. With no binding the index is null and the
     * adapter decides the result.
     */
    private fun isOnFinalPage(): Boolean {
        return pageAdapter?.pageTypeAt(binding?.pager?.currentItem) == OnboardingDialogType.DUMMY_REFUND_PAGE
                || pageAdapter?.pageTypeAt(binding?.pager?.currentItem) == OnboardingDialogType.DUMMY_LAST_PAGE
    }

    private fun isFinishRequested(): Boolean {
        return onBoardingViewModel.isSessionActive()
    }

    /**
     * Advances by exactly one page and then clears the view model's current control.
     */
    private fun goToNextPage() {
        binding?.pager?.let { it.currentItem = it.currentItem + 1 }
        onBoardingViewModel.clearCurrentControl()
    }

    /**
     * Calls onPageLeft on the adapter after the index has been decremented, then clears the
     * current control.
     */
    private fun goToPreviousPage() {
        binding?.pager?.let { it.currentItem = it.currentItem - 1 }
        pageAdapter?.onPageLeft()
        onBoardingViewModel.clearCurrentControl()
    }

    /**
     * Restricts observation to DialogInteropData streams and ties it to the view lifecycle.
     */
    private fun <T : DialogInteropData> observeData(
        liveData: LiveData<T>,
        observer: (T) -> Unit
    ) {
        liveData.observe(viewLifecycleOwner) { observer(it) }
    }

    private fun observeCheckDialog() {
        dialogViewModel.checkDialogs.observe(viewLifecycleOwner) { model ->
            showCheckDialog(model)
        }
    }

    private fun observeDialogResponses() {
        // A page the form's view model loaded is a new page; the same page saved with an answer is an update.
        dialogViewModel.dialogUpdate.observe(viewLifecycleOwner) { update ->
            onBoardingViewModel.onDialogLoaded(update.model, update.isPartialUpdate)
        }
    }

    private fun observePageItems() {
        onBoardingViewModel.pageLiveDataPublic.observe(viewLifecycleOwner) { pageItem ->
            pageItem?.apply {
                when {
                    // A back action moves the pager back one page, then redraws the adapter's last
                    // item with this page item and the flag set to true.
                    isBackAction -> {
                        AnalyticsTracker.hideKeyboard(context, activity?.currentFocus)
                        goToPreviousPage()
                        pageAdapter?.showPage(this, (pageAdapter?.itemCount ?: 0) - 1, true)
                    }

                    // An update redraws the last item in place; the default-state flag is true
                    // only when the editing state is ES_DEFAULT, and false when dialogInputModel
                    // is null.
                    isUpdate -> {
                        pageAdapter?.let { adapter ->
                            adapter.showPage(
                                this,
                                adapter.itemCount - 1,
                                isDefaultState = dialogInputModel?.editingState == EditingState.ES_DEFAULT
                            )
                        }
                    }

                    else -> {
                        // A new page is added before the index moves, because ViewPager2 limits
                        // currentItem to the adapter's item count and would otherwise stay on the
                        // old page.
                        pageAdapter?.let { adapter ->
                            adapter.addPage(pageItem)
                            AnalyticsTracker.hideKeyboard(context, activity?.currentFocus)
                            goToNextPage()
                        }
                    }
                }
            }
        }
    }

    private fun observeNavigationRequests() {
        onBoardingViewModel.unitLiveDataPublic.observe(viewLifecycleOwner) {
            // With an active session the whole activity is finished; otherwise only this
            // destination is popped.
            if (isFinishRequested()) {
                activity?.finish()
            } else {
                findNavController().navigateUp()
            }
        }
    }

    private fun observeDialogInteropData() {
        // Each interop request is forwarded field by field to the matching dialog view model call;
        // any other subtype is ignored.
        observeData(onBoardingViewModel.dialogLiveDataPublic) { data ->
            when (data) {
                is DialogInteropData.CheckDialog -> with(data) {
                    dialogViewModel.showCheckDialog(
                        targetDialogPath,
                        navigationDirection,
                        buttonId,
                        restoreScrollState,
                        comingFrom,
                        removeFromNavigation,
                        callback
                    )
                }

                is DialogInteropData.LoadDialog -> with(data) {
                    dialogViewModel.loadDialog(
                        targetDialogPath,
                        refocusControl,
                        redrawDialog,
                        restoreScrollState,
                        comingFromTableViewInput
                    )
                }

                is DialogInteropData.InputChange -> with(data) {
                    dialogViewModel.inputChange(
                        controlModel,
                        newValue,
                        dialogNavigationEventRequested,
                        tableRowIndex,
                        tableColIndex,
                        tableName,
                        controlContext,
                        onBoardingBackClickedAction,
                        onBoardingNextClickedWhileEditingAction,
                        selectableControlRequestsUpdateAction,
                        doOnFinished
                    )
                }

                is DialogInteropData.CheckDialogOnly -> with(data) {
                    dialogViewModel.showCheckDialogOnly(
                        targetDialogPath,
                        navigationDirection,
                        buttonId,
                        comingFrom
                    ) { response ->
                        // An onboarding page the check leads to is loaded with every flag off; any
                        // other answer goes to the view model's callback.
                        if (response.targetDialogContext == DialogContext.ONBOARDING) {
                            dialogViewModel.loadDialog(response.targetDialogPath.orEmpty(), false, false, false)
                        } else {
                            callback?.invoke(response)
                        }
                    }
                }

                else -> {}
            }
        }
    }

    private fun showHelpDialog(dialogInfo: DialogInfo) {
        showHelp(
            this,
            HelpFragment.HelpContent(HelpText.from(dialogInfo.textBlock))
        ) {}
    }

    private fun showCheckDialog(model: CheckDialogModel) {
        // Returns silently without a context, without a fragment manager, or after state is saved,
        // since showing a DialogFragment after onSaveInstanceState throws.
        val context = context ?: return
        val fragmentHost = fragmentManagerOrNull() ?: return

        if (isStateSaved) return

        // The popup's callback asks the dialog view model for the next check, and that result
        // returns through checkDialogs to this method, so checks can follow one another.
        CheckDialogPopupFragment.create(context, model, ComingFrom.NONE, dialogViewModel) {
                path, comingFrom, restoreScrollState ->
            dialogViewModel.showCheckDialog(
                path,
                restoreScrollState = restoreScrollState,
                comingFrom = comingFrom
            )
        }.also { it.show(fragmentHost, it.tag) }
    }

    /**
     * Animiert das ProgressBar mit eigenen Steps.
     */
    private fun animateProgressBar(progressBar: ProgressBar, step: Int, totalSteps: Int) {
        progressBar.max = totalSteps
        // With a single value the animator runs from the current progress to step over 500 ms.
        val progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", step).apply {
            duration = 500
            interpolator = DecelerateInterpolator()
        }
        progressAnimator.start()
    }

    @SuppressLint("InflateParams")
    private fun setupPager() {
        val context = requireContext()
        // Starts empty; pages are added only by observePageItems as dialogs load.
        val itemList = mutableListOf<OnBoardingPageItem>()

        pageAdapter = QuickLoginState(
            context = context,
            pageItemList = itemList,
            onBoardingViewModel = onBoardingViewModel,
            dialogViewModel = dialogViewModel,
            isCancelAllowed = isFinishRequested(),
            showHelpDialog = ::showHelpDialog,
            showNextButton = { visibility ->
                val currentBinding = binding ?: return@QuickLoginState
                when (visibility) {
                    NextButtonView.Visibility.GONE -> {
                        currentBinding.next.gone()
                    }
                    NextButtonView.Visibility.VISIBLE -> {
                        // Slides the button in from the bottom over 100 ms inside bottomContainer.
                        TransitionManager.beginDelayedTransition(
                            currentBinding.bottomContainer,
                            Slide(Gravity.BOTTOM).apply { duration = 100 }
                        )
                        currentBinding.next.visible()
                    }
                    else -> {}
                }
                if (isOnFinalPage()) {
                    currentBinding.bottomContainer.gone()
                } else {
                    currentBinding.bottomContainer.visible()
                }
            },
            showProgress = { step, total ->
                binding?.let { animateProgressBar(it.progressBar, step * 100, total * 100) }
            },
            cancelDialog = { onBoardingViewModel.onCancelClicked() }
        )

        binding?.apply {
            pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            pager.adapter = pageAdapter
            pager.currentItem = 0
            // Pages change only through goToNextPage and goToPreviousPage, in step with the page
            // items.
            pager.isUserInputEnabled = false // Keine User-Inputs erlauben
            pager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        }
        binding?.next?.setClickListener {
            pageAdapter?.onNext()
        }

        hideProgress()
    }

    /**
     * Setzt den Klick-Listener des Back-Buttons und steuert das Navigation-Menü der Activity.
     */
    private fun setupBackButton() {
        binding?.backButton?.setDebouncedClickListener {
            handleNextClick()
        }
        onBoardingActivity?.setNavigationVisible(false)
    }

    /**
     * Bound to the back button. With no pages it closes the tax declaration. If a session is
     * active or the current page is not a dummy end page, it sends a plain back; otherwise it
     * sends back with the previous page's type, so on page 3 the type at index 2 is passed.
     */
    fun handleNextClick() {
        if (pageAdapter?.itemCount == 0) {
            onBoardingViewModel.closeTaxDeclaration()
        } else if (isFinishRequested() || !isOnFinalPage()) {
            onBoardingViewModel.onBackClicked(false)
        } else {
            onBoardingViewModel.onBackClicked(
                true,
                pageAdapter?.pageTypeAt((binding?.pager?.currentItem ?: 1) - 1)
            )
        }
    }

    override fun injectDependencies() {
        // Registers "AA[M]" as the middle argument, the same prefix as the start path loaded in
        // onViewCreated.
        DialogPathProvider.register("", "AA[M]", "")
    }

    override val navigateViewModel: NavigateViewModel
        get() {
            return onBoardingViewModel
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Sets the toolbar to the light theme with an empty title before the view is built.
        toolbarRepository.update(
            ToolbarUiState.ToolbarConfig(
                title = "",
                theme = ToolbarTheme.LIGHT
            )
        )
        // Both setup calls below read the binding, so they must follow this inflation.
        binding = OnBoardingBinding.inflate(inflater, container, false)
        setupBackButton()
        setupPager()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so no views are kept after the view is destroyed; the observers stop with
        // viewLifecycleOwner as well.
        binding = null
        pageAdapter = null
    }

    override fun onKeyboardHeightChanged(height: Int) {
        // Pads only the bottom of the current page by the keyboard height, so content stays above
        // it.
        pageAdapter?.currentView()?.setPadding(0, 0, 0, height)
    }

    override fun onPause() {
        super.onPause()
        // The keep-alive timer runs only while the fragment is resumed.
        sessionKeepAliveViewModel.stopTimer()
    }

    override fun onResume() {
        super.onResume()
        sessionKeepAliveViewModel.startTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All observers are attached before the first dialog load is requested, so that load's
        // response reaches the pager.
        observeDialogResponses()
        observePageItems()
        observeCheckDialog()
        observeNavigationRequests()
        observeDialogInteropData()
        // The start dialog is loaded only when the view model reports that initialization is
        // complete, with all three flags off.
        onBoardingViewModel.onOnBoardingViewCreated { initializationCompleted ->
            if (initializationCompleted) {
                dialogViewModel.loadDialog("AA[M]\\OB0000\\OBP0001", false, false, false)
            }
        }
    }

    override fun showProgress(explanationList: ArrayList<ProgressExplanationModel>?) {
        (activity as? BaseActivity)?.showLoading()
        super.showProgress(explanationList)
    }
}
