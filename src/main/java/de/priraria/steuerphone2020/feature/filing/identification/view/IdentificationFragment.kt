/*
 * Runs the identification step of the filing flow for the identity provider named in the
 * navigation arguments. On the PostIdent path a case id is loaded, copied to the clipboard and
 * handed to an external app. On the other path (YES, also used for unknown providers) a URL is
 * opened in a Chrome custom tab and the result comes back as a deep-link URI. The injected view
 * model publishes four LiveData streams that this fragment observes to reconfigure the bottom
 * navigation's next button and to show popups. Several paths rebind the next button's click
 * listener, so whichever ran last decides what the button does. onResume counts resumes, so status
 * checks and long polling start only once the user comes back to the fragment.
 */
package de.priraria.steuerphone2020.feature.filing.identification.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentIdentificationBinding
import de.priraria.steuerphone2020.feature.filing.BaseSubmissionFragment
import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationViewModel
import de.priraria.steuerphone2020.feature.filing.identification.IdentityStatus
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationModule
import de.priraria.steuerphone2020.feature.filing.identification.view_model.IdentificationModel
import de.priraria.steuerphone2020.feature.tracking.Tracking
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.openChromeCustomTab
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.showInfoPopup
import de.priraria.steuerphone2020.global.repository.IdentityProvider
import de.priraria.steuerphone2020.global.view.PopupDialogBuilder
import de.priraria.steuerphone2020.global.view.handlePostIdentStateLiveData

import javax.inject.Inject

import timber.log.Timber

