/*
 * Runs an identity-verification screen for the VERIMI, POSTIDENT and YES providers. The provider
 * and display mode come from the navigation arguments and are passed to a custom view-model
 * factory. onViewCreated sets up the action button and subscribes to the view model's LiveData
 * streams, turning state, identity status, PostIdent result codes and per-provider status events
 * into dialogs, toasts or calls on the host activity. Redirect URIs come in through
 * handleIdentifiedUri and handleErrorUri, where the "error" query parameter picks either a success
 * popup or an error dialog. resumeCount and retryOnResume carry state across lifecycle callbacks,
 * and the binding exists only between onCreateView and onDestroyView.
 */
package de.priraria.feature.ident

import dagger.hilt.android.AndroidEntryPoint
import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.navArgs
import com.google.gson.reflect.TypeToken
import de.priraria.core.network.api.modules.identity.entities.IdentityProvider
import de.priraria.core.network.api.modules.identity.entities.IdentityStatus
import de.priraria.steuerphone.ui.PopupDialogFragment
import de.belviria.ident.api.core.PostidentSdk
import base.BaseFragment
import dk.IdentificationArgs
import dk.IdentificationStrings
import remoteconfig.RemoteConfigRepository
import ek.CaseListAdapter
import fk.IdentificationBinding
import json.JsonValueParser
import gk.DisplayConfig
import tracking.AnalyticsEvent
import popup.PopupDataBuilder
import ks.StringResourceIds
import lk.NavigationState
import logging.AppLogger
import jk.IdentificationHost
import jk.toRemoteFlags
import toolbar.ToolbarUiState
import viewutils.copyToClipboard
import qf.openStore
import extensions.setClickListener
import extensions.showToast
import navigation.NavigateViewModel
import alert.showAlertDialog
import dialogs.showDialog
import fragments.FragmentHosts
import javax.inject.Inject

@AndroidEntryPoint(BaseFragment::class)
class IdentificationFragment : Hilt_IdentificationFragment() {

    /**
     * Builds NavigationState from the parsed provider and display config; it is used only inside
     * ViewModelFactory, when the lazy viewModel is created for the first time.
     */
    @Inject
    lateinit var viewModelFactory: NavigationState.Factory

    @Inject
    lateinit var remoteConfigRepository: RemoteConfigRepository

    private val navArgs by navArgs<IdentificationArgs>()
    /**
     * The view model is created on first access and scoped to this fragment by ViewModelProvider.
     * The custom factory therefore runs once, and later accesses return the same instance, even
     * after the view is recreated.
     */
    val viewModel: NavigationState by lazy {
        ViewModelProvider(this, ViewModelFactory())[NavigationState::class.java]
    }

    /**
     * Every use goes through ?., so calls made after onDestroyView sets this to null do nothing.
     */
    private var binding: IdentificationBinding? = null
    private var hasCaseId = false
    /**
     * Set to true only when the user confirms a PostIdent error dialog. It is never reset, so
     * onResume cancels on every later PostIdent resume.
     */
    private var retryOnResume = false
    /**
     * Incremented only for POSTIDENT, because && short-circuits in onResume. For other providers
     * it stays 0, so notifyFlowCompleted never reaches the host.
     */
    private var resumeCount = 0

    /**
     * Copies the default config and maps every visibleItems entry to false, so a map such as
     * {a=true, b=true} becomes {a=false, b=false} and all toolbar items are hidden. onCreateView
     * then adds the title.
     */
    private val toolbarConfig: ToolbarUiState.ToolbarConfig = ToolbarUiState
        .defaultConfig()
        .copy(visibleItems = ToolbarUiState.defaultConfig().visibleItems.mapValues { false })

    /**
     * With the defaults, the button is shown with the generic label. Callers that pass only a
     * listener (showWaitState, the review-pending dialog) therefore also reset the label to
     * actionButtonLabel.
     */
    private fun setActionButton(
        visibility: Boolean = true,
        textId: Int = StringResourceIds.actionButtonLabel,
        listener: View.OnClickListener
    ) {
        binding?.actions?.button?.apply {
            isVisible = visibility
            setText(textId)
            setClickListener(listener)
        }
    }

    private fun copyToClipboard(caseId: String) {
        context?.let { context ->
            copyToClipboard(caseId, context, context.getString(IdentificationStrings.caseIdClipboardLabel))
        }
    }

