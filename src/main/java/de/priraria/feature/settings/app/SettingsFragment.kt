/*
 * Shows a settings screen whose switches, rows and links turn into view model calls, navigation
 * events, URL openings or dialogs. Switch listeners are bound before the LiveData observers, so
 * each observer sets its switch's checked state and the bound listener passes any actual change
 * back to the view model. The nullable view binding is the shared state: it is created in
 * onCreateView, cleared in onDestroyView, and every callback reads it through a null check.
 * Purchase state is collected as a flow only while the view is at least started, and only when a
 * PurchaseManager is injected.
 */
package de.priraria.feature.settings.app

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import toolbar.ToolbarUiState
import base.BaseFragment
import compliance.ComplianceLauncher
import databinding.FragmentSettingsBinding
import dialog.MessageDialogBuilder
import dispatchers.AppDispatchers as DispatcherProvider
import extensions.onDebouncedClick
import extensions.openUrl
import formatting.fromHtml
import formatting.toHexColor
import kotlinx.coroutines.launch
import navigation.NavigationEvent as Destination
import navigator.SettingsNavigator
import optional.orNull
import purchase.PurchaseManager
import screen.ScreenNavigation
import servicecontent.ServiceContentType as ServiceContent
import servicecontent.ServiceContentNavigationFactory
import state.QuestionModeState
import toolbar.ToolbarRepository
import ui.attachedHostOrNull
import ui.showError
import ui.showMessage
import extensions.visible
import navigation.NavigateViewModel
import java.util.Optional
import javax.inject.Inject

/**
 * Screen for settings
 */
@AndroidEntryPoint(BaseFragment::class)
class SettingsFragment : Hilt_SettingsFragment(), ScreenNavigation {
    /**
     * Non-null only between onCreateView and onDestroyView; callbacks that outlive the view see
     * null and return without touching views.
     */
    private var binding: FragmentSettingsBinding? = null

    private val viewModel: SettingsViewModel by viewModels()

    @Inject
    lateinit var serviceContentNavigationFactory: ServiceContentNavigationFactory

    @Inject
    lateinit var settingsNavigator: SettingsNavigator

    /**
     * Wrapped in Optional because the purchase manager may be absent; onViewCreated skips purchase
     * observation when it is empty.
     */
    @Inject
    lateinit var optionalPurchaseManager: Optional<PurchaseManager>

    @Inject
    lateinit var complianceLauncher: ComplianceLauncher

    override val title = "Einstellungen/Allgemein"

