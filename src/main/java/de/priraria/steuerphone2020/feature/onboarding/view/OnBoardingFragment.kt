package de.priraria.steuerphone2020.feature.onboarding.view

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import de.priraria.steuerphone2020.databinding.FragmentOnboardingBinding
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogInfo
import de.priraria.steuerphone2020.feature.dialog_input.view.NextButtonView
import de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog.CheckDialogModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DialogInputModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.onboarding.IOnBoardingViewModel
import de.priraria.steuerphone2020.feature.onboarding.di.OnBoardingModule
import de.priraria.steuerphone2020.feature.onboarding.model.DialogType
import de.priraria.steuerphone2020.feature.onboarding.model.OnBoardingPageItem
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.model.ProgressExplanationModel
import de.priraria.steuerphone2020.global.view.BaseActivity
import de.priraria.steuerphone2020.global.view.BaseFragment
import de.priraria.steuerphone2020.global.view.ToolbarAppearance
import javax.inject.Inject

/**
 * Fragment for the onboarding flow. This fragment uses a
 * [ViewPager2] to navigate between the various onboarding views.
 *
 * @see FragmentOnboardingBinding binding for this fragment
 */
class OnBoardingFragment : BaseFragment(), IOnBoardingFragment {

	override fun getBaseViewModel(): IBaseViewModel = viewModel as IBaseViewModel

	override val toolbarAppearance: ToolbarAppearance
		get() = ToolbarAppearance.LIGHT

	@Inject
	lateinit var viewModel: IOnBoardingViewModel

	private var binding: FragmentOnboardingBinding? = null