    /**
     * Title, message and default button text come from identificationConfig; when isFlagSet is
     * true the close label replaces the button text. Each call builds a new dialog, and callers
     * attach their own view binder.
     */
    private fun createPopupDialog(): PopupDialogFragment = PopupDialogFragment.newInstance(
        PopupDataBuilder()
            .title(viewModel.identificationConfig.titleRes)
            .message(getString(viewModel.identificationConfig.messageRes))
            .positiveButton(if (isFlagSet) StringResourceIds.closeButtonLabel else viewModel.identificationConfig.buttonRes)
            .build()
    )

    /**
     * navArgs is read only when an arguments bundle exists. Without one, or when isExpanded is
     * false, the result is Compact.
     */
    private fun buildDisplayConfig(): DisplayConfig = if (arguments != null)
        if (navArgs.isExpanded) DisplayConfig.Expanded() else DisplayConfig.Compact()
    else
        DisplayConfig.Compact()

    /**
     * Recomputed on every access by parsing navArgs.provider as JSON. It falls back to UNKNOWN
     * when there are no arguments or parsing returns null, and UNKNOWN leaves the action button
     * untouched.
     */
    private val identityProvider: IdentityProvider
        get() = if (arguments != null)
            JsonValueParser<IdentityProvider>(TypeToken.get(IdentityProvider::class.java)).parse(navArgs.provider)
                ?: IdentityProvider.UNKNOWN
        else
            IdentityProvider.UNKNOWN

    /**
     * Read from the arguments bundle on every access; false when there is no bundle.
     */
    private val isFlagSet: Boolean
        get() = arguments?.let { IdentificationFlowArgs.fromBundle(it).flag } ?: false


    /**
     * Both overloads ignore modelClass and return the NavigationState from viewModelFactory
     * through an unchecked cast. They only fit requests for NavigationState, as made by the
     * viewModel property.
     */
    private inner class ViewModelFactory : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return viewModelFactory.create(identityProvider, buildDisplayConfig()) as T
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            return viewModelFactory.create(identityProvider, buildDisplayConfig()) as T
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before inflation, each time the view is created, so the title is set again after
        // view recreation.
        this.toolbarRepository.update(this.toolbarConfig.copy(title = this.getString(IdentificationStrings.identificationTitle)))
        binding = IdentificationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed view hierarchy. The fragment instance and its view model remain.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Example: the user confirms a PostIdent error (retryOnResume = true), leaves for the
        // PostIdent app and returns. resumeCount becomes 2, so cancel runs. The first resume, at
        // count 1, never cancels.
        if (this.identityProvider == IdentityProvider.POSTIDENT && ++resumeCount > 1 && retryOnResume) {
            viewModel.cancel()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button is configured before the observers attach. bindCaseList(null) shows the list
        // without a case ID until state delivers one.
        setupActionButton()
        observeState()
        observeIdentityStatus()
        observeNavigation()
        observeResultCodes()
        observeYesFailureAndMessages()
        observeFailureAndMessages()
        bindCaseList(postIdentCaseId = null)
    }

    private fun setupActionButton() {
        // UNKNOWN and any other provider leave the button as inflated.
        when (this.identityProvider) {
            IdentityProvider.VERIMI -> setActionButton(
                textId = IdentificationStrings.startVerimiLabel,
                listener = { viewModel.startVerimi() }
            )

            IdentityProvider.POSTIDENT -> setActionButton(
                textId = IdentificationStrings.startPostIdentLabel,
                listener = { viewModel.startPostIdent() }
            )

            IdentityProvider.YES -> setActionButton(
                textId = IdentificationStrings.startYesLabel,
                listener = { viewModel.startIdentification() }
            )

            else -> {
            }
        }
    }

    /**
     * LiveData redelivers its latest value to each new view observer, so this also runs after view
     * recreation. Calling setupActionButton first undoes any hidden or relabeled button left by an
     * earlier event.
     */
    private fun observeState() =
        viewModel.state.observe(viewLifecycleOwner) { state ->
            setupActionButton()
            // On success, any non-null case ID rebuilds the list and is copied to the clipboard.
            // On failure, an unfinished flow hides the button and shows an error; a finished flow
            // goes to the review-pending path.
            if (!state.isFailed) {
                this.hasCaseId = state.caseId != null
                bindCaseList(postIdentCaseId = state.caseId)
                state.caseId?.let { postIdentCaseId -> copyToClipboard(postIdentCaseId) }
            } else {
                if (!viewModel.isFinished()) {
                    setActionButton(visibility = false) {}
                    showDialog(
                        IdentificationStrings.identificationErrorTitle,
                        getString(IdentificationStrings.identificationErrorMessage)
                    )
                } else {
                    showCancelDialog()
                }
            }
        }

