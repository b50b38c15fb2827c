/*
 * Shows the assessment-type check step of the filing flow and mirrors the view model's checked
 * state in the bottom button, the badge and the text. After injection, onViewCreated sets up the
 * toolbar and bottom nav, then subscribes to hasCheckedDispositionTypeLiveData and wires the
 * clicks: the next button calls goToFilingPlausi and the subwin view calls
 * openCheckAssessmentDialog. The binding exists only between onCreateView and onDestroyView, so
 * each later access goes through a null-safe call.
 */
package de.priraria.steuerphone2020.feature.filing.check_assessment_type.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentCheckAssessmentBinding
import de.priraria.steuerphone2020.feature.filing.BaseSubmissionFragment
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.ICheckAssessmentViewModel
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.di.CheckAssessmentModule
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

import javax.inject.Inject

class CheckAssessmentFragment : BaseSubmissionFragment() {

    /**
     * Non-null only while the view exists; onDestroyView clears it so the fragment keeps no
     * references to views that have been torn down.
     */
    private var binding: FragmentCheckAssessmentBinding? = null

    @Inject lateinit var viewModel: ICheckAssessmentViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FragmentCheckAssessmentBinding.inflate(inflater, container, false)
            .also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(
            getString(R.string.filing_toolbar_title))
        hideToolbarLogo()
        showBottomNav(true)

        observeCheckedDispositionLiveData()
        setClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun setDefaultBottomNavState() {
        super.setDefaultBottomNavState()

        setBottomNavButtonToNextAndShow(true)
    }

    /**
     * If the application or its appComponent is null, the safe-call chain stops and nothing is
     * injected; reading viewModel afterwards throws UninitializedPropertyAccessException.
     */
    override fun injectDependencies() {
        (getApplication()?.appComponent?.getCheckAssessmentComponent(CheckAssessmentModule()))?.inject(this)
    }

    /**
     * The cast requires the injected view model to extend BaseViewModel; otherwise it throws
     * ClassCastException.
     */
    override fun getBaseViewModel(): IBaseViewModel {
        return viewModel as BaseViewModel
    }

    private fun observeCheckedDispositionLiveData() {
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed and a recreated
        // view registers a fresh observer instead of stacking a second one.
        viewModel.hasCheckedDispositionTypeLiveData.observe(viewLifecycleOwner, object: Observer<Boolean> {
            override fun onChanged(checked: Boolean) {
                // Passes the inverse of checked: true sends false and false sends true, which is
                // the value setDefaultBottomNavState uses.
                setBottomNavButtonToNextAndShow(!checked)

                binding?.subwinView?.toggleSubwinBadge(checked)
                binding?.checkAssessmentText?.text = getAssessmentText(checked)
            }
        })
    }

    private fun setClickListeners() {
        bottomNavNextButton?.setDebounceOnClickListener { viewModel.goToFilingPlausi() }

        binding?.subwinView?.setDebounceOnClickListener { viewModel.openCheckAssessmentDialog() }
    }

    /**
     * When checked, only check_assessment_type_text is shown; when unchecked,
     * check_assessment_type_sub_title and a space are placed in front of it.
     */
    private fun getAssessmentText(isDispositionTypeChecked: Boolean): String {
        return if (isDispositionTypeChecked) {
            getString(R.string.check_assessment_type_text)
        } else {
            getString(R.string.check_assessment_type_sub_title) + " " +
                    getString(R.string.check_assessment_type_text)
        }
    }
}
