/*
 * Shows the screen after a filing is sent and adapts its header, body text, bulleted next steps
 * and document-upload buttons to whether supporting documents are required for the resident, the
 * partner, both or neither. The view model is injected through a component built from the
 * navigation arguments. onViewCreated then wires the click listeners, observes the view model's
 * PDF LiveData, fills in the texts and styles the buttons. Button taps pass a hint text built from
 * the disposition type and the names to the view model, and any file it emits is opened in another
 * activity.
 */
package de.priraria.steuerphone2020.feature.filing.success.view

import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentFilingSuccessBinding
import de.priraria.steuerphone2020.feature.filing.BaseSubmissionFragment
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository.DispositionType
import de.priraria.steuerphone2020.feature.filing.success.di.FilingSuccessModule
import de.priraria.steuerphone2020.feature.filing.success.viewmodel.IFilingSuccessViewModel
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.openPdfWithOtherActivity
import de.priraria.steuerphone2020.global.extensions.setBulletSpan
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible

import javax.inject.Inject

class FilingSuccessFragment : BaseSubmissionFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment keeps no view reference
     * afterwards; every access is null-safe, so calls made without a view do nothing.
     */
    private var binding: FragmentFilingSuccessBinding? = null

    @Inject
    lateinit var viewModel: IFilingSuccessViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root itself; apply
        // stores the binding before the root is returned.
        return FragmentFilingSuccessBinding.inflate(
            inflater,
            container,
            false
        ).apply { binding = this }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setText and styleButtons both read viewModel.ABAModel, so the lateinit viewModel must
        // already be injected when this runs.
        setUpClickListeners()
        initObservers()
        setText()
        styleButtons()

        setToolbarTitle(getString(R.string.filing_success_toolbar_title))
    }

    /**
     * Back navigation is ignored here; the bottom navigation button is this screen's way onward.
     */
    override fun navigateBack() {
        // no op
    }

    override fun injectDependencies() {
        // requireArguments throws if the fragment was created without arguments. If the
        // application or its component is null, the safe calls skip inject and viewModel stays
        // uninitialized.
        val args = FilingSuccessFragmentArgs.fromBundle(requireArguments())
        getApplication()
            ?.appComponent
            ?.getFilingSuccessComponent(
                FilingSuccessModule(
                    args.sendABAModel,
                    args.isSpecialAssessment,
                    args.isVoluntarySupportDocsResidentRequired,
                    args.isVoluntarySupportDosPartnerRequired,
                    args.currentFirstName
                )
            )?.inject(this)
    }

    override fun shouldShowToolbarUpButton(): Boolean {
        return false
    }

    /**
     * Throws ClassCastException if the injected implementation does not also implement
     * IBaseViewModel.
     */
    override fun getBaseViewModel(): IBaseViewModel = viewModel as IBaseViewModel

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun initObservers() {
        // Tied to viewLifecycleOwner so the observer is removed with the view; null emissions open
        // nothing.
        viewModel.PDFLiveData.observe(viewLifecycleOwner) { file ->
            file?.let { openPdfWithOtherActivity(it) }
        }
    }

    private fun setUpClickListeners() {
        binding?.filingSuccessBtnLoadDocuments?.setDebounceOnClickListener {
            // For ZUSAMMENVERANLAGUNG one document covers both people, so the unnamed hint is
            // used; otherwise the resident's name is formatted in, or an empty string when it is
            // null.
            val hintText =
                if (viewModel.ABAModel.dispositionType == DispositionType.ZUSAMMENVERANLAGUNG) {
                    getString(R.string.filing_success_single_doc_for_both)
                } else {
                    getString(R.string.filing_success_single, viewModel.ABAModel.residentName.orEmpty())
                }

            viewModel.onLoadRequiredSupportingDocumentsClicked(forPartner = false, docName = hintText)
        }

        binding?.filingSuccessBtnLoadDocumentsPartner?.setDebounceOnClickListener {
            // The partner hint is always the named form, whatever the disposition type.
            val hintText = getString(
                R.string.filing_success_single,
                viewModel.ABAModel.partnerName.orEmpty()
            )
            viewModel.onLoadRequiredSupportingDocumentsClicked(forPartner = true, docName = hintText)
        }

        bottomNavNextButton?.setDebounceOnClickListener {
            viewModel.setABAStatusAndNavigateToDialogOverview()
        }

        binding?.filingSuccessHintText?.setDebounceOnClickListener {
            // The resident hint takes precedence, and the partner hint is used only when it is
            // null; the signature hint follows after a blank line.
            val representativeHint =
                (viewModel.ABAModel.hintForRepresentative ?: viewModel.ABAModel.hintForRepresentativePartner) +
                        "\n\n" + getString(R.string.filing_success_signature_hint)

            showSimpleInfoPopup(representativeHint, R.string.hint)
        }
    }

    /**
     * The model's flags are nullable, so only an explicit true counts; the voluntary flag from the
     * view model also makes documents required.
     */
    private fun areSupportingDocsRequired(isForResident: Boolean): Boolean {
        return with(viewModel.ABAModel) {
            when (isForResident) {
                true -> supportingDocumentsRequired == true || viewModel.isVoluntarySupportDocsResidentRequired
                else -> supportingDocumentsRequiredForPartner == true || viewModel.isVoluntarySupportDocsPartnerRequired
            }
        }
    }

    /**
     * True when at least one person needs documents; for example resident true and partner false
     * gives true here but false for both.
     */
    private fun areSupportingDocumentsRequired(): Boolean {
        return areSupportingDocsRequired(true) || areSupportingDocsRequired(false)
    }

    private fun areSupportingDocumentsRequiredForBoth(): Boolean {
        return areSupportingDocsRequired(true) && areSupportingDocsRequired(false)
    }

    /**
     * The header and first paragraph switch to the document-required variants as soon as either
     * person needs documents.
     */
    private fun setText() = with(viewModel.ABAModel) {
        binding?.filingSuccessHeader?.text = getString(
            if (areSupportingDocumentsRequired()) {
                R.string.filing_success_supporting_documents_required_title
            } else {
                R.string.filing_success_title
            }
        )

        binding?.filingSuccessLoadDocs?.text = getString(
            if (areSupportingDocumentsRequired()) {
                R.string.filing_success_supporting_documents_required_text1
            } else {
                R.string.filing_success_text1
            }
        )

        binding?.filingSuccessNextSteps?.text = getNextStepsText()

        // GRUNDVERANLAGUNG shows the hint about other persons; every other disposition type shows
        // the partner hint.
        val text2 = if (this.dispositionType == DispositionType.GRUNDVERANLAGUNG) {
            R.string.filing_success_hint_other_persons
        } else {
            R.string.filing_success_hint_partner
        }

        binding?.filingSuccessHintText?.text = getString(text2)
        // ORs the underline flag onto the existing flags so the tappable hint looks like a link;
        // the 0 fallback only applies when the binding is null.
        binding?.filingSuccessHintText?.paintFlags =
            binding?.filingSuccessHintText?.paintFlags?.or(Paint.UNDERLINE_TEXT_FLAG) ?: 0
    }

    private fun styleButtons() = with(viewModel.ABAModel) {
        // Checked first because both single-person checks would also be true in this case and
        // would otherwise hide one button.
        if (areSupportingDocumentsRequiredForBoth()) {
            binding?.filingSuccessBtnLoadDocuments?.setToVisible()
            binding?.filingSuccessBtnLoadDocumentsPartner?.setToVisible()

            binding?.filingSuccessBtnLoadDocuments?.text =
                getString(R.string.filing_success_load_documents, this.residentName)
            binding?.filingSuccessBtnLoadDocumentsPartner?.text =
                getString(R.string.filing_success_load_documents, this.partnerName)
        } else if (areSupportingDocsRequired(true)) {
            binding?.filingSuccessBtnLoadDocuments?.setToVisible()
            binding?.filingSuccessBtnLoadDocumentsPartner?.setToGone()
            // With only one person shown, an empty name is formatted in, so the label carries no
            // name.
            binding?.filingSuccessBtnLoadDocuments?.text =
                getString(R.string.filing_success_load_documents, "")
        } else if (areSupportingDocsRequired(false)) {
            binding?.filingSuccessBtnLoadDocuments?.setToGone()
            binding?.filingSuccessBtnLoadDocumentsPartner?.setToVisible()
            binding?.filingSuccessBtnLoadDocumentsPartner?.text =
                getString(R.string.filing_success_load_documents, "")
        } else {
            binding?.filingSuccessBtnLoadDocuments?.setToGone()
            binding?.filingSuccessBtnLoadDocumentsPartner?.setToGone()
        }

        // Relabels the bottom button, whose listener calls
        // setABAStatusAndNavigateToDialogOverview.
        setBottomNavButtonToDoneCustom(getString(R.string.nav_to_overview), invert = false)
    }

    private fun getNextStepsText(): CharSequence {
        // Four steps when documents are required, three otherwise.
        val steps = if (areSupportingDocumentsRequired()) {
            listOf(
                SpannableString(getString(R.string.filing_success_supporting_documents_required_text2)),
                SpannableString(getString(R.string.filing_success_supporting_documents_required_text3)),
                SpannableString(getString(R.string.filing_success_supporting_documents_required_text4)),
                SpannableString(getString(R.string.filing_success_supporting_documents_required_text5)),
            )
        } else {
            listOf(
                SpannableString(getString(R.string.filing_success_text2)),
                SpannableString(getString(R.string.filing_success_text3)),
                SpannableString(getString(R.string.filing_success_text4)),
            )
        }

        var text: CharSequence = ""
        // Bullet spans need a Context; when the fragment has none, the steps are dropped and only
        // the keep-documents line is returned.
        context?.let { context ->
            steps.forEach { span ->
                span.setBulletSpan(context = context)
                text = TextUtils.concat(text, span)
            }
        }

        // The closing keep-documents line is appended without a bullet.
        return TextUtils.concat(text, getString(R.string.filing_success_keep_documents))
    }
}