class IdentificationFragment : BaseSubmissionFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment does not hold a destroyed
     * view tree; every access goes through safe calls, so touching it outside that window does
     * nothing instead of crashing.
     */
    private var binding: FragmentIdentificationBinding? = null

    @Inject
    lateinit var viewModel: IIdentificationViewModel
    /**
     * Stays null until a model without an error arrives, and setupBottomNav passes whether it is
     * null as the first argument when configuring the PostIdent next button.
     */
    private var postIdentCaseId: String? = null
    private var postIdenAppPackageName: String? = null
    /**
     * Only onResume increments this, and only for PostIdent, so it stays 0 for any other provider.
     * The first resume makes it 1 and skips the checks; a later return makes it 2 or more.
     */
    private var fragmentResumeCount: Int = 0

    override fun injectDependencies() {
        // The component is built with the provider parsed from the arguments. If the application
        // or its component is null, nothing is injected and the lateinit viewModel throws on its
        // first access.
        val identificationComponent = getApplication()?.appComponent?.getIdentificationComponent(
            IdentificationModule(getIdentityProviderFromArgs())
        )
        identificationComponent?.inject(this)
    }

    override fun getBaseViewModel(): IBaseViewModel {
        return viewModel as IBaseViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentIdentificationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Observers are registered before the list adapter and click listeners are set up.
     * setupBottomNav runs once before and once after setClickListeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(getString(R.string.identify))
        setupBottomNav()
        showBottomNavNextButton(false)
        observeIdentificationViewModel()
        // Starts with no case id; observeIdentificationViewModel replaces this adapter once a
        // model without an error arrives.
        setupListAdapter(null)
        setClickListeners()
        setupBottomNav()
    }

    /**
     * Reads the "error" query parameter from the returned deep link. A URI without it yields null,
     * which counts as success; for example "...?error=canceled" leads to no action at all.
     */
    fun showYesIdentResult(uri: Uri) {
        val error = uri.getQueryParameter("error")
        onYesIdentificationDeepLinkResult(error)
    }

    internal fun setupBottomNav() {
        showBottomNav(true)
        showBottomNavBackButton(false)
        // PostIdent passes whether no case id is known yet together with the PostIdent label.
        // Every other provider, UNKNOWN included, passes false with the YES label.
        when (getIdentityProviderFromArgs()) {
            IdentityProvider.POSTIDENT -> setBottomNavButtonToNextAndShow(
                postIdentCaseId == null,
                getString(R.string.go_to_postident)
            )
            else -> setBottomNavButtonToNextAndShow(false, getString(R.string.go_to_yes))
        }
    }

    private fun setupListAdapter(postIdentCaseId: String?) {
        // A new adapter is built on each call. The third argument is a callback that shows the YES
        // info popup.
        val listAdapter = IdentificationListAdapter(
            this.getIdentityProviderFromArgs(),
            postIdentCaseId,
            {
                showSimpleInfoPopup(
                    getString(R.string.yes_ident_popup_msg),
                    R.string.yes_ident_popup_title
                )
            }
        )
        binding?.identificationList?.apply {
            adapter = listAdapter
        }
    }

    private fun observeIdentificationViewModel() {
        viewModel.getIdentificationModelLiveData().observe(
            viewLifecycleOwner,
            object : Observer<IdentificationModel> {
                override fun onChanged(model: IdentificationModel) {
                    // A model without an error stores the case id and package name used by the
                    // next-button listener; a model with an error either unlocks the way to filing
                    // or shows an error popup.
                    when {
                        // Everything is fine, identification can be triggered
                        !model.error -> {
                            postIdentCaseId = model.postIdentCaseId
                            postIdenAppPackageName = model.postIdentPackageName

                            // Refresh adapter for post-ident case id
                            setupListAdapter(postIdentCaseId)
                            setupBottomNav()

                            // Copy case id to clipboard if we have one
                            model.postIdentCaseId?.let(::copyCaseIdToClipboard)
                        }

                        // We have an error when trying to load data for the current identification
                        else -> {
                            // alreadyIdentifiedError is a nullable flag, so null is treated the
                            // same as false.
                            val userAlreadyIdentified = model.alreadyIdentifiedError == true
                            showBottomNavNextButton(userAlreadyIdentified)
                            when {
                                // User is already identified -> show next button
                                userAlreadyIdentified -> {
                                    // The next button now leads to filing, and the completion
                                    // handling runs; that handling checks the popup-shown flag, so
                                    // it does nothing if the popup was already shown.
                                    setNextButtonToGoToFiling()
                                    handlePostIdentCompletedState()
                                }
                                // If no error specified show generic error message
                                else -> {
                                    // Don't show error popup if success popup already shown or identification pending
                                    if (!viewModel.postIdentificationSuccessPopupShown() &&
                                        model.identificationPendingError != true
                                    ) {
                                        // Shown only when no success popup has been shown yet and
                                        // the pending flag is not true; a null pending flag counts
                                        // as not pending.
                                        showInfoPopup(
                                            R.string.identification_error,
                                            R.string.identification_state_failed_web
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        )

        viewModel.getPostIdentStateLiveData().observe(
            viewLifecycleOwner,
            object : Observer<IdentityStatus?> {
                override fun onChanged(status: IdentityStatus?) {
                    // Every named status returns early. Only null or a status not listed here
                    // reaches the hand-off to the main activity and the reset of the click
                    // listeners below.
                    when (status) {
                        IdentityStatus.COMPLETED -> {
                            // Identification completed -> show next button
                            setNextButtonToGoToFiling()
                            handlePostIdentCompletedState()
                            return
                        }
                        // The pending popup appears only while the success popup has not been
                        // shown. Its neutral button turns the next button into a manual status
                        // re-check. Long polling is requested whether or not the popup appears.
                        IdentityStatus.REVIEW_PENDING -> {
                            // Identification pending, check again
                            if (!viewModel.postIdentificationSuccessPopupShown()) {
                                showInfoPopup(
                                    R.string.user_successfully_identified_title,
                                    getString(R.string.identification_state_pending),
                                    neutralBtnCallBack = {
                                        // Change next button text
                                        bottomNavNextButton?.setText(getString(R.string.next))

                                        bottomNavNextButton?.setDebounceOnClickListener {
                                            // Check if user's identification is completed,
                                            // updates postident state
                                            viewModel.checkIfUserIsIdentified()
                                        }

                                        // Show next button to continue
                                        setBottomNavButtonToNextAndShow(false)
                                    }
                                )
                            }
                            startLongPollForIdentityStatus()
                            return
                        }
                        IdentityStatus.IN_PROGRESS -> {
                            // Identification in progress, check again
                            startLongPollForIdentityStatus()
                            return
                        }
                        IdentityStatus.FAILED, IdentityStatus.FRAUD -> {
                            // FAILED and FRAUD hide the next button before the main activity
                            // handles the state, and they skip the click-listener reset below.
                            showBottomNavNextButton(false)
                            getMainActivity()?.handlePostIdentStateLiveData(status)
                            return
                        }
                        else -> {/* Do nothing */
                        }
                    }

                    // Let the main activity handle the remaining postident states
                    getMainActivity()?.handlePostIdentStateLiveData(status!!)

                    // Set up click listeners and bottom nav again
                    setClickListeners()
                    setupBottomNav()
                }
            }
        )

        viewModel.getYesIdentStateLiveData().observe(
            viewLifecycleOwner,
            object : Observer<IdentityStatus?> {
                override fun onChanged(status: IdentityStatus?) {
                    // COMPLETED goes straight to filing. Any other value, null included, shows the
                    // general error popup with retry and back buttons.
                    when (status) {
                        IdentityStatus.COMPLETED -> {
                            viewModel.goToFiling()
                            return
                        }
                        else -> showYesIdentGeneralError()
                    }
                }
            }
        )

        viewModel.getYesIdentUrlLiveData().observe(
            viewLifecycleOwner,
            object : Observer<String> {
                override fun onChanged(url: String) {
                    // Each URL emitted opens in a custom tab. The outcome comes back later through
                    // showYesIdentResult.
                    openChromeCustomTab(requireContext(), url)
                }
            }
        )
    }

    internal fun setClickListeners() {
        // The back button always navigates back, for every provider.
        bottomNavBackButton?.setDebounceOnClickListener {
            navigateBack()
        }

        bottomNavNextButton?.setDebounceOnClickListener {
            when (getIdentityProviderFromArgs()) {
                IdentityProvider.POSTIDENT -> {
                    // Nothing happens until both values are known, that is, before the first model
                    // without an error arrives or after only error models.
                    if (postIdenAppPackageName != null && postIdentCaseId != null) {
                        // Saving case id until identification needs to be checked
                        viewModel.savePendingPostIdent(this.postIdentCaseId)

                        // Open correct app to start identification (or download app)
                        postIdenAppPackageName?.let { openPostIdentAppOrPlayStore(it) }
                    }
                }
                else -> viewModel.startYesIdentification()
            }
        }
    }

    /**
     * Maps the deep-link error value to a reaction. null is tracked as success and opens a popup
     * whose button re-checks the status. "account_selection_requested" restarts at once.
     * "canceled" does nothing. The two data and bank cases offer a way back. "access_denied"
     * offers retry or back. Any other value gets the general error popup.
     */
    private fun onYesIdentificationDeepLinkResult(result: String?) {
        when (result) {
            null -> {
                Tracking.track(Tracking.Type.IDENTIFIED_YES)
                // The success popup has only a neutral button. Dismissing it triggers
                // checkIfUserIsIdentified, so the final status arrives through the YES state
                // LiveData.
                val popup = PopupDialogBuilder()
                    .setTitle(R.string.yes_ident_popup_success_title)
                    .setContentText(getString(R.string.yes_ident_popup_success_msg))
                    .setNeutralButtonText(R.string.yes_ident_popup_success_btn_positive)
                    .create()
                IdentificationSucceededPopupFragment.newInstance(popup).apply {
                    setNeutralButtonListener { dialogFragment, _, _ ->
                        dialogFragment?.dismiss()
                        viewModel.checkIfUserIsIdentified()
                    }
                    show(this@IdentificationFragment.childFragmentManager, tag)
                }
            }
            "account_selection_requested" -> {
                viewModel.startYesIdentification()
            }
            "canceled" -> {
                /* nop */
            }
            "data_insufficient" -> {
                val title = getString(R.string.yes_ident_popup_insufficient_data_title)
                val msg = getString(R.string.yes_ident_popup_insufficient_data_msg)
                // The popup's single button leads back out of the fragment rather than retrying,
                // and the unsupported-bank case below does the same.
                showSimpleInfoPopup(
                    msg,
                    title,
                    R.string.yes_ident_popup_insufficient_data_btn
                ) { navigateBack() }
            }
            "unsupported_bank" -> {
                val title = getString(R.string.yes_ident_popup_bank_not_supported_title)
                val msg = getString(R.string.yes_ident_popup_bank_not_supported_msg)
                showSimpleInfoPopup(
                    msg,
                    title,
                    R.string.yes_ident_popup_bank_not_supported_btn
                ) { navigateBack() }
            }
            "access_denied" -> {
                showInfoPopup(
                    R.string.yes_ident_popup_cancelled_title,
                    getString(R.string.yes_ident_popup_cancelled_msg),
                    null,
                    R.string.yes_ident_popup_cancelled_btn_positive,
                    R.string.yes_ident_popup_cancelled_btn_negative,
                    neutralBtnCallBack = {
                        viewModel.startYesIdentification()
                    },
                    negativeBtnCallBack = {
                        navigateBack()
                    }
                )
            }
            else -> {
                showYesIdentGeneralError()
            }
        }
    }

    private fun showYesIdentGeneralError() {
        // The neutral button restarts the YES flow and the negative button navigates back. This
        // popup is shared by unknown deep-link errors and by YES states other than COMPLETED.
        showInfoPopup(
            R.string.yes_ident_popup_error_title,
            getString(R.string.yes_ident_popup_error_msg),
            null,
            R.string.yes_ident_popup_error_btn_positive,
            R.string.yes_ident_popup_error_btn_negative,
            neutralBtnCallBack = {
                viewModel.startYesIdentification()
            },
            negativeBtnCallBack = {
                navigateBack()
            }
        )
    }

    /**
     * Guarded by the popup-shown flag, so repeated COMPLETED or already-identified events run this
     * body once. The tracking event has its own flag, so it is sent at most once even if the popup
     * flag is reset. The body also clears the saved case id and stops the main activity's
     * long-running status check.
     */
    fun handlePostIdentCompletedState() {
        // Don't show completion popup multiple times
        if (!viewModel.postIdentificationSuccessPopupShown()) {
            // Track if not tracked before
            if (!viewModel.postIdentificationTracked()) {
                Tracking.track(Tracking.Type.IDENTIFIED_POSTIDENT)
                viewModel.setPostIdentificationTracked(true)
            }
            // Remove saved case id after identification completed
            viewModel.savePendingPostIdent(null)
            viewModel.setPostIdentificationSuccessPopupShown(true)
            showIdentificationCompletedPopup()
            // Stop the long running identity status check
            getMainActivity()?.longRunningTaskIdentificationViewModel?.stopLongRunningTask()
        }
    }

    /**
     * Both callers sit on the PostIdent path, where the counter is at least 1 after the first
     * resume. Polling therefore starts only from the second resume onward.
     */
    internal fun startLongPollForIdentityStatus() {
        // Only start check after the fragment was resumed more than once
        if (fragmentResumeCount > 1) {
            getMainActivity()?.longRunningTaskIdentificationViewModel?.longRunningCheckIfUserIsIdentified()
        }
    }

    private fun showIdentificationCompletedPopup() {
        // The completion popup has next and back buttons, but only the neutral "next" button gets
        // a listener here, and it dismisses the popup and goes to filing.
        val popup = PopupDialogBuilder()
            .setTitle(R.string.user_successfully_identified_title)
            .setContentText(getString(R.string.user_successfully_identified_text))
            .setNeutralButtonText(R.string.next)
            .setNegativeButtonText(R.string.back)
            .create()
        IdentificationSucceededPopupFragment.newInstance(popup).apply {
            setNeutralButtonListener { dialogFragment, _, _ ->
                dialogFragment?.dismiss()
                viewModel.goToFiling()
            }
            show(this@IdentificationFragment.childFragmentManager, tag)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun getIdentityProviderFromArgs(): IdentityProvider {
        // The provider string from the navigation arguments is parsed; a value that
        // createFromString does not recognise becomes UNKNOWN, which the other methods treat like
        // YES. requireArguments throws if the fragment has no arguments.
        return IdentificationFragmentArgs
            .fromBundle(requireArguments())
            .identityProvider.let { identityProviderString ->
                IdentityProvider.createFromString(identityProviderString) ?: IdentityProvider.UNKNOWN
            }
    }

    override fun onResume() {
        super.onResume()

        // Load identity status when the fragment is resumed again for post ident
        if (getIdentityProviderFromArgs() == IdentityProvider.POSTIDENT &&
            ++fragmentResumeCount > 1
        ) {
            viewModel.checkIfUserIsIdentified()
        }
    }

    /**
     * Replaces whatever listener the next button had before, such as the PostIdent launch or the
     * pending re-check.
     */
    internal fun setNextButtonToGoToFiling() {
        setBottomNavButtonToNextAndShow(false)
        bottomNavNextButton?.setDebounceOnClickListener {
            viewModel.goToFiling()
        }
    }

    // Save case id to clipboard
    private fun copyCaseIdToClipboard(caseId: String) {
        // The clip label comes from a string resource and the clip text is the raw case id.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(
            requireContext().getString(R.string.post_ident_case_nr),
            caseId
        )
        // A SecurityException from the clipboard is logged and swallowed, so failing to copy never
        // blocks the identification flow.
        try {
            clipboard.setPrimaryClip(clip)
        } catch (e: SecurityException) {
            Timber.e(e)
        }
    }

    private fun openPostIdentAppOrPlayStore(appPackageName: String) {
        try {
            val packageManager = requireContext().packageManager
            // A null launch intent means the package is not installed; throwing here sends control
            // to the same fallback as a failed start.
            val launchIntent = packageManager.getLaunchIntentForPackage(appPackageName)
                ?: throw Exception("PostIdent app not found")
            requireContext().startActivity(launchIntent)
        } catch (e: Exception) {
            // The first failure is logged at debug level only, because the Play Store fallback
            // follows.
            Timber.d(e)
            try {
                // Opens the store page for the same package id through ACTION_VIEW. If that fails
                // too, the error is only logged and the user stays on this screen.
                requireContext().startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}
