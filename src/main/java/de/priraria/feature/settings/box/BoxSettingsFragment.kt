/*
 * Shows the box settings screen as Compose content inside a Hilt-injected Fragment, driven by the
 * state that BoxSettingsViewModel publishes. onCreateView builds a ComposeView whose content is
 * BoxSettings, and onViewCreated then sets up exception observation and starts loading.
 * BoxSettings collects the setting state and popup state, and shows either a centered loading
 * indicator or, once loaded, the archive address, the list of allowed senders with an input for
 * new ones, and the storage capacity with its Box Plus entry. User actions are not handled here:
 * they go back through the callbacks carried inside BoxSettingState.Loaded, such as
 * onAddressDeleteRequested, onAllowedAddressAdded and onBoxPlusClick.
 */
package de.priraria.feature.settings.box

import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.systemBarsPadding
import dagger.hilt.android.AndroidEntryPoint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels

import appbar.TopAppBar
import base.BaseFragment
import base.setPopupState
import boxplus.BoxPlusSheetContent
import buttons.BackButton
import components.InputTextField
import components.StorageCapacityIndicator
import components.StorageCapacityState
import designsystem.R as DesignR
import dimens.IconSizes
import loading.LoadingIndicator
import boxstate.BoxSettingState
import boxstate.PopupState as BoxPopupState
import navigation.dialogNavigator
import preferences.PreferenceDivider
import preferences.PreferenceRow
import preferences.PreferenceSection
import preferences.PreferenceSubSection
import settings.R
import nm.StaticModalBottomSheet
import text.BodyText
import text.HeadlineText
import text.TextSize
import dimens.Spacing
import theme.setAppContent
import tracking.TrackableScreen
import navigation.NavigateViewModel

@AndroidEntryPoint(BaseFragment::class)
class BoxSettingsFragment : Hilt_BoxSettingsFragment(), TrackableScreen {

    /**
     * Fixed screen name that this fragment provides as a TrackableScreen.
     */
    override val screenTitle: String = "Einstellungen/Box"
    /**
     * Created lazily and scoped to this fragment; the same instance is returned as
     * navigateViewModel at the bottom of the class.
     */
    private val viewModel: BoxSettingsViewModel by viewModels()

    // ---------------------------------------------------------------------------
    // Layout
    // ---------------------------------------------------------------------------

