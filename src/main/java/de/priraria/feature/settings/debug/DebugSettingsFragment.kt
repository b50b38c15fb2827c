/*
 * Builds a developer settings screen that reads each debug option from the view model, shows it in
 * switches, spinners, text fields and a Compose list of feature flags, and writes every user
 * change straight back through view-model setters. Setup happens in onViewCreated: each control
 * first receives its current value and only then gets its listener, so filling the screen does not
 * echo values back as changes. Back, close and done all go through the view model, and the
 * fragment reacts to the resulting Back event from the settings navigator by closing itself. The
 * shared binding is non-null only between onCreateView and onDestroyView, so every helper reaches
 * views through safe calls. Device details, Firebase installation and push tokens are shown
 * read-only and can be copied to the clipboard by tapping them.
 */
package de.priraria.feature.settings.debug

import dagger.hilt.android.AndroidEntryPoint
import core.BuhlBuildConfig
import javax.inject.Inject
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import navigation.NavigationEvent
import navigator.SettingsNavigator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import camera.CameraHardwareLevel
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.InstallationTokenResult
import com.google.firebase.messaging.FirebaseMessaging
import text.AppText
import databinding.DebugSettingsBinding
import de.priraria.steuerphone.core.settings.model.FeatureFlagSettingsEnum
import extensions.copyToClipboard
import extensions.hide
import extensions.setOnSingleClickListener
import extensions.show
import de.priraria.feature.settings.debug.FeatureFlagRowContent
import navigation.NavigateViewModelHolder
import resources.R
import theme.AppTheme
import navigation.NavigateViewModel
import extensions.setVisible
import design.R as DesignR
import spinner.R as SpinnerR

@AndroidEntryPoint(BaseFragmentDialog::class)
class DebugSettingsFragment : Hilt_DebugSettingsFragment(), NavigateViewModelHolder {

    override val screenName: String = "Einstellungen/Debug"

    private val viewModel: DebugSettingsViewModel by viewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment holds no views between view
     * lifecycles; callers must tolerate null.
     */
    private var binding: DebugSettingsBinding? = null
    /**
     * Starts false, so the light-server spinner stays hidden until the server-type listener
     * reports a light type; the light-server observer re-reads it on each emission.
     */
    private var lightServerTypeSelected = false

    @Inject
    lateinit var appBuildConfig: BuhlBuildConfig

    private fun getBuhlBuildConfig() = appBuildConfig

    @Inject
    lateinit var settingsNavigator: SettingsNavigator

    /** Back (the back key, the close and done buttons): the debug settings close. */
    fun navigateBack() = viewModel.navigateBack()

