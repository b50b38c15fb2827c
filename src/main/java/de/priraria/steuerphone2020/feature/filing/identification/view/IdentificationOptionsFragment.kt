/*
 * Shows the screen where the user picks how to identify: it inflates a view binding, sets the
 * toolbar title, hides the bottom-nav back button, wires the subheader link to an info popup and
 * sends the two option taps to the injected view model. The binding exists only from onCreateView
 * to onDestroyView, so every use goes through `?.` and does nothing when no view is attached.
 * `viewModel` is field-injected through `injectDependencies`, and the click handlers read it only
 * after a tap.
 */
package de.priraria.steuerphone2020.feature.filing.identification.view

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentIdentificationOptionsBinding
import de.priraria.steuerphone2020.feature.filing.BaseSubmissionFragment
import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationOptionsViewModel
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationOptionsModule
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.setBulletSpan
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setTextAndLinkClickListeners
import de.priraria.steuerphone2020.global.extensions.showInfoPopup
import javax.inject.Inject

class IdentificationOptionsFragment : BaseSubmissionFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; outside that window it is null.
     */
    private var binding: FragmentIdentificationOptionsBinding? = null

    private var postIdentCaseId: String? = null

    /**
     * Filled by injectDependencies; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModel: IIdentificationOptionsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentIdentificationOptionsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(getString(R.string.identify))
        showBottomNavBackButton(false)

        initViews()

        observeIdentificationOptions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to release the
        // destroyed view hierarchy.
        binding = null
    }

    /**
     * The `?.apply` returns the binding, or null without attaching any listener when no view
     * exists.
     */
    private fun initViews() = binding?.apply {
        // The trailing lambda runs when the link inside the subheader text is tapped and opens the
        // explanation popup.
        subHeader.setTextAndLinkClickListeners(
            stringId = R.string.ident_options_subheader,
            isPrimaryLink = true,
            { showPostIdentInfoPopup() }
        )

        // Each option button only forwards the tap to its matching view model call.
        yesIdentification.setDebounceOnClickListener {
            viewModel.goToYesIdentification()
        }

        postIdentIdentification.setDebounceOnClickListener {
            viewModel.goToPostIdentIdentification()
        }
    }

    /**
     * Every step is a safe call, so a missing application or component skips injection silently
     * and leaves `viewModel` uninitialized.
     */
    override fun injectDependencies() {
        (getApplication()?.appComponent?.getIdentificationOptionsComponent(IdentificationOptionsModule()))?.inject(
            this
        )
    }

    override fun getBaseViewModel(): IBaseViewModel {
        // The cast requires the injected implementation to also implement IBaseViewModel,
        // otherwise a ClassCastException is thrown.
        return viewModel as IBaseViewModel
    }

    private fun setupBottomNav() {
        showBottomNav(true)
        // Whether postIdentCaseId is null is passed as the first argument.
        setBottomNavButtonToNextAndShow(
            postIdentCaseId == null,
            getString(R.string.go_to_postident)
        )
        showBottomNavBackButton(true)
    }

    private fun observeIdentificationOptions() {
    }

    private fun showPostIdentInfoPopup() {
        val titleBoldPrefix = getString(R.string.who_has_to_identifiy_list_title_prefix)

        val title = SpannableString(
            getString(R.string.who_has_to_identifiy_list_title, titleBoldPrefix)
        )

        // indexOf gives -1 when the formatted title lacks the prefix, and bolding is then skipped;
        // e.g. prefix length 3 at index 0 bolds characters 0 to 3.
        val indexPrefix = title.indexOf(titleBoldPrefix)
        if (indexPrefix > -1) {
            title.setSpan(
                StyleSpan(Typeface.BOLD),
                indexPrefix,
                indexPrefix + titleBoldPrefix.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        val bullets = listOf(
            SpannableString(getString(R.string.who_has_to_identifiy_text_1)),
            SpannableString(getString(R.string.who_has_to_identifiy_text_2)),
            SpannableString(getString(R.string.who_has_to_identifiy_text_3))
        )
        // setBulletSpan changes each SpannableString in place, so the list is reused below.
        bullets.forEach { bullet ->
            bullet.setBulletSpan(requireContext())
        }

        // TextUtils.concat keeps the spans; the title comes first, then the three bullets by fixed
        // index, which matches the three-element list.
        showInfoPopup(
            resIdTitle = R.string.who_has_to_identifiy_title,
            contentTextSpannable = TextUtils.concat(title, bullets[0], bullets[1], bullets[2])
        )
    }
}