	private var onBoardingAdapter: OnBoardingAdapter? = null

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		binding = FragmentOnboardingBinding.inflate(inflater, container, false)
		initToolbar()
		initViews()
		return binding?.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		observeDialogRawData()
		observeDialogData()
		observeCheckDialog()
		observeFinish()
		// The observers are attached before the view model is told the view exists, so its first
		// results reach this view.
		viewModel.onOnBoardingViewCreated()
	}

	override fun onResume() {
		super.onResume()
		// The keep-alive timer runs only while the fragment is resumed and is cleared again in
		// onPause.
		viewModel.startSessionKeepAliveTimer()
	}

	override fun onPause() {
		super.onPause()
		viewModel.clearSessionKeepAliveTimer()
	}

	override fun onKeyboardHeightChanged(height: Int) {
		// Bottom padding equal to the keyboard height keeps the list's lower content above the
		// keyboard.
		onBoardingAdapter?.listGeneric?.setPadding(0, 0, 0, height)
	}

	override fun onBackPressed() {
		var dialogView: DialogType? = null
		if (!isUserLoggedIn() && isCurrentPageDummy()) {
			// Only a logged-out user on a dummy page sends the previous page's dialog type with
			// the back click; with no current item this falls back to index 0.
			dialogView = onBoardingAdapter?.getDialogType((binding?.viewPager?.currentItem ?: 1) - 1)
			viewModel.onBackClicked(true, dialogView)
		} else {
			viewModel.onBackClicked(false)
		}
	}

	private fun isCurrentPageDummy(): Boolean {
		return onBoardingAdapter?.getDialogType(binding?.viewPager?.currentItem) ==
			DialogType.DUMMY_REFUND_PAGE || onBoardingAdapter?.getDialogType(binding?.viewPager?.currentItem) ==
			DialogType.DUMMY_LAST_PAGE
	}
	override fun onDestroyView() {
		super.onDestroyView()
		// The view and adapter are released with the view; later callbacks use safe calls and do
		// nothing.
		binding = null
		onBoardingAdapter = null
	}

	override fun injectDependencies() {
		val module = DialogInputModule("", "AA[M]", "", requireContext(), null)
		getApplication()?.appComponent
			?.getOnBoardingComponent(
				module,
				OnBoardingModule())
			?.inject(this)
	}

	override fun showProgress(explanationList: ArrayList<ProgressExplanationModel>?) {
		(activity as? BaseActivity)?.removeProgressDimColor()
		super.showProgress(explanationList = explanationList)
	}

	/**
	 * Initialize all views for [OnBoardingFragment]
	 */
	private fun initViews() {
		val onBoardingPageListData: MutableList<OnBoardingPageItem> = mutableListOf()
		val isUserLoggedIn: Boolean = isUserLoggedIn()
		onBoardingAdapter = OnBoardingAdapter(
			requireContext(),
			onBoardingPageListData,
			viewModel,
			isUserLoggedIn,
			::showDialogInfo,
			{ nextBtnState ->
				binding?.apply {
					next.toggleNextButton(nextBtnState)
					// Dummy pages hide the bottom container whatever the button state is.
					if (nextBtnState == NextButtonView.NextBtnState.GONE || isCurrentPageDummy()) {
						bottomContainer.setToGone()
					} else {
						bottomContainer.setToVisible()
					}
				}
			},
			{ step: Int, totalSteps: Int ->
				binding?.progressBar?.let {
					animateProgress(
						it, step * 100, totalSteps * 100)
				}
			},
			{ viewModel.onSkipClicked() }

		)
		binding?.viewPager?.apply {
			orientation = ViewPager2.ORIENTATION_HORIZONTAL
			adapter = onBoardingAdapter
			//This set the current view on the view pager based on the page number
			setCurrentItem(0)
			// Swiping is disabled, so pages change only when the view model emits dialog data.
			isUserInputEnabled = false
			offscreenPageLimit = 1
		}

		// This set the listener for pressing next button
		binding?.next?.setClickListener {
			onBoardingAdapter?.onNextBtnCLicked()
		}
		hideProgress() // Make sure the loading view is no longer shown
	}

	/**
	 * Set the listener of the back icon and disable back press on the activity
	 */
	private fun initToolbar() {
		binding?.backIcon?.setDebounceOnClickListener {
			onBackPressed()
		}
		// The activity's own back handling is switched off, so back is routed through
		// onBackPressed and the view model.
		getOnBoardingActivity()?.setBackPressEnabled(false)
	}

	/**
	 * 	Move the view pager to the next item in [OnBoardingAdapter]
	 */
	private fun moveNext() {
		binding?.viewPager?.apply {
			setCurrentItem((binding?.viewPager?.currentItem ?: 0) + 1)
		}
	}

	/**
	 * 	Move the view pager to the previous item in [OnBoardingAdapter]
	 */
	private fun movePrevious() {
		binding?.viewPager?.apply {
			setCurrentItem((binding?.viewPager?.currentItem ?: 1) - 1)
		}
		// Pages are added only when moving forward, so dropping the last item after stepping back
		// keeps the last item equal to the visible page.
		onBoardingAdapter?.removeLastPageItem()
	}

	/**
	 * Get [DialogInputModel] from view model and notify view model with that data
	 */
	private fun observeDialogRawData() {
		viewModel.dialogRawLiveData.observe(viewLifecycleOwner, {
			it?.let { viewModel.onDialogLoaded(it) }
		})
	}

	/**
	 * Get and process loaded final data for this [viewModel].
	 * Add new item in list to notify adapter
	 */
	private fun observeDialogData() {
		viewModel.dialogLiveData.observe(viewLifecycleOwner, {
			it?.let {
				when {
					it.isBackAction -> {
						hideKeyboard(requireContext(), requireActivity().currentFocus)
						movePrevious()
						// After movePrevious removed the last page, itemCount - 1 is the page now
						// shown, and it gets the returned data.
						onBoardingAdapter?.let { adapter ->
							adapter.updateItem(it, adapter.itemCount - 1)
						}
						// show the next button only on non-dummy pages
						binding?.next?.toggleNextButton(
							if (isCurrentPageDummy()) NextButtonView.NextBtnState.GONE
							else NextButtonView.NextBtnState.VISIBLE
						)
					}
					it.isUpdate -> {
						onBoardingAdapter?.let { adapter ->
							adapter.updateItem(it, adapter.itemCount - 1)
						}
					}
					else -> {
						onBoardingAdapter?.let { adapter ->
							adapter.addItem(it)
							hideKeyboard(requireContext(), requireActivity().currentFocus)
							moveNext()
						}
					}
				}
			}
		})
	}

	/**
	 * Finish the [OnBoardingFragment] if flow is
	 * OnBoarding Last screen or nav up from login fragment
	 */
	private fun observeFinish() {
		viewModel.finishLiveData.observe(viewLifecycleOwner, {
			// A logged-in user leaves onboarding by closing the whole activity.
			if (isUserLoggedIn()) {
				activity?.finish()
			} else {
				val v1WelcomeScreen =
					(activity as? OnBoardingActivity)?.isFromV1WelcomeActivity() ?: false

				// Coming from the v1 welcome activity with the onboarding welcome
				// fragment as previous destination: finish instead of navigating up
				val prevBackStackEntryName =
					findNavController().previousBackStackEntry?.destination?.label

				// Only a flow that started from the v1 welcome screen and sits directly above the
				// welcome fragment closes the activity; every other logged-out flow just navigates
				// up.
				if (v1WelcomeScreen &&
					prevBackStackEntryName == "onBoardingWelcomeFragment") {
					activity?.finish()
				} else {
					findNavController().navigateUp()
				}
			}
		})
	}

	/***
	 * Observe the regular popup message from backend
	 * and show the popup to end user
	 */
	private fun observeCheckDialog() {
		viewModel.checkDialogLiveData.observe(viewLifecycleOwner, {
			showRegularCheckDialogPopup(it)
		})
	}

	private fun showRegularCheckDialogPopup(checkDialogModel: CheckDialogModel) {
		showRegularCheckDialogPopup(checkDialogModel, ComingFrom.NONE, viewModel.inputViewModel) { optionId, comingFrom, isConfirmed, isChecked ->
			viewModel.inputViewModel.checkDialog(
				optionId,
				comingFromBackPressed = isConfirmed,
				comingFrom = comingFrom
			)
		}
	}

	/**
	 * Check if the user is logged in or not
	 *
	 * @return false - user not logged in
	 * , true - is logged in
	 */
	private fun isUserLoggedIn(): Boolean {
		return viewModel.isUserLoggedIn
	}

	private fun getOnBoardingActivity(): OnBoardingActivity? {
		return activity as? OnBoardingActivity
	}

	private fun showDialogInfo(dialogInfo: DialogInfo) {
		showHelpDialogPopup(dialogInfo, null) { }
	}

	/**
	 * Animate the progress bar.
	 *
	 * @param progressBar The progress bar
	 * @param step The progress to animate to
	 * @param totalSteps The maximum of the progress bar
	 */
	private fun animateProgress(
		progressBar: ProgressBar,
		step: Int,
		totalSteps: Int) {

		// The max is set before the animation starts so the target value is measured against the
		// new total, not the previous one.
		progressBar.max = totalSteps
		val animation = ObjectAnimator.ofInt(progressBar, "progress", step)
		animation.duration = 500
		animation.interpolator = DecelerateInterpolator()
		animation.start()

	}
}
