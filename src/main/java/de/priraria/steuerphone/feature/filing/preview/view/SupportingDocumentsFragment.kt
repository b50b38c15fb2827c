/*
 * Shows a supporting-documents text screen inside the submission flow. The HTML string passed as
 * the fragment's "text" argument is parsed and put into a text view. The bottom button, labelled
 * with supportingDocumentsDone, leaves the screen through back handling. The view binding exists
 * only between onCreateView and onDestroyView, and the ViewModel also serves as navigateViewModel
 * for the base fragment.
 */
package de.priraria.steuerphone.feature.filing.preview.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import dagger.hilt.android.AndroidEntryPoint
import de.priraria.steuerphone.feature.filing.BaseSubmissionFragment

import de.priraria.steuerphone.feature.filing.preview.viewmodel.SupportingDocumentsViewModel

import im.StringRes

import extensions.setSafeOnClickListener

import html.parseHtml

import navigation.NavigateViewModel

import databinding.FragmentSupportingDocumentsBinding

@AndroidEntryPoint(BaseSubmissionFragment::class)
class SupportingDocumentsFragment : Hilt_SupportingDocumentsFragment() {

    /**
     * Nullable because the binding is set in onCreateView and cleared in onDestroyView, so the
     * fragment does not keep views after they are destroyed.
     */
    private var binding: FragmentSupportingDocumentsBinding? = null

    private val viewModel: SupportingDocumentsViewModel by viewModels()

    override val navigateViewModel: NavigateViewModel get() = viewModel

    override fun shouldShowToolbarUpButton(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Pushes this screen's toolbar configuration to the shared toolbarRepository before the
        // layout is inflated.
        toolbarRepository.update(toolbarConfiguration)
        binding = FragmentSupportingDocumentsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call on binding skips the update if the view is already gone; the text comes
        // from the arguments and is parsed as HTML with the current context.
        binding?.supportingDocumentsText?.setText(parseHtml(getTextFromArgs(), context))
        setBottomNavButtonToDoneCustom(getString(StringRes.supportingDocumentsDone), false)
        // The done button does not navigate forward; it hands the press to the activity's back
        // handling, so the previous screen is shown again.
        bottomNavNextButton?.setSafeOnClickListener { _ -> activity?.onBackPressed() }
    }

    private fun getTextFromArgs(): String {
        // Returns an empty string when the fragment has no arguments bundle. If a bundle exists
        // but has no "text" key, fromBundle throws IllegalArgumentException instead of falling
        // back.
        return with (arguments) { if (this != null) SupportingDocumentsFragmentArgs.fromBundle(this).text else "" }
    }
}