    override val backButtonContentDescription: Int
        get() = core.R.string.back_button_description
    override val backButtonDrawable: Int
        get() = design.R.drawable.ic_back
    override val navigateViewModel: NavigateViewModel
        get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy so the fragment, which may outlive its view, does not hold
        // stale views.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar is rebuilt whenever the screen returns to the
        // foreground. The back action is replaced with a close icon that closes settings, and
        // associateWith maps each of the four action ids to false, hiding them all.
        toolbarRepository.update(
            ToolbarUiState.default().copy(
                title = getString(texts.R.string.settings_title),
                backAction = ToolbarUiState.ToolbarConfig.Action(design.R.drawable.ic_close) {
                    settingsNavigator.close()
                },
                visibleItems = listOf(
                    ToolbarRepository.secondActionId,
                    ToolbarRepository.thirdActionId,
                    ToolbarRepository.fourthActionId,
                    ToolbarRepository.firstActionId
                ).associateWith { false }
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before the observers below, so the first LiveData values already
        // flow through the listeners when they differ from the layout's initial state.
        bindListeners()
        observeBiometricState()
        observeThirdSwitch()
        observeFourthSwitch()
        observeSecondSwitch()
        observeFifthSwitch()
        observeUserContact()

        bindVersionText()
        updateBuildVisibility()

        // orNull turns an empty Optional into null, so no purchase observer is started in that
        // case.
        optionalPurchaseManager.orNull()?.let { observePurchaseState(it) }
    }

    private fun onFirstSwitchChanged(buttonView: View, isChecked: Boolean) {
        viewModel.setNotificationsEnabled(isChecked)
    }

    private fun onSecondSwitchChanged(buttonView: View, isChecked: Boolean) {
        viewModel.setTrackingEnabled(isChecked)
    }

    private fun onThirdSwitchChanged(buttonView: View, isChecked: Boolean) {
        viewModel.setSettingsFlagOne(isChecked)
    }

    private fun onFourthSwitchChanged(buttonView: View, isChecked: Boolean) {
        viewModel.onQuestionModeSwitched(isChecked)
    }

    private fun onFifthSwitchChanged(buttonView: View, isChecked: Boolean) {
        viewModel.setSettingsFlagTwo(isChecked)
    }

    private fun bindListeners() {
        val binding = binding ?: return
        binding.fourthSwitch.setOnCheckedChangeListener(::onFourthSwitchChanged)
        binding.biometricSwitch.setOnCheckedChangeListener(::onFirstSwitchChanged)
        binding.thirdSwitch.setOnCheckedChangeListener(::onThirdSwitchChanged)
        binding.secondSwitch.setOnCheckedChangeListener(::onSecondSwitchChanged)
        binding.fifthSwitch.setOnCheckedChangeListener(::onFifthSwitchChanged)

        // Read once when the view is bound; later changes of question mode do not update this
        // row's visibility.
        binding.settingsQuestionModeRow.visible = viewModel.isQuestionModeActive()

        // Flipping isChecked fires the fourth switch's listener, so tapping the row has the same
        // effect as tapping the switch.
        binding.settingsQuestionModeRow.onDebouncedClick {
            binding.fourthSwitch.isChecked = !binding.fourthSwitch.isChecked
        }
        // Same as the row above: the toggle reaches the view model through the biometric switch's
        // listener.
        binding.settingsBiometricContainer.onDebouncedClick {
            binding.biometricSwitch.isChecked = !binding.biometricSwitch.isChecked
        }

        binding.settingsBoxContainer.onDebouncedClick {
            viewModel.navigationService.navigate(
                Destination.Directions(SettingsBoxDirections.create())
            )
        }

        binding.settingsEditBuhlAccountText.onDebouncedClick {
            context?.openUrl(getString(texts.R.string.account_url))
        }

        binding.settingsDeleteBuhlAccountText.onDebouncedClick {
            context?.openUrl(getString(texts.R.string.account_url))
        }

        binding.settingsLogout.onDebouncedClick {
            settingsNavigator.logout()
        }

        binding.settingsComplianceContainer.onDebouncedClick {
            // Without an attached activity the tap does nothing; the lambda passed to launch shows
            // a generic error dialog when the launcher calls it.
            activity?.let { activity ->
                complianceLauncher.launch(activity) {
                    showError(
                        titleId = dialog.R.string.error_title,
                        messageId = dialog.R.string.error_message
                    )
                }
            }
        }

        binding.settingSupport.onDebouncedClick {
            viewModel.navigationService.navigate(
                serviceContentNavigationFactory.create(ServiceContent.Support)
            )
        }

        binding.settingPrivacy.onDebouncedClick {
            viewModel.navigationService.navigate(
                serviceContentNavigationFactory.create(ServiceContent.PrivacyPolicy)
            )
        }

        binding.settingProgramScope.onDebouncedClick {
            viewModel.navigationService.navigate(
                serviceContentNavigationFactory.create(ServiceContent.ProgramScope)
            )
        }

        binding.settingTermsOfUse.onDebouncedClick {
            viewModel.navigationService.navigate(
                serviceContentNavigationFactory.create(ServiceContent.TermsOfUse)
            )
        }

        binding.settingLogo.onDebouncedClick {
            context?.openUrl("http://www.vendor.example")
        }

        binding.settingAccountHeadlineInfo.onDebouncedClick {
            viewModel.showAccountInfo()
        }
    }

    private fun updateBuildVisibility() {
        // Debug builds show the debug container and options and hide the release container;
        // release builds do the reverse, and the build text follows the same choice.
        val isDebugBuild = buhlBuildConfig.isDebugBuild()

        binding?.settingsDebugContainer?.visibility = if (isDebugBuild) View.VISIBLE else View.GONE
        binding?.settingsDebugOptions?.visibility = if (isDebugBuild) View.VISIBLE else View.GONE
        binding?.settingsReleaseContainer?.visibility = if (!isDebugBuild) View.VISIBLE else View.GONE
        binding?.settingsBuildText?.text = getString(
            if (isDebugBuild) texts.R.string.build_debug
            else texts.R.string.build_release
        )
    }

    private fun bindVersionText() {
        binding?.apply {
            // The settings name from the view model fills the placeholder in the version text
            // resource.
            settingsVersionText.text = getString(texts.R.string.settings_version_text, viewModel.getSettingsName())
            // LinkMovementMethod makes links inside settingsLinkText tappable.
            settingsLinkText.movementMethod = LinkMovementMethod.getInstance()
            // A versionName of "1.2" is shown as "V1.2".
            settingsVersionNumber.text = "V" + buhlBuildConfig.versionName()
        }
    }

    /**
     * Each emission of userContact opens one dialog: contact data when the response has a contact,
     * otherwise a message that the data is missing.
     */
    private fun observeUserContact() {
        viewModel
            .userContact
            .observe(viewLifecycleOwner) { response ->
                if (attachedHostOrNull() == null) return@observe
                // Returns early when attachedHostOrNull is null, so no dialog is shown while the
                // fragment has no host.
                response.contact?.let {
                    // The format arguments go in this order: primary text color as hex, customer
                    // number, pin, accent color as hex. The result is parsed as HTML without
                    // links.
                    showMessage(
                        MessageDialogBuilder()
                            .title(texts.R.string.contact_data_title)
                            .content(
                                String.format(
                                    resources.getString(texts.R.string.contact_data_format),
                                    ContextCompat.getColor(requireContext(), design.R.color.text_primary)
                                        .toHexColor(),
                                    it.customerNumber,
                                    it.pin,
                                    ContextCompat.getColor(requireContext(), design.R.color.text_accent)
                                        .toHexColor()
                                ).fromHtml(withLinks = false)
                            )
                            .style(dialog.R.string.dialog_ok)
                    )
                } ?: showMessage(
                    MessageDialogBuilder()
                        .title(texts.R.string.contact_data_missing_title)
                        .message(getString(texts.R.string.contact_data_missing_message))
                        .style(dialog.R.string.dialog_ok)
                )
            }
    }

    private fun observePurchaseState(purchaseManager: PurchaseManager) {
        // The flow and the lifecycle owner are captured once, so the coroutine keeps using this
        // view's lifecycle even if the view is recreated later.
        val purchaseStateFlow = purchaseManager.state
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch(DispatcherProvider.collectDispatcher()) {
            // Collection starts when the view reaches STARTED and is cancelled below it, then
            // restarted on the next start.
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                purchaseStateFlow.collect { state ->
                    val readyState = state as? PurchaseManager.State.Loaded ?: return@collect
                    // A null binding means the view is gone, so that emission is dropped.
                    val purchaseContainer = binding?.purchaseContainer ?: return@collect
                    // A Loaded state with isPurchased true hides the container; false shows it and
                    // makes it open the purchase flow when tapped.
                    purchaseContainer.isVisible = !readyState.isPurchased
                    // Assigned again on each Loaded emission, so the last emission's listener is
                    // the one that stays.
                    purchaseContainer.onDebouncedClick {
                        settingsNavigator.openPurchase(this@SettingsFragment)
                    }
                }
            }
        }
    }