    /**
     * Closing depends on how the fragment is hosted. A dialog is dismissed. Otherwise a navigation
     * pop is tried, and runCatching turns a missing NavController into false. If nothing was
     * popped, the fragment removes itself with a plain transaction.
     */
    private fun close() {
        if (showsDialog) return dismiss()
        if (!runCatching { findNavController().popBackStack() }.getOrDefault(false)) {
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
    }
    /**
     * Exposes the same view model to NavigateViewModelHolder, so navigation requests from the
     * holder and from this screen share one instance.
     */
    override val navigateViewModel: NavigateViewModel
        get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DebugSettingsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets the view tree be collected while the fragment instance
        // may live on, for example on the back stack.
        binding = null
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
        // restarts with a new view. Only NavigationEvent.Back is acted on; other events are
        // ignored here.
        viewLifecycleOwner.lifecycleScope.launch {
            settingsNavigator.navigationService.events.collect { if (it == NavigationEvent.Back) close() }
        }
        // These calls run before the listeners below are attached, so the initial text, switch and
        // spinner values are pushed into the views without calling the view-model setters.
        observeServerSettings()
        observeStatusTexts()
        bindServerSpinner()
        bindSpinnerListeners()
        updatePostIdentSpinner()
        bindPostIdentListener()
        updateForceUpdateSwitch()
        updateCrashReportingSwitch()
        setupCameraApiSpinner()

        binding?.apply {
            serverSettingsBackButton.setOnSingleClickListener { viewModel.onCloseClicked() }
            serverSettingsSaveButton.setOnSingleClickListener { viewModel.onDoneClicked() }
            openEventLog.setOnSingleClickListener {
                EventLogPopupFragment.newInstance().show(childFragmentManager, "EventLog")
            }

            // getToken(false) accepts a cached installation token instead of forcing a refresh;
            // the result arrives asynchronously and is written by setDeviceToken.
            FirebaseInstallations.getInstance().getToken(false).addOnCompleteListener { task ->
                setDeviceToken(task)
            }
            deviceToken.setOnSingleClickListener { v ->
                v.copyText("Firebase Installation ID")
            }
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                setPushToken(task)
            }
            pushToken.setOnSingleClickListener { v ->
                v.copyText("Firebase Push Token")
            }

            // In each block below, isChecked is assigned before setOnCheckedChangeListener, so
            // setting the stored value does not fire the setter back into the view model.
            logEnabledToggle.apply {
                isChecked = viewModel.isEventLogEnabled()
                setOnCheckedChangeListener { _, b -> viewModel.setAllowDebugLogging(b) }
            }
            ignoreFilingPlausisSwitch.apply {
                isChecked = viewModel.ignoreFilingPlausis()
                setOnCheckedChangeListener { _, b -> viewModel.setIgnoreFilingPlausis(b) }
            }
            reviewPromptSwitch.apply {
                isChecked = viewModel.isReviewPromptEnabled()
                setOnCheckedChangeListener { _, b -> viewModel.setReviewPromptEnabled(b) }
            }
            analyticsSwitch.apply {
                isChecked = viewModel.isAnalyticsEnabled()
                setOnCheckedChangeListener { _, b -> viewModel.setAnalyticsEnabled(b) }
            }
            mockDataSwitch.apply {
                isChecked = viewModel.isMockDataEnabled()
                setOnCheckedChangeListener { _, b -> viewModel.setMockDataEnabled(b) }
            }
            sessionTimeoutSwitch.apply {
                isChecked = viewModel.isSessionTimeoutEnabled()
                setOnCheckedChangeListener { _, b -> viewModel.setSessionTimeoutEnabled(b) }
            }
            strictModeSwitch.apply {
                isChecked = viewModel.isStrictModeEnabled()
                setOnCheckedChangeListener { _, b -> viewModel.setStrictModeEnabled(b) }
            }
            networkLoggingSwitch.apply {
                isChecked = viewModel.isNetworkLoggingEnabled()
                setOnCheckedChangeListener { _, b -> viewModel.setNetworkLoggingEnabled(b) }
            }

            // The watcher fires on every edit, so the view model receives the scheme one keystroke
            // at a time rather than only on save. The initial text was already set in
            // observeStatusTexts before this watcher existed.
            editTextServerScheme.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val value = s ?: return
                    viewModel.setServerScheme(value.toString())
                }
            })

            editTextServerHost.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val value = s ?: return
                    viewModel.setServerHost(value.toString())
                }
            })

            // These two switches got their initial state from updateForceUpdateSwitch and
            // updateCrashReportingSwitch earlier, so only the listeners are attached here.
            forceUpdateSwitch.setOnCheckedChangeListener { _, b -> viewModel.setForceUpdateEnabled(b) }
            crashReportingSwitch.setOnCheckedChangeListener { _, b -> viewModel.setCrashReportingEnabled(b) }

            remoteConfigSwitch.apply {
                isChecked = viewModel.isRemoteConfigEnabled()
                setOnCheckedChangeListener { _, b -> viewModel.setRemoteConfigEnabled(b) }
            }
            tutorialSwitch.apply {
                isChecked = viewModel.isTutorialEnabled()
                setOnCheckedChangeListener { _, b -> viewModel.setTutorialEnabled(b) }
            }
            demoModeSwitch.apply {
                isChecked = viewModel.isDemoModeEnabled()
                setOnCheckedChangeListener { _, b -> viewModel.setDemoModeEnabled(b) }
            }
            newDesignSwitch.apply {
                isChecked = viewModel.isNewDesignEnabled()
                setOnCheckedChangeListener { _, b -> viewModel.setNewDesignEnabled(b) }
            }
            onboardingSwitch.apply {
                isChecked = viewModel.isOnboardingEnabled()
                setOnCheckedChangeListener { _, b -> viewModel.setOnboardingEnabled(b) }
            }
        }

        setupFeatureFlags()

        binding?.resetButton?.setOnSingleClickListener { viewModel.resetSettings() }
        binding?.clearFeedbackButton?.setOnSingleClickListener { viewModel.clearFeedback() }

        // Each entry ends with a newline, giving one line per item. The camera level is read from
        // the current context, so this needs the fragment to be attached, which holds in
        // onViewCreated.
        val details = buildString {
            append("Letzte Änderung: ${getBuhlBuildConfig().lastChange}\n")
            append("App: ${getBuhlBuildConfig().appVersion}\n")
            append("Android: ${Build.VERSION.RELEASE} (SDK: ${Build.VERSION.SDK_INT})\n")
            append("Device: ${Build.MODEL}\n")
            append("Camera Hardware Level: ${CameraHardwareLevel.get(requireContext())}\n")
        }
        binding?.deviceInfo?.text = details
    }

    private fun updateCrashReportingSwitch() {
        binding?.crashReportingSwitch?.isChecked = viewModel.isCrashReportingEnabled()
    }

    private fun updateForceUpdateSwitch() {
        binding?.forceUpdateSwitch?.isChecked = viewModel.isForceUpdateEnabled()
    }

    /**
     * Only the loading flag is observed. Scheme and host are copied once, so later view-model
     * changes to them do not reach the text fields.
     */
    private fun observeStatusTexts() {
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { loading ->
            binding?.loadingView?.visibility = if (loading) View.VISIBLE else View.GONE
        }
        binding?.editTextServerScheme?.text = viewModel.serverScheme
        binding?.editTextServerHost?.text = viewModel.serverHost
    }

    private fun observeServerSettings() {
        // The description text is inserted into a string resource and then parsed as HTML, so
        // markup in the resource or in apiText is rendered rather than shown literally.
        viewModel.serverDescriptionLiveData.observe(viewLifecycleOwner) { description ->
            val text = getString(R.string.debug_server_description, description.apiText)
            binding?.serverDescription?.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    private fun bindPostIdentListener() {
        binding?.postIdentSpinner?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                viewModel.selectIdentityMode(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * A null option pair means the identity-mode choice is unavailable and both spinner and label
     * are hidden. Otherwise first is the list of labels and second is the index to preselect.
     */
    private fun updatePostIdentSpinner() {
        val pair = viewModel.getIdentityModeOptions()
        if (pair == null) {
            binding?.postIdentSpinner?.hide()
            binding?.postIdentLabel?.hide()
            return
        }

        binding?.postIdentSpinner?.show()
        binding?.postIdentLabel?.show()

        val items = pair.first
        val selection = pair.second

        // Without a context, when the fragment is detached, no adapter is set and the spinner
        // keeps its previous contents.
        context?.let { ctx ->
            binding?.let { b ->
                b.postIdentSpinner.adapter = ChoiceAdapter(b.postIdentSpinner, items, ctx)
                b.postIdentSpinner.setSelection(selection)
            }
        }
    }

    private fun bindServerSpinner() {
        // These items and selection belong to the server-type spinner. The lambda below declares
        // its own items for light servers, which shadow them only inside the lambda.
        val (items, selection) = viewModel.getServerTypeOptions()
        // Each emission pairs the selected index (first) with the server list (second) and
        // replaces the whole adapter. A server "a" named "b" is shown as "a - b".
        viewModel.getLightServersLiveData().observe(viewLifecycleOwner) { servers ->
            val items = servers.second.map { server ->
                "${server.server} - ${server.name}"
            }

            // Re-applies the visibility decided by the server-type listener, so a new server list
            // does not make the spinner reappear for a non-light type.
            binding?.lightServerSettingsSpinner?.setVisible(lightServerTypeSelected)

            context?.let { ctx ->
                binding?.let { bind ->
                    bind.lightServerSettingsSpinner.adapter = ChoiceAdapter(bind.lightServerSettingsSpinner, items, ctx)
                    bind.lightServerSettingsSpinner.setSelection(servers.first)
                }
            }
        }

        context?.let { ctx ->
            binding?.let { b ->
                b.serverSettingsSpinner.adapter = ChoiceAdapter(b.serverSettingsSpinner, items, ctx)
                b.serverSettingsSpinner.setSelection(selection)
            }
        }
    }

    private fun bindSpinnerListeners() {
        binding?.serverSettingsSpinner?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // selectServerType returns the chosen item, and its isLight result drives the
                // light-server spinner.
                val item = viewModel.selectServerType(position)
                // The light-server spinner is shown only while the chosen server type is light.
                // Each new light-server list keeps that visibility.
                lightServerTypeSelected = item.isLight()
                binding?.lightServerSettingsSpinner?.setVisible(lightServerTypeSelected)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        binding?.lightServerSettingsSpinner?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                viewModel.selectLightServer(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun setupCameraApiSpinner() {
        // Adapter and selection are set before the listener is assigned below, and every later
        // pick is reported to the view model by position.
        val (items, selection) = viewModel.getCameraApiOptions()

        context?.let { ctx ->
            binding?.let { b ->
                b.cameraApiMode.adapter = ChoiceAdapter(b.cameraApiMode, items, ctx)
                b.cameraApiMode.setSelection(selection)
            }
        }

        binding?.cameraApiMode?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                viewModel.selectPosition(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

    }

    private fun setupFeatureFlags() {
        binding?.composeFlags?.setContent {
            // The flag list is remembered for the lifetime of this composition and recomputed only
            // when Compose state read inside getFeatureFlagItems changes. Each flag is rendered as
            // its own row in a single column.
            val flags by remember { derivedStateOf { viewModel.getFeatureFlagItems() } }
            Column {
                flags.forEach { flag ->
                    FeatureFlagRow(flag)
                }
            }
        }

        // Same order as the other switches: the stored state first, then the listener.
        binding?.flagToggle?.apply {
            isChecked = viewModel.isAllowedFlag()
            setOnCheckedChangeListener { _, b -> viewModel.setAllowedFlag(b) }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun FeatureFlagRow(flag: FeatureFlagRowContent) {
        // Local state is seeded once from flag.selected. Later changes to flag.selected do not
        // reset it, but clicks update it directly.
        var selected by remember { mutableStateOf(flag.selected) }

        AppText(
            stringResource(flag.titleRes),
            Modifier.padding(top = AppTheme.titleSpacing),
        )

        SingleChoiceSegmentedButtonRow(
            modifier = Modifier
                .padding(vertical = AppTheme.rowSpacing)
                .fillMaxWidth(),
        ) {
            // One button per enum entry, in declaration order. itemShape uses the index and the
            // total count to round only the outer corners of the first and last buttons.
            FeatureFlagSettingsEnum.entries.forEachIndexed { index, option ->
                SegmentedButton(
                    selected = option == selected,
                    colors = SegmentedButtonDefaults.colors().copy(
                        activeContainerColor = colorResource(DesignR.color.segment_active_container),
                        inactiveContainerColor = colorResource(DesignR.color.segment_inactive_container),
                    ),
                    shape = SegmentedButtonDefaults.itemShape(
                        index,
                        FeatureFlagSettingsEnum.entries.size,
                        RoundedCornerShape(dimensionResource(DesignR.dimen.segment_corner_radius)),
                    ),
                    onClick = {
                        flag.onSelected(option)
                        selected = option
                    },
                    label = { AppText(option.value) },
                )
            }
        }
    }

    /**
     * A failed task shows "N/A". A successful task with a null result leaves the field empty.
     */
    private fun DebugSettingsBinding.setDeviceToken(task: Task<InstallationTokenResult>) {
        deviceToken.text = if (task.isSuccessful) {
            task.result?.token
        } else {
            "N/A"
        }
    }

    private fun DebugSettingsBinding.setPushToken(task: Task<String>) {
        pushToken.text = if (task.isSuccessful) {
            task.result
        } else {
            "N/A"
        }
    }

    /**
     * Tapping copies the view's current text under the given clip label. It does nothing when the
     * fragment is detached or the view is not a TextView.
     */
    private fun View.copyText(textViewName: String) {
        // The fragment's context is used here, not the view's
        val context = this@DebugSettingsFragment.context ?: return
        val clip = (this as? TextView)?.text ?: return
        clip.copyToClipboard(context, textViewName)
    }

    /**
     * Adapter for every spinner on this screen. It holds its own spinner so the dropdown can mark
     * the entry that is currently selected.
     */
    class ChoiceAdapter(
        private val spinner: AppCompatSpinner,
        private val choices: List<String>,
        private val context: Context,
    ) : BaseAdapter() {

        override fun getCount() = choices.size

        /**
         * Out-of-range positions, including -1, return null instead of throwing.
         */
        override fun getItem(position: Int): String? {
            return if (position >= 0 && position < choices.size) {
                choices[position]
            } else {
                null
            }
        }

        /**
         * Ids are the positions themselves, so they are stable only while the list stays the same.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        /**
         * Recycled rows may come from a previously selected entry. Both branches therefore set the
         * background and activated state explicitly instead of relying on defaults.
         */
        override fun getDropDownView(position: Int, data: View?, parent: ViewGroup?): View? {
            var child = data
            if (child == null) {
                child = LayoutInflater.from(context)
                    .inflate(SpinnerR.layout.item_dropdown, parent, false)
            }

            if (spinner.selectedItemPosition == position) {
                child?.setBackgroundResource(DesignR.color.spinner_selected_background)
                child?.isActivated = true
            } else {
                child?.setBackgroundResource(android.R.color.transparent)
                child?.isActivated = false
            }

            val text = choices[position]
            child?.findViewById<TextView>(SpinnerR.id.dropdown_text)?.text = text
            return child
        }

        /**
         * Builds the collapsed spinner view from a separate layout with no selection styling,
         * reusing the given view when there is one.
         */
        override fun getView(position: Int, data: View?, parent: ViewGroup?): View? {
            var child = data
            if (child == null) {
                child = LayoutInflater.from(context)
                    .inflate(SpinnerR.layout.item_spinner, parent, false)
            }
            val text = choices[position]
            child?.findViewById<TextView>(SpinnerR.id.spinner_text)?.text = text
            return child
        }
    }
}
