/*
 * Shows a screen that lists the available tax years as buttons and forwards the chosen year,
 * together with a target read from the fragment arguments, to the view model. onViewCreated builds
 * the buttons and starts a short progress animation. Tapping a year highlights it and either
 * commits at once or first asks for confirmation in a popup. The field selectedYear is shared by
 * selection and button creation, so a recreated view restores the highlight. In dev builds an
 * extra button opens a document picker whose file is copied into the cache directory and handed to
 * the view model for import.
 */
package de.priraria.steuerphone.feature.taxDeclaration.view

import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.viewModels
import base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import core.R
import databinding.FragmentTaxDeclarationYearChooserBinding
import de.priraria.steuerphone.feature.onboarding.view.OnBoardingActivity
import de.priraria.steuerphone.feature.taxDeclaration.viewModel.TaxDeclarationYearChooserViewModel
import de.priraria.steuerphone.ui.PopupDialogFragment
import design.R as DesignR
import popup.PopupDataBuilder
import dialog.R as DialogR
import uiext.fragmentManagerOrNull
import navigation.navigateTo
import yn.resolveDrawable
import logging.AppLogger
import navigation.NavigateViewModel
import utils.queryDisplayName
import utils.requiresYearConfirmation
import extensions.setDebouncedClickListener
import extensions.show
import java.util.Date
import kotlin.io.copyTo

@AndroidEntryPoint(BaseFragment::class)
class TaxDeclarationYearChooserFragment : Hilt_TaxDeclarationYearChooserFragment() {

    private val viewModel: TaxDeclarationYearChooserViewModel by viewModels()
    private var binding: FragmentTaxDeclarationYearChooserBinding? = null
    /**
     * The base fragment gets its navigation view model through this property, so navigation events
     * go through the same view model that handles year selection.
     */
    override val navigateViewModel: NavigateViewModel get() = viewModel

    /**
     * -1 means no year has been picked yet, so no button matches it when createYearButton restores
     * the highlight.
     */
    private var selectedYear: Int = -1