    private fun observeBiometricState() {
        viewModel
            .questionModeState
            .observe(viewLifecycleOwner) { state ->
                binding
                    ?.apply {
                        // The container is hidden only for Disabled; the switch is checked only
                        // for On, so any other non-Disabled state shows it unchecked.
                        settingsBiometricContainer.visible = state != QuestionModeState.Disabled
                        biometricSwitch.isChecked = state == QuestionModeState.On
                    }
            }
    }

    private fun observeThirdSwitch() {
        viewModel
            .settingsFlagOne
            .observe(viewLifecycleOwner) { isChecked ->
                binding
                    ?.apply {
                        // Setting the same value as the switch already has does not fire its
                        // listener; a different value does and is written back through
                        // setSettingsFlagOne.
                        thirdSwitch.isChecked = isChecked
                    }
            }
    }

    private fun observeFourthSwitch() {
        viewModel
            .questionModeOn
            .observe(viewLifecycleOwner) { isChecked ->
                binding
                    ?.apply {
                        // A change here reaches onQuestionModeSwitched through the fourth switch's
                        // listener.
                        fourthSwitch.isChecked = isChecked
                    }
            }
    }

    private fun observeSecondSwitch() {
        viewModel
            .trackingEnabled
            .observe(viewLifecycleOwner) { isChecked ->
                binding
                    ?.apply {
                        // A change here reaches setTrackingEnabled through the second switch's
                        // listener.
                        secondSwitch.isChecked = isChecked
                    }
            }
    }

    private fun observeFifthSwitch() {
        viewModel
            .settingsFlagTwo
            .observe(viewLifecycleOwner) { isChecked ->
                binding
                    ?.apply {
                        // A change here reaches setSettingsFlagTwo through the fifth switch's
                        // listener.
                        fifthSwitch.isChecked = isChecked
                    }
            }
    }

    override fun shouldShowToolbarUpButton(): Boolean = true
}