    @Composable
    private fun BoxSettings() {
        // collectAsState is called here without an initial value, so boxSettingStateFlow must be a
        // StateFlow; each new emission recomposes the whole screen.
        val settingState by viewModel.boxSettingStateFlow.collectAsState()
        // popupState needs an initial value, so the popup counts as Hidden until the flow first
        // emits.
        val popupState by viewModel.popupState.collectAsState(
            initial = BoxPopupState.Hidden
        )
        // Runs on every recomposition and passes the latest popup state, together with the dialog
        // navigator, to the base helper.
        setPopupState(
            popupState = popupState,
            navigator = dialogNavigator()
        )

        // systemBarsPadding keeps the top bar and the content out from under the status and
        // navigation bars.
        Scaffold(
            modifier = Modifier.fillMaxSize().systemBarsPadding(),
            topBar = {
                TopAppBar(
                    backgroundColor = colorResource(id = DesignR.color.top_bar_background),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    BackButton(onClick = { navigateBack() })
                    HeadlineText(
                        text = stringResource(id = R.string.box_settings_title),
                        color = colorResource(id = DesignR.color.top_bar_title),
                        size = TextSize.title,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        ) { contentPadding ->
            when (settingState) {
                is BoxSettingState.Loaded -> {
                    // settingState is a delegated local (by), so Kotlin cannot smart-cast it
                    // inside the when branch; the explicit casts below are needed for that reason.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(contentPadding)
                            .verticalScroll(rememberScrollState()),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Sections appear in a fixed order: archive address, then allowed senders,
                        // then storage, and storage is shown only when boxStorage is non-null.
                        BoxSettingsArchiveEmail(settingState as BoxSettingState.Loaded)
                        BoxSettingsAddAllowedEmail(settingState as BoxSettingState.Loaded)
                        (settingState as BoxSettingState.Loaded).boxStorage?.let { storage ->
                            BoxStorageCapacity(storage)
                        }
                    }
                }

                BoxSettingState.Loading -> {
                    Box(
                        modifier = Modifier
                            .padding(contentPadding)
                            .fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        LoadingIndicator(
                            modifier = Modifier.size(dimensionResource(id = DesignR.dimen.loading_indicator_size))
                        )
                    }
                }

                // Empty, and any other state, leaves the area below the top bar blank.
                BoxSettingState.Empty -> Unit

                else -> Unit
            }
        }
    }

    @Composable
    private fun BoxSettingsArchiveEmail(settingState: BoxSettingState.Loaded) {
        // Composition locals can only be read during composition, so the clipboard manager is
        // taken here and captured by the onClick lambda.
        val clipboardManager = LocalClipboardManager.current
        PreferenceSection(
            title = stringResource(id = R.string.archive_email_title),
            subtitle = stringResource(id = R.string.archive_email_description)
        ) {
            val archiveEmail = settingState.boxAddress
            PreferenceRow(
                contentPadding = PaddingValues(start = Spacing.standard, end = Spacing.small)
            ) {
                BodyText(
                    text = archiveEmail,
                    modifier = Modifier.padding(vertical = Spacing.small)
                )
                IconButton(
                    onClick = {
                        clipboardManager.setText(AnnotatedString(archiveEmail))
                        if (Build.VERSION.SDK_INT <= 32) {
                            // Android 13 (API 33) and later show their own confirmation when the
                            // clipboard changes, so the toast only appears on API 32 and below.
                            Toast.makeText(context, R.string.archive_email_copied, Toast.LENGTH_SHORT).show()
                        }
                    }
                ) {
                    Icon(imageVector = Icons.Outlined.ContentCopy, contentDescription = null)
                }
            }
        }
    }

    @Composable
    private fun BoxSettingsAddAllowedEmail(settingState: BoxSettingState.Loaded) {
        PreferenceSubSection(
            title = stringResource(id = R.string.allowed_emails_title),
            subtitle = stringResource(id = R.string.allowed_emails_description)
        ) {
            // The index is passed along so that AllowedEmailRow can treat the first address
            // differently; a divider follows every address, including the last one before the
            // input row.
            settingState.allowedAddresses.forEachIndexed { index, email ->
                AllowedEmailRow(index, email, settingState.onAddressDeleteRequested)
                PreferenceDivider()
            }
            // The add callback returns a Boolean that submitNewEmail uses to decide between
            // clearing the field and showing an error.
            AddAllowedEmailRow(settingState.onAllowedAddressAdded)
        }
    }

    @Composable
    private fun AllowedEmailRow(index: Int, email: String, onRemoveEmail: (String) -> Unit) {
        // The first address is shown without a remove button
        if (index == 0) {
            // Index 0 is drawn in the primary email colour and has no delete button; every later
            // address gets one.
            PreferenceRow {
                BodyText(
                    text = email,
                    color = colorResource(id = DesignR.color.primary_email_text)
                )
            }
        } else {
            PreferenceRow(
                contentPadding = PaddingValues(start = Spacing.standard, end = Spacing.small)
            ) {
                BodyText(
                    text = email,
                    modifier = Modifier
                        .padding(vertical = Spacing.small)
                        .weight(1.0f),
                    color = colorResource(id = DesignR.color.email_text)
                )
                // Keyed on both the callback and the address, so the click lambda is only rebuilt
                // when one of them changes; the test tag "delete <address>" gives each button its
                // own tag for UI tests.
                IconButton(
                    onClick = remember(onRemoveEmail, email) { { onRemoveEmail(email) } },
                    modifier = Modifier.testTag("delete $email")
                ) {
                    Icon(imageVector = Icons.Outlined.Delete, contentDescription = null)
                }
            }
        }
    }

    @Composable
    private fun AddAllowedEmailRow(onAddEmail: (String) -> Boolean) {
        // The typed text and the error live only as long as this row stays in composition, and
        // they are not part of the view-model state.
        val newEmail = remember { mutableStateOf(TextFieldValue("")) }
        val errorText = remember { mutableStateOf<String?>(null) }
        val focusManager = LocalFocusManager.current
        // Recomputed whenever newEmail.value changes, because it is the remember key; for example
        // "" gives false and "a" gives true, and text made only of spaces also enables the button.
        val isAddEnabled by remember(newEmail.value) {
            mutableStateOf(newEmail.value.text.isNotEmpty())
        }

        PreferenceRow(
            contentPadding = PaddingValues(
                start = Spacing.standard,
                end = Spacing.standard,
                bottom = Spacing.large
            )
        ) {
            // Clears the error as soon as the entered text changes
            val onValueChange = remember {
                { oldvalue: TextFieldValue, changedValue: TextFieldValue ->
                    if (changedValue.text != oldvalue.text) {
                        // The error is dropped only when the text itself changes, so moving the
                        // cursor or changing the selection leaves the message in place.
                        errorText.value = null
                    }
                    newEmail.value = changedValue
                    changedValue
                }
            }
            // The field is submitted in three ways: the trailing IconButton, the icon's own
            // clickable, and the keyboard Done action. All three call submitNewEmail, and the Done
            // action does so regardless of isAddEnabled.
            InputTextField(
                value = newEmail.value,
                label = stringResource(id = R.string.new_email_label),
                trailingIcon = {
                    IconButton(
                        onClick = { submitNewEmail(errorText, newEmail, focusManager, onAddEmail) },
                        enabled = isAddEnabled
                    ) {
                        Icon(
                            painter = painterResource(id = DesignR.drawable.ic_add),
                            contentDescription = stringResource(id = R.string.add_email_description),
                            modifier = Modifier
                                .size(IconSizes.medium)
                                .clickable(enabled = isAddEnabled, onClick = {
                                    submitNewEmail(errorText, newEmail, focusManager, onAddEmail)
                                })
                        )
                    }
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                keyboardActions = KeyboardActions(onDone = {
                    submitNewEmail(errorText, newEmail, focusManager, onAddEmail)
                }),
                onValueChange = onValueChange,
                errorText = errorText.value
            )
        }
    }

    /**
     * Takes the state holders rather than their values, so it can both read the current text and
     * write the result back into the row's state.
     */
    private fun submitNewEmail(
        errorText: MutableState<String?>,
        newEmail: MutableState<TextFieldValue>,
        focusManager: FocusManager,
        onAddEmail: (String) -> Boolean
    ) {
        // On a true result the field is emptied, focus is cleared, which also hides the keyboard,
        // and the error is reset. On false the text stays so it can be corrected, and the
        // invalid-email message is shown, falling back to an empty string when the fragment has no
        // context.
        errorText.value = if (onAddEmail(newEmail.value.text)) {
            newEmail.value = TextFieldValue("")
            focusManager.clearFocus()
            null
        } else {
            context?.getString(R.string.invalid_email) ?: ""
        }
    }

    @Composable
    private fun BoxStorageCapacity(storage: BoxSettingState.Loaded.BoxStorage) {
        PreferenceSection(
            title = stringResource(id = R.string.storage_capacity_title),
            subtitle = null
        ) {
            PreferenceRow {
                // remember(storage) builds a new derived state whenever a different storage object
                // arrives; StorageCapacityState is built from usedSpace and totalSpace.
                val storageCapacity by remember(storage) {
                    derivedStateOf { StorageCapacityState(storage.usedSpace, storage.totalSpace) }
                }
                StorageCapacityIndicator(storageCapacity)
            }
            BoxPlusButton(storage)
        }
    }

    @Composable
    private fun BoxPlusButton(storage: BoxSettingState.Loaded.BoxStorage) {
        // Sheet visibility is local UI state, and the MutableState itself is handed to
        // StaticModalBottomSheet.
        val showBottomSheet = remember { mutableStateOf(false) }
        PreferenceRow(
            modifier = Modifier.clickable(
                onClick = remember(storage) {
                    {
                        // With Box Plus already active, a tap goes straight to onBoxPlusClick;
                        // otherwise the offer sheet is opened first, and onBoxPlusClick only runs
                        // once the sheet is confirmed.
                        if (storage.isBoxPlusActive) {
                            storage.onBoxPlusClick()
                        } else {
                            showBottomSheet.value = true
                        }
                    }
                }
            )
        ) {
            // The label matches the branch taken on a tap: "manage" when Box Plus is active,
            // "book" when it is not.
            BodyText(
                text = stringResource(
                    id = if (storage.isBoxPlusActive) R.string.box_plus_manage else R.string.box_plus_book
                )
            )
        }
        StaticModalBottomSheet(visibleState = showBottomSheet) {
            BoxPlusSheetContent(
                onConfirm = remember(storage) {
                    {
                        // The sheet is hidden before the callback runs, so it is already closed by
                        // the time onBoxPlusClick is handled.
                        showBottomSheet.value = false
                        storage.onBoxPlusClick()
                    }
                }
            )
        }
    }

    // ---------------------------------------------------------------------------
    // Fragment-Lebenszyklus
    // ---------------------------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Exception observation is set up before loading starts, and loadDataWithLoading follows
        // it in that order.
        viewModel.observeException()
        viewModel.loadDataWithLoading()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // toolbarRepository is cleared before the Compose view is built.
        toolbarRepository.clear()
        // The view is created in code and not inflated from a layout; setAppContent installs
        // BoxSettings as its content.
        val view = ComposeView(requireContext())
        view.setAppContent { BoxSettings() }
        return view
    }

    /**
     * Navigation requests are served by the same fragment-scoped view model that provides the
     * screen state.
     */
    override val navigateViewModel: NavigateViewModel
        get() = viewModel
}