    private val importLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri -> importFile(uri) }

    /**
     * Parsed from the arguments on every access; requireArguments throws if the fragment was
     * started without arguments.
     */
    private val yearChooserTarget: YearChooserTarget
        get() = TaxDeclarationYearChooserFragmentArgs.fromBundle(requireArguments()).target

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTaxDeclarationYearChooserBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after the view is destroyed stops the fragment from holding on to
        // views it no longer shows; later binding accesses then see null and do nothing.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from another screen.
        toolbarRepository.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        animateProgress(binding?.progressBar)
    }

    private fun animateProgress(progressBar: android.widget.ProgressBar?) {
        progressBar?.max = 1000
        // With max set to 1000, animating progress to 100 fills one tenth of the bar over 500 ms,
        // slowing toward the end.
        ObjectAnimator.ofInt(progressBar, "progress", 100).apply {
            duration = 500
            interpolator = DecelerateInterpolator()
            start()
        }
    }

    private fun setupClickListeners() = with(binding) {
        this?.backButton?.setDebouncedClickListener {
            // Inside the onboarding activity this screen has nothing to go back to, so the whole
            // activity is closed instead of popping navigation.
            if (activity is OnBoardingActivity) activity?.finish() else navigateBack()
        }

        // get available tax years and create buttons
        val availableTaxYears = viewModel.getAvailableTaxYears()
        // Buttons are added in the order the view model returns the years, one per year.
        for (year in availableTaxYears) {
            this?.yearContainer?.let { container -> container.addView(createYearButton(year, container)) }
        }

        // Entwicklungs-Import-Button (nur in dev builds)
        if (buhlBuildConfig.isDevBuild) {
            this?.yearContainer?.let { container -> container.addView(createImportButton(container)) }
        }

        this?.infoText?.setDebouncedClickListener {
            navigateTo(R.string.DEADLINE_TITLE, getString(R.string.DEADLINE_TEXT))
        }
    }

    /**
     * Creates a year button view for the available tax year list
     */
    private fun createYearButton(year: Int, parent: ViewGroup): View {
        val buttonView = LayoutInflater.from(context)
            .inflate(R.layout.item_year_button, parent, false)

        val yearBtn: TextView = buttonView.findViewById(R.id.yearLabel)
        yearBtn.show()
        yearBtn.text = year.toString()
        yearBtn.contentDescription = year.toString()

        yearBtn.setDebouncedClickListener { selectYear(year, yearBtn) }

        // The checkmark appears only for years the view model reports as still before their
        // deadline, judged at the moment the button is built.
        if (viewModel.isBeforeYearDeadline(year, Date())) {
            val checkmark = buttonView.findViewById<AppCompatImageView>(R.id.checkmarkIcon)
            checkmark.show()
        }

        // Restore selected state
        if (year == selectedYear) {
            yearBtn.background = yearBtn.resolveDrawable(DesignR.attr.yearButtonSelectedBackground)
        }

        return buttonView
    }

    private fun createImportButton(parent: ViewGroup): View {
        val buttonView = LayoutInflater.from(context)
            .inflate(R.layout.item_year_button, parent, false)

        val yearBtn: TextView = buttonView.findViewById(R.id.yearLabel)
        yearBtn.show()
        yearBtn.text = "[DEV] Import .steuerYYYY file"
        yearBtn.contentDescription = "import"
        // Accepts any MIME type, so the picker does not filter by file extension.
        yearBtn.setDebouncedClickListener { importLauncher.launch(arrayOf("*/*")) }

        return buttonView
    }

    private fun selectYear(taxDeclarationYear: Int, yearBtn: TextView) {
        // Stored before the popup is shown, so the highlight survives view recreation even if
        // confirmation is pending or cancelled.
        selectedYear = taxDeclarationYear

        // Reset all year button styles
        resetYearButtonStyles()

        // Set the selected style
        yearBtn.background = yearBtn.resolveDrawable(DesignR.attr.yearButtonSelectedBackground)

        // Some years need a confirmation popup before they are selected
        if (requiresYearConfirmation(taxDeclarationYear)) {
            showOverwriteConfirm(taxDeclarationYear)
        } else {
            // Years without confirmation are forwarded immediately with the target from the
            // arguments.
            viewModel.onYearSelected(selectedYear, yearChooserTarget)
        }
    }

    private fun importFile(uri: Uri?) {
        // A null uri means the picker was closed without choosing a file, so nothing is imported.
        if (uri == null) return
        runCatching {
            val resolver = requireActivity().contentResolver
            val inputStream = resolver.openInputStream(uri)
            // The cached copy is named after the document's display name, so importing a file with
            // the same name replaces the earlier copy.
            val cachedFile = java.io.File(
                requireContext().cacheDir,
                queryDisplayName(resolver, uri)
            )
            if (cachedFile.exists()) cachedFile.delete()
            inputStream?.use { input ->
                cachedFile.outputStream().use { output -> input.copyTo(output) }
            }
            // Inside runCatching, so any exception from opening, copying or importing is logged
            // and the screen continues.
            viewModel.importTaxDeclaration(cachedFile)
        }.onFailure { AppLogger.e(it) }
    }

    /**
     * Resets the styles of all year buttons in the container to default state
     */
    private fun resetYearButtonStyles() {
        // Every child is treated as built from item_year_button, which includes the dev import
        // button, so its label is reset as well.
        binding?.yearContainer?.children?.forEach { child ->
            val textView = child.findViewById<TextView>(R.id.yearLabel)
            textView.background = textView.resolveDrawable(DesignR.attr.yearButtonBackground)
            textView.setTextColor(
                ContextCompat.getColor(
                    child.context,
                    DesignR.color.text_color_normal
                )
            )
        }
    }

    private fun showOverwriteConfirm(taxDeclarationYear: Int) {
        // Without a fragment manager no popup can be shown, and the year is then not forwarded at
        // all.
        val fm = fragmentManagerOrNull() ?: return
        val popupData = PopupDataBuilder()
            .title(getString(DialogR.string.TAX_YEAR_TITLE))
            .message(
                getString(
                    DialogR.string.TAX_YEAR_DESCRIPTION,
                    taxDeclarationYear,
                    taxDeclarationYear + 4,
                    taxDeclarationYear
                )
            )
            .positiveButton(getString(DialogR.string.CONFIRM))
            .negativeButton(getString(DialogR.string.CANCEL))
            .build()

        val dialog = PopupDialogFragment.newInstance(popupData)
        dialog.setViewBinder { _, _, _ ->
            dialog.dismiss()
            // The confirming action commits the year; cancelling only dismisses, leaving the
            // button highlighted and selectedYear set without notifying the view model.
            viewModel.onYearSelected(taxDeclarationYear, yearChooserTarget)
        }
        dialog.setNegativeAction {
            dialog.dismiss()
        }

        dialog.show(fm, dialog.tag)
    }


}
