/*
 * Screen in the filing flow that shows whether the disposition type has been checked and lets the
 * user move on. onCreateView inflates the binding, sets the toolbar title and asks the view model
 * to run its check. onViewCreated then observes the result to update the bottom button, the badge
 * and the hint text. Both click listeners hand their action to the view model, and the binding is
 * cleared when the view is destroyed.
 */
package de.priraria.steuerphone.feature.filing.checkAssessmentType.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.steuerphone.feature.filing.BaseSubmissionFragment
import de.priraria.steuerphone.feature.filing.checkAssessmentType.viewModel.CheckAssessmentViewModel
import im.StringRes
import extensions.hide
import extensions.setDebouncedClickListener
import navigation.NavigateViewModel
import wn.FragmentCheckAssessmentBinding

@AndroidEntryPoint(BaseSubmissionFragment::class)
class CheckAssessmentFragment : Hilt_CheckAssessmentFragment() {
    /**
     * Only non-null between onCreateView and onDestroyView, so each use goes through a safe call.
     */
    private var binding: FragmentCheckAssessmentBinding? = null
    val viewModel: CheckAssessmentViewModel by viewModels()
    /**
     * Gives the superclass this same view model as its navigation view model.
     */
    override val navigateViewModel: NavigateViewModel get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCheckAssessmentBinding.inflate(inflater, container, false)

        toolbarRepository.update(
            toolbarConfiguration.copy(
                title = getString(StringRes.check_assessment_title)
            )
        )
        // The check starts before the observer is attached in onViewCreated; the observer still
        // gets the latest value once it becomes active.
        viewModel.checkIfDispositionTypeWasChecked()

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showBottomNav(true)
        observeCheckedDispositionLiveData()
        setClickListeners()
    }

    override fun setDefaultBottomNavState() {
        super.setDefaultBottomNavState()
        setBottomNavButtonToNextAndShow(true)
    }

    private fun observeCheckedDispositionLiveData() {
        // For example, true hides the buy button, passes false to the next-button helper, shows
        // the badge and sets only the hint text.
        viewModel.getHasCheckedDispositionTypeLiveData().observe(viewLifecycleOwner) { isDispositionTypeChecked ->
            bottomNavBuyButton?.hide()
            setBottomNavButtonToNextAndShow(!isDispositionTypeChecked)
            binding?.subwinView?.setBadgeVisible(isDispositionTypeChecked)
            binding?.assessmentText?.text = getAssessmentText(isDispositionTypeChecked)
        }
    }

    private fun setClickListeners() {
        bottomNavNextButton?.setDebouncedClickListener {
            viewModel.goToFilingPlausi()
        }
        binding?.subwinView?.setDebouncedClickListener {
            viewModel.openCheckAssessmentDialog()
        }
    }

    private fun getAssessmentText(isDispositionTypeChecked: Boolean): String = if (isDispositionTypeChecked) {
        getString(StringRes.check_assessment_hint)
    } else {
        // When unchecked, the hint is shown after the prefix and a single space.
        getString(StringRes.check_assessment_hint_prefix) + " " + getString(StringRes.check_assessment_hint)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
