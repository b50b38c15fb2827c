/*
 * Renders the post-filing screen from a view model that is built from the fragment's navigation
 * arguments. It decides which supporting-document uploads to offer for the resident and the
 * partner, and it opens the PDF the view model publishes. Once the view exists, onViewCreated
 * wires click listeners and the PDF observer, then fills the texts and shows or hides the upload
 * buttons. Every one of these steps uses the same resident/partner requirement check. The binding
 * lives only between onCreateView and onDestroyView, so each access goes through safe calls and
 * does nothing outside that window.
 */
package de.priraria.steuerphone.feature.filing.success.view

import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.steuerphone.feature.filing.BaseSubmissionFragment
import de.priraria.steuerphone.feature.filing.success.viewmodel.FilingSuccessViewModel
import de.priraria.steuerphone.filing.disposition.model.DispositionType
import im.StringRes
import javax.inject.Inject
import fragments.FragmentHosts
import popup.PopupDataBuilder
import ks.StringResourceIds
import viewextensions.applyStyle
import extensions.hide
import files.openFile
import extensions.setOnSingleClickListener
import extensions.show
import sj.CommonStringRes
import navigation.NavigateViewModel
import wn.FilingSuccessBinding

/**
 * Fragment shown after the tax return has been filed successfully.
 */
