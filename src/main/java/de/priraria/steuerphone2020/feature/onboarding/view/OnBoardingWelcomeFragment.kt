/*
 * Shows the onboarding welcome screen, or skips it and goes straight to the year chooser when the
 * host activity says it was reached from the V1 welcome activity. In the normal case, onCreateView
 * sets up the animated image, the footer web links and the start and login buttons. onViewCreated
 * then tells the view model the view exists, routes image taps to server settings, and observes
 * three view-model streams: the crash-log popup, crash reports sent by email, and the
 * tracking-consent banner. The view binding lives only from onCreateView to onDestroyView, so
 * every use of it is null-safe.
 */
package de.priraria.steuerphone2020.feature.onboarding.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentOnboardingWelcomeBinding
import de.priraria.steuerphone2020.feature.crashreports.view.CrashLogsPopup
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule
import de.priraria.steuerphone2020.feature.login.LoginActivity
import de.priraria.steuerphone2020.feature.onboarding.IOnBoardingViewModel
import de.priraria.steuerphone2020.feature.onboarding.di.OnBoardingModule
import de.priraria.steuerphone2020.feature.webview.WebViewFragment
import de.priraria.steuerphone2020.feature.webview.WebViewType
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setOnVeryLongClickListener
import de.priraria.steuerphone2020.global.extensions.setTextAndLinkClickListeners
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.extensions.startSendMailIntent
import de.priraria.steuerphone2020.global.view.BaseFragment
import de.priraria.steuerphone2020.global.view.ToolbarAppearance
import javax.inject.Inject

class OnBoardingWelcomeFragment: BaseFragment() {

    /**
     * Lateinit, so any read before injectDependencies has filled it throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var viewModel: IOnBoardingViewModel
    /**
     * Null until onCreateView sets it to true or false; it is only compared with == true.
     */
    private var isFromV1WelcomeActivity: Boolean? = null
    private var binding: FragmentOnboardingWelcomeBinding? = null

    /**
     * Unchecked cast: this throws ClassCastException if the injected implementation does not also
     * implement IBaseViewModel.
     */
    override fun getBaseViewModel(): IBaseViewModel = viewModel as IBaseViewModel

    override fun injectDependencies() {
        // If getApplication() or its appComponent is null, the chain yields null and inject is
        // skipped, which leaves viewModel uninitialized.
        DialogInputModule("", "AA[M]", "", requireContext(), null)
            .let { module ->
                getApplication()?.appComponent
                    ?.getOnBoardingComponent(
                        dialogInputModule = module,
                        onBoardingModule = OnBoardingModule()
                    )
            }
            ?.inject(onBoardingFragment = this)
    }

    override val toolbarAppearance: ToolbarAppearance
        get() = ToolbarAppearance.LIGHT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentOnboardingWelcomeBinding.inflate(inflater, container, false)
        // A host that is not an OnBoardingActivity makes the safe cast fail, so the flag falls
        // back to false.
        isFromV1WelcomeActivity = (activity as? OnBoardingActivity)?.isFromV1WelcomeActivity() ?: false
        // In the true branch initViews never runs, so the image, footer links and start and login
        // buttons get no content or listeners.
        if (isFromV1WelcomeActivity == true) viewModel.openYearChooser() else initViews()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs in both branches, so the image listeners and all observers are attached even
        // when initViews was skipped.
        viewModel.onOnBoardingWelcomeViewCreated()
        binding?.gifContainer?.setOnClickListener { viewModel.onServerSettingsClicked() }
        binding?.gifContainer?.setOnVeryLongClickListener { viewModel.onServerSettingsLongClicked() }
        observeCrashLogs()
        observeTrackingAgreement()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun initViews() {
        // Loads the drawable through Glide into the container view, so an animated resource plays
        // there.
        Glide.with(this).load(R.drawable.onboarding_person).into(DrawableImageViewTarget(binding?.gifContainer))
        binding?.footerContainer?.let { footerContainerBinding ->
            footerContainerBinding.contact.setDebounceOnClickListener {
                // Each footer link opens the same dialog class with a different WebViewType,
                // tagged with the class name.
                WebViewFragment.newInstance(type = WebViewType.Contact).show(
                    parentFragmentManager,
                    WebViewFragment::class.java.name
                )
            }
            footerContainerBinding.privacy.setDebounceOnClickListener {
                WebViewFragment.newInstance(type = WebViewType.PrivacyPolicy).show(
                    parentFragmentManager,
                    WebViewFragment::class.java.name
                )
            }
            footerContainerBinding.terms.setDebounceOnClickListener {
                WebViewFragment.newInstance(type = WebViewType.TermsOfUse).show(
                    parentFragmentManager,
                    WebViewFragment::class.java.name
                )
            }
        }
        binding?.startOnBoardingBtn?.setDebounceOnClickListener { viewModel.openYearChooser() }
        binding?.startLoginBtn?.setDebounceOnClickListener {
            Intent(activity, LoginActivity::class.java).apply {
                // Flag read by LoginActivity and passed along with the intent.
                putExtra("canFinishActivity", true)
            }.also {
                startActivity(it)
            }
        }
    }

    private fun observeCrashLogs() {
        // Bound to the view lifecycle, so no popup is created after the view is destroyed; each
        // emission builds and shows a new popup.
        viewModel.crashPopUpLiveData.observe(viewLifecycleOwner) { allowSendViaEmail ->
            CrashLogsPopup.newInstance(allowSendViaEmail = allowSendViaEmail)
                .apply {
                    setPositiveClickListener { sendViaEmail, msg ->
                        viewModel.onCrashLogsSendClicked(sendViaEmail, msg)
                    }
                    setNegativeClickListener { viewModel.onCancelCrashLogsClicked() }
                }
                .show(parentFragmentManager, "")
        }
        // Each emitted report opens a mail intent with the file attached; if the fragment has no
        // activity, the safe call does nothing.
        viewModel.logsViaEmailLiveData.observe(viewLifecycleOwner) { emailReport ->
            activity?.startSendMailIntent(
                emailReceiver = emailReport.receiver,
                emailSubject = emailReport.subject,
                emailText = emailReport.message,
                attachment = emailReport.file
            )
        }
    }

    private fun observeTrackingAgreement() {
        viewModel.trackingAgreementPopupLiveData.observe(viewLifecycleOwner) {
            // The emitted value is ignored; any emission only wires up and shows the consent
            // banner.
            binding?.let { binding ->
                binding.trackingText.setTextAndLinkClickListeners(
                    stringId = R.string.tracking_agreement_msg,
                    isPrimaryLink = false,
                    listeners = *arrayOf(
                        {
                            // The link inside the tracking text records a refusal and hides the
                            // banner.
                            viewModel.onUpdatePersonalizedTrackingClicked(allow = false)
                            binding.trackingAgreement.setToGone()
                        }
                    )
                )
                // butnAllowTracking is nullable in the binding; when it is absent, only the
                // refusal link can close the banner.
                binding.butnAllowTracking?.setDebounceOnClickListener {
                    viewModel.onUpdatePersonalizedTrackingClicked(allow = true)
                    binding.trackingAgreement.setToGone()
                }
                // The banner is made visible only after both choices have their listeners.
                binding.trackingAgreement.setToVisible()
            }
        }
    }
}
