/*
 * Shows a screen where the user picks a tax year from buttons built at runtime and then continues.
 * Clicking a year button stores it in selectedYear, restyles every button and switches the next
 * button to its primary state. The next button reads the navigation argument to choose between the
 * onboarding handler and creating and opening a declaration; with no year chosen it shows an info
 * popup. The action bar is hidden while the view exists and shown again when the fragment is
 * destroyed.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.forEach

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentTaxDeclarationYearChooserBinding
import de.priraria.steuerphone2020.feature.dialog_input.view.NextButtonView
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract.ITaxDeclarationYearChooserViewModel
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di.TaxDeclarationYearChooserModule
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.addRipple
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.getDrawable
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.showInfoPopup
import de.priraria.steuerphone2020.global.view.BaseFragment
import de.priraria.steuerphone2020.global.view.ToolbarAppearance

import javax.inject.Inject

class TaxDeclarationYearChooserFragment : BaseFragment(){

    /**
     * Set in onCreateView and cleared in onDestroyView, so every access goes through safe calls
     * and does nothing when no view exists.
     */
    private var binding: FragmentTaxDeclarationYearChooserBinding? = null

    /**
     * -1 means no year chosen yet; only the year button clicks change it, and the next button and
     * getBtnState read it.
     */
    var selectedYear = -1

    @Inject
    lateinit var viewModel : ITaxDeclarationYearChooserViewModel

    /**
     * Every link in the chain is null-checked, so a missing activity, application, app component
     * or subcomponent skips injection and leaves viewModel unset.
     */
    override fun injectDependencies() {
        activity?.let {
            getApplication()?.let{app ->
                app.appComponent?.let { comp ->
                    val taxDeclarationYearChooserComponent = comp.getTaxDeclarationYearChooserComponent(
                        TaxDeclarationYearChooserModule()
                    )
                    taxDeclarationYearChooserComponent?.inject(this)
                }
            }
        }
    }


    /**
     * The cast throws ClassCastException if the injected view model does not also implement
     * IBaseViewModel.
     */
    override fun getBaseViewModel(): IBaseViewModel = viewModel as IBaseViewModel


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTaxDeclarationYearChooserBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden here but shown again only in onDestroy, so it stays hidden if the view is rebuilt
        // without destroying the fragment.
        getMainActivity()?.supportActionBar?.hide()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        getMainActivity()?.supportActionBar?.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override val toolbarAppearance: ToolbarAppearance get() = ToolbarAppearance.LIGHT

    private fun initViews() {
        // Runs first so the next button matches the current selection, for example SECONDARY while
        // selectedYear is -1.
        toggleNextButton()
        binding?.yearChooserFragmentBackIcon?.setDebounceOnClickListener { navigateBack() }
        binding?.nextBtn?.setClickListener {
            if (selectedYear != -1) {
                val yearChooserTarget = getYearChooserTargetFromArguments()
                // requireArguments throws IllegalStateException if the fragment was opened without
                // arguments.
                when (yearChooserTarget) {
                    YearChooserTarget.ONBOARDING -> viewModel.onNextClickInOnboarding(selectedYear)
                    YearChooserTarget.TAX_DECLARATIONS_OVERVIEW -> viewModel.createAndOpenTaxDeclaration(taxYear = selectedYear)
                }
            } else {
                this.showInfoPopup(
                    R.string.chooser_year_dialog_title,
                    R.string.chooser_year_dialog_message
                )
            }
        }

        // Adds buttons top to bottom, 2020 first and then 2019.
        for (year in 2020 downTo 2019) {
            binding?.btnsContainer?.addView(createButton(year))
        }
        binding?.moreYears?.setDebounceOnClickListener { this.showInfoPopup(
            R.string.chooser_year_more_years_title,
            R.string.chooser_year_more_years_msg
        ) }
    }


    /**
     * Builds a year button 247 by 48 dp with a 16 dp bottom margin, styled as unselected unless it
     * matches selectedYear.
     */
    private fun createButton(year: Int) : TextView {
        return TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                247.dpToPx(context),
                48.dpToPx(context)
            ).apply {
                setMargins(0, 0, 0, 16.dpToPx(context))
            }
            gravity = Gravity.CENTER
            // Order matters: resetAllButtons returns every button to the unselected style, so this
            // button is highlighted only after the reset, or its highlight would be overwritten.
            setDebounceOnClickListener {
                selectedYear = year
                resetAllButtons()
                toggleNextButton()

                setTextColor(ContextCompat.getColor(requireContext(), R.color.orange))
                background = getDrawable(
                    R.drawable.background_buhl_button_secondary_r3
                )
                // Only a click raises the elevation; a button highlighted while it is being built
                // keeps the normal elevation.
                elevation =
                    resources.getDimension(R.dimen.default_elevation_large)
            }
            background = getDrawable(
                R.drawable.background_button_white_r3
            )
            setTextColor(ContextCompat.getColor(requireContext(), R.color.buhl_blue))
            text = year.toString()

            contentDescription = context?.getString(R.string.automation_btn_onboarding_select_year_year, year)

            textSize = 16f
            typeface = ResourcesCompat.getFont(requireContext(), R.font.exo2_medium)

            background = getDrawable(
                R.drawable.background_button_white_r3
            )

            elevation =
                resources.getDimension(R.dimen.default_elevation_normal)

            // Keeps the highlight when the view is rebuilt while the fragment holds a year, for
            // example selectedYear 2019 makes the 2019 button orange again.
            if (year == selectedYear) {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.orange))
                background = getDrawable(
                    R.drawable.background_buhl_button_secondary_r3
                )
            }

            addRipple()
        }
    }

    /**
     * Casts every child of the container to TextView, so any other view type added there would
     * throw ClassCastException.
     */
    fun resetAllButtons() {
        binding?.btnsContainer?.forEach {
            (it as TextView).apply {
                background = getDrawable(
                    R.drawable.background_button_white_r3
                )
                setTextColor(ContextCompat.getColor(requireContext(), R.color.buhl_blue))

                elevation =
                    this@TaxDeclarationYearChooserFragment.resources.getDimension(R.dimen.default_elevation_normal)
            }
        }
    }

    /**
     * Calls the view's own toggleNextButton with the state getBtnState derives from selectedYear.
     */
    fun toggleNextButton(){
        binding?.nextBtn?.toggleNextButton(getBtnState())
    }

    private fun getYearChooserTargetFromArguments(): YearChooserTarget {
      return  TaxDeclarationYearChooserFragmentArgs.fromBundle(
           requireArguments()
        ).yearChooserTarget
    }

    private fun getBtnState(): NextButtonView.NextBtnState {
        // For example, selectedYear 2020 gives PRIMARY and -1 gives SECONDARY.
        return if (selectedYear != -1) NextButtonView.NextBtnState.PRIMARY
        else NextButtonView.NextBtnState.SECONDARY
    }
}