@AndroidEntryPoint(BaseSubmissionFragment::class)
class FilingSuccessFragment : Hilt_FilingSuccessFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    private var binding: FilingSuccessBinding? = null

    @Inject
    internal lateinit var viewModelFactory: FilingSuccessViewModel.Factory

    /**
     * Built lazily on first access. ViewModelProvider keeps one instance in the fragment's store,
     * so create runs only when none is stored yet. requireArguments throws if the fragment was
     * started without an arguments bundle.
     */
    private val viewModel: FilingSuccessViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The requested modelClass is ignored. This factory always builds a
                // FilingSuccessViewModel from the three navigation arguments.
                val args = FilingSuccessFragmentArgs.fromBundle(requireArguments())
                @Suppress("UNCHECKED_CAST")
                return viewModelFactory.create(
                    sendABAModel = args.sendABAModel,
                    isVoluntarySupportDosPartnerRequired = args.isVoluntarySupportDosPartnerRequired,
                    isVoluntarySupportDocsResidentRequired = args.isVoluntarySupportDocsResidentRequired,
                ) as T
            }

            // The extras overload discards the extras and delegates to the one-argument create, so
            // both paths yield the same view model.
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras) = create(modelClass)
        }).get(FilingSuccessViewModel::class.java)
    }


    override fun shouldShowToolbarUpButton(): Boolean = false

    /**
     * Counts as required when the ABA flag is exactly true, where null means not required, or when
     * the matching voluntary flag is set. For example, supportingDocumentsRequired null with the
     * voluntary resident flag true gives true.
     */
    private fun areSupportingDocsRequired(isForResident: Boolean): Boolean =
        if (isForResident) {
            viewModel.aBAModel.supportingDocumentsRequired == true ||
                    viewModel.isVoluntarySupportDocsResidentRequired
        } else {
            viewModel.aBAModel.supportingDocumentsRequiredForPartner == true ||
                    viewModel.isVoluntarySupportDocsPartnerRequired
        }

    private fun areSupportingDocumentsRequired(): Boolean =
        areSupportingDocsRequired(true) || areSupportingDocsRequired(false)

    /**
     * Resident true and partner false makes areSupportingDocumentsRequired true but this false, so
     * styleButtons takes the resident-only branch.
     */
    private fun areSupportingDocumentsRequiredForBoth(): Boolean =
        areSupportingDocsRequired(true) && areSupportingDocsRequired(false)

    private fun getNextStepsText(): CharSequence {
        // Four step lines when anyone needs documents, three otherwise, and the footer always
        // follows.
        val list = if (areSupportingDocumentsRequired()) {
            listOf(
                SpannableString(getString(StringRes.next_steps_with_documents_first)),
                SpannableString(getString(StringRes.next_steps_with_documents_second)),
                SpannableString(getString(StringRes.next_steps_with_documents_third)),
                SpannableString(getString(StringRes.next_steps_with_documents_fourth))
            )
        } else {
            listOf(
                SpannableString(getString(StringRes.next_steps_without_documents_first)),
                SpannableString(getString(StringRes.next_steps_without_documents_second)),
                SpannableString(getString(StringRes.next_steps_without_documents_third))
            )
        }
        // applyStyle needs a context. Without one the whole list is dropped and only the footer
        // is returned.
        val concatenated: CharSequence = context?.let { ctx ->
            list.fold<SpannableString, CharSequence>("") { acc, it ->
                TextUtils.concat(acc, it.apply {
                    applyStyle(ctx)
                })
            }
        } ?: ""
        return TextUtils.concat(concatenated, getString(StringRes.next_steps_footer))
    }

    private fun initObservers() {
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed. Null
        // values are ignored, and no file is opened while the fragment has no context.
        viewModel.pDFLiveData.observe(viewLifecycleOwner) { file ->
            file?.let {
                context?.let { ctx ->
                    ctx.openFile(file)
                }
            }
        }
    }

    private fun setText() {
        val abaModel = viewModel.aBAModel
        // Headline and description both switch on whether either person needs documents, not on
        // both needing them.
        binding?.headlineText?.setText(
            if (areSupportingDocumentsRequired()) {
                getString(StringRes.success_headline_documents_required)
            } else {
                getString(StringRes.success_headline)
            }
        )

        binding?.descriptionText?.setText(
            if (areSupportingDocumentsRequired()) {
                getString(StringRes.success_description_documents_required)
            } else {
                getString(StringRes.success_description)
            }
        )

        binding?.nextStepsText?.text = getNextStepsText()

        // Only GRUNDVERANLAGUNG gets the basic-assessment link label. Every other disposition type
        // uses the generic one.
        val linkLabel: Int = if (abaModel.dispositionType == DispositionType.GRUNDVERANLAGUNG) {
            StringRes.representative_hint_link_basic_assessment
        } else StringRes.representative_hint_link

        binding?.representativeHintLink?.apply {
            setText(getString(linkLabel))
            // OR-ing the flag in keeps the paint flags already set on the view.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    private fun setUpClickListeners() {

        binding?.uploadDocsResidentButton?.let {
            it.setOnSingleClickListener {
                // Under ZUSAMMENVERANLAGUNG the dialog text names nobody. Otherwise it names the
                // resident, with an empty string when the name is null.
                val docsUploadInfoResidentDlg = if (viewModel.aBAModel.dispositionType ==
                    DispositionType.ZUSAMMENVERANLAGUNG
                ) {
                    getString(StringRes.docs_upload_info_joint_assessment)
                } else {
                    getString(StringRes.docs_upload_info_person, viewModel.aBAModel.residentName ?: "")
                }
                viewModel.onLoadRequiredSupportingDocumentsClicked(
                    isForPartner = false,
                    dialogMessage = docsUploadInfoResidentDlg
                )
            }
        }

        binding?.uploadDocsPartnerButton?.let {
            it.setOnSingleClickListener {
                // The partner dialog always uses the per-person text with the partner's name. It
                // has no joint-assessment case.
                viewModel.onLoadRequiredSupportingDocumentsClicked(
                    isForPartner = true,
                    dialogMessage = getString(
                        StringRes.docs_upload_info_person, viewModel.aBAModel.partnerName ?: ""
                    )
                )
            }
        }

        // bottomNavNextButton is nullable, so no listener is attached when it is absent.
        bottomNavNextButton?.let {
            it.setOnSingleClickListener {
                viewModel.setABAStatusAndNavigateToDialogOverview()
            }
        }

        binding?.representativeHintLink?.let {
            it.setOnSingleClickListener {
                val abaModel = viewModel.aBAModel
                // The resident's hint wins whenever it is non-null, and the partner's hint is used
                // only as the fallback.
                val linkMessage = abaModel.hintForRepresentative ?: abaModel.hintForRepresentativePartner
                val message = "$linkMessage\n\n${getString(StringRes.representative_hint_suffix)}"
                FragmentHosts.showPopup(
                    this,
                    PopupDataBuilder()
                        .title(StringRes.representative_hint_dialog_title)
                        .message(message)
                        .positiveButton(StringRes.representative_hint_dialog_button)
                )
            }
        }
    }

    /**
     * - Both upload buttons visible, each labelled with the person's name, if both need supporting documents
     * - Only the resident's or only the partner's upload button visible if just one of them needs them
     * - Else no upload button visible
     */
    private fun styleButtons() {
        val abaModel = viewModel.aBAModel
        val uploadSupportingDocsMessage: String
        if (areSupportingDocumentsRequiredForBoth()) {
            binding?.uploadDocsResidentButton?.let { it.show() }
            // With both buttons visible, each label is filled with that person's name so the two
            // can be told apart.
            binding?.uploadDocsResidentButton?.text =
                getString(StringRes.upload_supporting_documents_button, abaModel.residentName)
            binding?.uploadDocsPartnerButton?.let { it.show() }
            binding?.uploadDocsPartnerButton?.text =
                getString(StringRes.upload_supporting_documents_button, abaModel.partnerName)
        } else if (areSupportingDocsRequired(true)) {
            binding?.uploadDocsResidentButton?.let { it.show() }
            binding?.uploadDocsPartnerButton?.let { it.hide() }
            // Only one button is visible here, so the label gets an empty name argument instead of
            // a person's name.
            binding?.uploadDocsResidentButton?.text = getString(StringRes.upload_supporting_documents_button, "")
        } else if (areSupportingDocsRequired(false)) {
            binding?.uploadDocsResidentButton?.let { it.hide() }
            binding?.uploadDocsPartnerButton?.let { it.show() }
            binding?.uploadDocsPartnerButton?.text = getString(StringRes.upload_supporting_documents_button, "")
        } else {
            binding?.uploadDocsResidentButton?.let { it.hide() }
            binding?.uploadDocsPartnerButton?.let { it.hide() }

        }
        // The bottom button label is the done label in every branch, set after the upload buttons
        // are arranged.
        uploadSupportingDocsMessage = getString(StringResourceIds.done_button_label)
        setBottomNavButtonToDoneCustom(uploadSupportingDocsMessage, false)
    }

    /**
     * Left empty, so back navigation routed here through the base class has no effect. The toolbar
     * up button is also switched off by shouldShowToolbarUpButton.
     */
    override fun navigateBack() {
        // neglect
    }

    /**
     * The base class receives the screen's own view model as its NavigateViewModel, which creates
     * it lazily on first use.
     */
    override val navigateViewModel: NavigateViewModel
        get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Replaces only the title and copies the rest of the current toolbar configuration.
        toolbarRepository.setConfiguration(
            toolbarConfiguration.copy(
                title = getString(CommonStringRes.filing_success_title),
            )
        )
        binding = FilingSuccessBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the destroyed view hierarchy while
        // it outlives its view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every step here relies on the binding from onCreateView. styleButtons runs last and sets
        // the bottom button label as its final action.
        setUpClickListeners()
        initObservers()
        setText()
        styleButtons()
    }
}