    private fun observeIdentityStatus() =
        viewModel.identityStatus.observe(viewLifecycleOwner) { status ->
            when (status) {
                // showWaitState points the button at setDone(false) before finishPostIdentFlow
                // shows the confirmation popup.
                IdentityStatus.COMPLETED -> {
                    showWaitState()
                    finishPostIdentFlow()
                }

                // Only informs the host, and only once resumeCount has passed 1.
                IdentityStatus.IN_PROGRESS -> {
                    notifyFlowCompleted()
                }

                IdentityStatus.REVIEW_PENDING -> {
                    showCancelDialog()
                }

                // FAILED and FRAUD are only forwarded to the host. Every other unlisted status is
                // forwarded as well, and the button is also restored.
                IdentityStatus.FAILED,
                IdentityStatus.FRAUD -> {
                    (activity as? IdentificationHost)?.onIdentityStatus(status)
                }

                else -> {
                    (activity as? IdentificationHost)?.onIdentityStatus(status)
                    setupActionButton()
                }
            }
        }

    private fun observeNavigation() = with(viewLifecycleOwner) {
        // The code and message are forwarded unchanged. Without an IdentificationHost activity,
        // nothing happens.
        viewModel.navigation.observe(this) { result ->
            (activity as? IdentificationHost)?.navigate(result.code, result.message)
        }
        viewModel.postIdentAppPackage.observe(this) { appPackageName ->
            launchPostIdentApp(appPackageName)
        }
    }

    /**
     * A missing launch intent is turned into ActivityNotFoundException, so "not installed" and
     * "cannot start" share one path: log the error, then open the store for the same package. With
     * no context, the intent is null, so the code logs and opens nothing.
     */
    private fun launchPostIdentApp(appPackageName: String) {
        try {
            val intent = context?.packageManager?.getLaunchIntentForPackage(appPackageName)
                ?: throw ActivityNotFoundException("PostIdent app not found")
            context?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLogger.error(e)
            context?.let { context -> context.openStore(appPackageName) }
        }
    }

    /**
     * Each listed PostIdent SDK code maps to one message, and technical error and server
     * connection share a text. Any other code is ignored here.
     */
    private fun observeResultCodes() = viewModel.resultCodes.observe(viewLifecycleOwner) { code ->
        when (code) {
            PostidentSdk.ResultCodes.RESULT_CANCELLED -> {
                showErrorDialog(IdentificationStrings.postIdentCancelledMessage)
            }

            PostidentSdk.ResultCodes.RESULT_METHOD_NOT_AVAILABLE -> {
                showErrorDialog(IdentificationStrings.postIdentMethodNotAvailableMessage)
            }

            PostidentSdk.ResultCodes.RESULT_TECHNICAL_ERROR,
            PostidentSdk.ResultCodes.ERROR_SERVER_CONNECTION -> {
                showErrorDialog(IdentificationStrings.postIdentTechnicalErrorMessage)
            }

            PostidentSdk.ResultCodes.ERROR_SSL_PINNING -> {
                showErrorDialog(IdentificationStrings.postIdentSslPinningMessage)
            }

            PostidentSdk.ResultCodes.ERROR_WRONG_MOBILE_SDK_API_KEY -> {
                showErrorDialog(IdentificationStrings.postIdentWrongApiKeyMessage)
            }

            PostidentSdk.ResultCodes.ERROR_SDK_UPDATE -> {
                showErrorDialog(IdentificationStrings.postIdentSdkUpdateMessage)
            }

            PostidentSdk.ResultCodes.ERROR_OS_VERSION -> {
                showErrorDialog(IdentificationStrings.postIdentOsVersionMessage)
            }

            PostidentSdk.ResultCodes.ERROR_OFFLINE -> {
                showErrorDialog(IdentificationStrings.postIdentOfflineMessage)
            }

            PostidentSdk.ResultCodes.ERROR_ROOT_DETECTED -> {
                showErrorDialog(IdentificationStrings.postIdentRootDetectedMessage)
            }

            PostidentSdk.ResultCodes.ERROR_CASE_DONE -> {
                showErrorDialog(IdentificationStrings.postIdentCaseDoneMessage)
            }

            PostidentSdk.ResultCodes.ERROR_CASE_NOT_FOUND -> {
                showErrorDialog(IdentificationStrings.postIdentCaseNotFoundMessage)
            }

            PostidentSdk.ResultCodes.ERROR_CASE_INVALID -> {
                showErrorDialog(IdentificationStrings.postIdentCaseInvalidMessage)
            }

            else -> {}
        }
    }

