/*
 * Offers a choice of identity verification providers, hides the ones the view model's state
 * excludes, and hands each provider click to the view model along with the navigation arguments.
 * onCreateView sets the toolbar title and inflates the binding. onViewCreated applies provider
 * visibility and then binds text and click handlers, and onDestroyView drops the binding. A link
 * in the subheader opens a dialog built from a bold-highlighted terms sentence followed by three
 * styled paragraphs. The header and subheader depend on the isVerified argument, and one
 * disclaimer depends on a feature flag read through the remote config repository.
 */
package de.priraria.feature.ident

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import databinding.IdentificationOptionsBinding
import de.priraria.core.network.api.modules.identity.entities.IdentityProvider
import de.priraria.feature.ident.viewModel.IdentificationOptionsViewModel
import featureflags.FeatureFlags
import base.BaseFragment
import identfeature.R
import identoptions.IdentificationOptions
import javax.inject.Inject
import navigation.NavigateViewModel
import remoteconfig.RemoteConfigRepository
import toolbar.ToolbarUiState
import viewextensions.applyStyle
import viewextensions.debounceClick
import viewextensions.setLinks
import viewhelpers.ViewVisibilityHelper
import dialogs.showDialog

@AndroidEntryPoint(BaseFragment::class)
class IdentificationOptionsFragment : Hilt_IdentificationOptionsFragment() {
    @Inject
    lateinit var remoteConfigRepository: RemoteConfigRepository
    private val viewModel: IdentificationOptionsViewModel by viewModels()
    private val args: IdentificationOptionsFragmentArgs by navArgs()
    /**
     * Resolved once, on first use in bindViews. It is the Verified variant when isVerified is true
     * and Unverified otherwise, and it supplies the header and subheader text.
     */
    private val options: IdentificationOptions by lazy {
        if (args.isVerified) IdentificationOptions.Verified() else IdentificationOptions.Unverified()
    }
    /**
     * Copies the default toolbar config with every visibleItems entry mapped to false, so no
     * toolbar items show. The title is added in onCreateView.
     */
    private val toolbarConfig =
        ToolbarUiState.defaultConfig().copy(visibleItems = ToolbarUiState.defaultConfig().visibleItems.mapValues { false })
    /**
     * Set in onCreateView and cleared in onDestroyView. Every use goes through a null-safe call,
     * so code that runs after the view is gone does nothing.
     */
    private var binding: IdentificationOptionsBinding? = null

    override fun shouldShowToolbarUpButton() = true

    /**
     * The base fragment drives navigation through this screen's view model.
     */
    override val navigateViewModel: NavigateViewModel get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        toolbarRepository.updateConfig(toolbarConfig.copy(title = getString(R.string.identification_options_title)))
        binding = IdentificationOptionsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Visibility is applied before bindViews. Both calls rely on the binding created in
        // onCreateView.
        applyStates()
        bindViews()
    }

    private fun bindViews() {
        binding?.apply {
            headerText.text = getString(options.titleRes)
            subHeader.setLinks(options.subHeader, true, ::showTerms)

            // All three handlers pass isFromOnboarding as comingFromCarousel and isVerified as
            // comingFromSupportingDocuments. Only the provider differs between them.
            verimiIdentification.debounceClick {
                viewModel.openIdentification(
                    provider = IdentityProvider.VERIMI,
                    comingFromCarousel = args.isFromOnboarding,
                    comingFromSupportingDocuments = args.isVerified
                )
            }

            yesIdentification.debounceClick {
                viewModel.openIdentification(
                    provider = IdentityProvider.YES,
                    comingFromCarousel = args.isFromOnboarding,
                    comingFromSupportingDocuments = args.isVerified
                )
            }

            postIdentIdentification.debounceClick {
                viewModel.openIdentification(
                    provider = IdentityProvider.POSTIDENT,
                    comingFromCarousel = args.isFromOnboarding,
                    comingFromSupportingDocuments = args.isVerified
                )
            }

            // The flag state picks one of two disclaimer strings for the YES option.
            val yesDisclaimerText = if (FeatureFlags.isEnabled(remoteConfigRepository)) {
                R.string.yes_disclaimer_feature_enabled
            } else {
                R.string.yes_disclaimer_feature_disabled
            }
            yesDisclaimer.setText(yesDisclaimerText)
        }
    }

    private fun applyStates() {
        val state = viewModel.getIdentificationOptions()
        binding?.apply {
            ViewVisibilityHelper.setVisible(verimiIdentification, state.showVerimi())
            ViewVisibilityHelper.setVisible(yesIdentification, state.showYes())
            ViewVisibilityHelper.setVisible(postIdentIdentification, state.showPostIdent())
        }
    }

    private fun showTerms() {
        val terms = getString(R.string.identification_terms_highlight)
        val termsSpannable = SpannableString(getString(R.string.identification_terms_text, terms))

        // Set the style of the terms to bold
        val startIndex = termsSpannable.indexOf(terms)
        // indexOf returns -1 when the formatted text does not contain the highlight, and then no
        // span is set. For example, a highlight of length 5 found at index 10 is bolded over 10 to
        // 15, with the end exclusive.
        if (startIndex > -1) {
            termsSpannable.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                startIndex + terms.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        val paragraph = listOf(
            SpannableString(getString(R.string.identification_terms_paragraph_one)),
            SpannableString(getString(R.string.identification_terms_paragraph_two)),
            SpannableString(getString(R.string.identification_terms_paragraph_three))
        )
        // Each paragraph is styled with the fragment's context before it is concatenated.
        paragraph.forEach { it.applyStyle(context) }

        // TextUtils.concat keeps each piece's spans. The terms sentence comes first, then
        // paragraphs one to three, with no separator added between them.
        showDialog(
            titleRes = R.string.identification_terms_title,
            message = TextUtils.concat(
                termsSpannable,
                *paragraph.toTypedArray()
            )
        )
    }
}