    /**
     * For YES, COMPLETED calls setDone(false) and any other status shows the failure dialog. Null
     * messages are skipped; all others become a toast.
     */
    private fun observeYesFailureAndMessages() = with(viewLifecycleOwner) {
        viewModel.yesStatusEvents.observe(this) { status ->
            when (status) {
                IdentityStatus.COMPLETED -> viewModel.setDone(false)
                else -> {
                    showFailureDialog()
                }
            }
        }
        viewModel.yesMessages.observe(this) { message ->
            message?.let { context?.showToast(it) }
        }
    }

    /**
     * Same pattern as the YES observer, except that non-COMPLETED statuses open the Verimi retry
     * dialog.
     */
    private fun observeFailureAndMessages() = with(viewLifecycleOwner) {
        viewModel.statusEvents.observe(this) { status ->
            when (status) {
                IdentityStatus.COMPLETED -> viewModel.setDone(false)
                else -> {
                    showRetryDialog()
                }
            }
        }
        viewModel.messages.observe(this) { message ->
            message?.let { context?.showToast(it) }
        }
    }

    /**
     * Makes the button visible again with the default label and points it at setDone(false).
     */
    private fun showWaitState() {
        setActionButton { viewModel.setDone(false) }
    }

    /**
     * A new adapter is built on each call, so every successful state emission replaces the whole
     * list and re-reads the remote flags. The two lambdas open the info popup and the hint popup.
     */
    private fun bindCaseList(postIdentCaseId: String?) {
        val adapter = CaseListAdapter(
            identityProvider,
            viewModel.identificationConfig,
            postIdentCaseId,
            remoteConfigRepository.toRemoteFlags(),
            {
                FragmentHosts.showPopup(
                    this,
                    PopupDataBuilder()
                        .title(IdentificationStrings.caseListInfoTitle)
                        .message(IdentificationStrings.caseListInfoMessage)
                        .positiveButton(StringResourceIds.closeButtonLabel)
                )
            },
            {
                FragmentHosts.showPopup(
                    this,
                    PopupDataBuilder()
                        .title(IdentificationStrings.caseListHintTitle)
                        .message(IdentificationStrings.caseListHintMessage)
                        .positiveButton(StringResourceIds.closeButtonLabel)
                )
            },
        )
        binding?.caseList?.adapter = adapter
    }

    /**
     * The analytics event is guarded by a flag stored in the view model, so it is sent once per
     * view model even across view recreation. The host is notified right after the popup is shown,
     * without waiting for it to be dismissed.
     */
    fun finishPostIdentFlow() {
        if (!viewModel.isPostIdentTracked()) {
            viewModel.track(AnalyticsEvent.IDENTIFIED_POSTIDENT)
            viewModel.setPostIdentTracked(true)
        }

        viewModel.setCaseId(null)
        viewModel.setIdentifying(true)
        showConfirmPopup()

        (activity as? IdentificationHost)?.onIdentificationCompleted()
    }

    /**
     * The bound callback dismisses the dialog and passes isFlagSet to setDone.
     */
    private fun showConfirmPopup() {
        createPopupDialog().apply {
            setViewBinder { dialog, _, _ ->
                dialog?.dismiss()
                viewModel.setDone(isFlagSet)
            }
        }.also { fragment ->
            fragment.showDialog(childFragmentManager)
        }
    }

    /**
     * The dialog appears only while the flow is not finished, but notifyFlowCompleted runs in both
     * cases. Confirming the dialog points the action button at cancel.
     */
    private fun showCancelDialog() {
        if (!viewModel.isFinished()) {
            showDialog(
                titleRes = IdentificationStrings.reviewPendingTitle,
                message = getString(IdentificationStrings.reviewPendingMessage),
                onPositiveClick = {
                    setActionButton { viewModel.cancel() }
                }
            )
        }
        notifyFlowCompleted()
    }

    /**
     * The activity is used as the context, so nothing is shown while the fragment is detached.
     * Confirming clears the failed flag and arms retryOnResume for the next PostIdent resume.
     */
    private fun showErrorDialog(resString: Int) {
        activity?.let { ctx ->
            ctx.showAlertDialog(
                title = IdentificationStrings.postIdentErrorTitle,
                message = resString,
                positiveText = android.R.string.ok,
                onPositiveClick = {
                    viewModel.setFailed(false)
                    retryOnResume = true
                }
            )
        }
    }

    /**
     * Retry restarts Verimi; cancel navigates back.
     */
    private fun showRetryDialog() {
        showDialog(
            titleRes = IdentificationStrings.verimiErrorTitle,
            message = getString(IdentificationStrings.verimiErrorMessage),
            positiveButtonRes = IdentificationStrings.verimiRetryLabel,
            negativeButtonRes = IdentificationStrings.verimiCancelLabel,
            onPositiveClick = { viewModel.startVerimi() },
            onNegativeClick = { navigateBack() }
        )
    }

    /**
     * Retry calls startIdentification; cancel navigates back.
     */
    private fun showFailureDialog() {
        showDialog(
            titleRes = IdentificationStrings.yesErrorTitle,
            message = getString(IdentificationStrings.yesErrorMessage),
            positiveButtonRes = IdentificationStrings.yesRetryLabel,
            negativeButtonRes = IdentificationStrings.yesCancelLabel,
            onPositiveClick = { viewModel.startIdentification() },
            onNegativeClick = { navigateBack() }
        )
    }

    /**
     * Only the "error" query parameter is read. For example, a URI with ?error=x leads to the
     * retry dialog, while one with no error parameter gives null and shows the success popup.
     */
    fun handleIdentifiedUri(uri: Uri) {
        handleIdentifiedResult(uri.getQueryParameter("error"))
    }

    /**
     * Null means success: the Verimi event is tracked, and the popup callback calls setDone(true)
     * when the flag is set, otherwise cancel. Any non-null value opens the Verimi retry dialog.
     */
    private fun handleIdentifiedResult(result: String?) {
        when (result) {
            null -> {
                viewModel.track(AnalyticsEvent.IDENTIFIED_VERIMI)
                createPopupDialog().apply {
                    setViewBinder { dialog, _, _ ->
                        dialog?.dismiss()
                        if (isFlagSet) {
                            viewModel.setDone(true)
                        } else {
                            viewModel.cancel()
                        }
                    }
                }.also { fragment ->
                    fragment.showDialog(childFragmentManager)
                }
            }

            else -> {
                showRetryDialog()
            }
        }
    }

    fun handleErrorUri(uri: Uri) {
        handleErrorResult(uri.getQueryParameter("error"))
    }

    /**
     * Null tracks the YES event and shows the same success popup. Known error values get their own
     * dialogs, "canceled" does nothing, and "account_selection_requested" restarts identification
     * without a dialog. Unrecognised values fall back to the YES failure dialog.
     */
    private fun handleErrorResult(result: String?) {
        when (result) {
            null -> {
                viewModel.track(AnalyticsEvent.IDENTIFIED_YES)
                createPopupDialog().apply {
                    setViewBinder { dialog, _, _ ->
                        dialog?.dismiss()
                        if (isFlagSet) {
                            viewModel.setDone(true)
                        } else {
                            viewModel.cancel()
                        }
                    }
                }.also { fragment ->
                    fragment.showDialog(childFragmentManager)
                }
            }

            "data_insufficient" -> {
                showDialog(
                    titleRes = IdentificationStrings.dataInsufficientTitle,
                    message = getString(IdentificationStrings.dataInsufficientMessage),
                    positiveButtonRes = IdentificationStrings.dataInsufficientButton,
                    onPositiveClick = { navigateBack() }
                )
            }

            "canceled" -> {
                // ignored
            }

            "account_selection_requested" -> {
                viewModel.startIdentification()
            }

            "unsupported_bank" -> {
                showDialog(
                    titleRes = IdentificationStrings.unsupportedBankTitle,
                    message = getString(IdentificationStrings.unsupportedBankMessage),
                    positiveButtonRes = IdentificationStrings.unsupportedBankButton,
                    onPositiveClick = { navigateBack() }
                )
            }

            "access_denied" -> {
                showDialog(
                    titleRes = IdentificationStrings.accessDeniedTitle,
                    message = getString(IdentificationStrings.accessDeniedMessage),
                    positiveButtonRes = IdentificationStrings.accessDeniedPositive,
                    negativeButtonRes = IdentificationStrings.accessDeniedNegative,
                    onPositiveClick = { viewModel.startIdentification() },
                    onNegativeClick = { navigateBack() }
                )
            }

            else -> {
                showFailureDialog()
            }
        }
    }

    // Informs the host activity once the fragment has been resumed more than once.
    private fun notifyFlowCompleted() {
        // Because resumeCount grows only for POSTIDENT, this never calls the host for VERIMI or
        // YES.
        if (resumeCount > 1) {
            (activity as? IdentificationHost)?.onReturnedFromIdentification()
        }
    }

    /**
     * Returns the same NavigationState instance and creates it if it has not been accessed yet.
     */
    override val navigateViewModel: NavigateViewModel
        get() = viewModel

    override fun shouldShowToolbarUpButton(): Boolean {
        return true
    }
}
