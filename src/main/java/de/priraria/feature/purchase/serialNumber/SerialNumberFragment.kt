/*
 * Shows a full-screen dialog where the user types a serial number and activates it. The Compose
 * screen is drawn from the view model's state flow, and one-off events from the view model are
 * turned into dialogs. onCreateView collects viewModel.state into SerialNumberScreen, which lays
 * out the toolbar, masked input, HTML error text, loading indicator and activation button. Edits
 * and the activate action go back to the view model through editAction and buyAction, which only
 * the Default state supplies. Opening any URL sets hasLeftApp. The flag is written into the
 * arguments on pause and checked on resume, so the dialog closes when the user comes back to the
 * app.
 */
package de.priraria.feature.purchase.serialNumber

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import dagger.hilt.android.AndroidEntryPoint

import alert.showAlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import buttons.PrimaryButton as KubusButton
import common.Sizes
import theme.setThemedContent
import de.priraria.feature.purchase.buhl.BottomCtaContainer
import dispatchers.AppDispatchers
import extensions.openUrl
import extensions.remove
import html.toAnnotatedString
import kotlinx.coroutines.launch
import loading.LoadingIndicator
import serialnumber.R
import statusbar.setStatusBarColor
import text.HtmlText
import text.PlainText
import text.StyledText
import text.TextStyles
import textfield.MaskedTextField
import theme.KubusDimensions
import appbar.TopAppBar as KubusTopAppBar
import analytics.AnalyticsTracker as KeyboardUtils
import util.fromHtml
import widgets.SerialNumberVisualTransformation
import widgets.ToolbarIcons
import common.R as CommonR
import design.R as DesignR

@AndroidEntryPoint(BaseFragmentDialog::class)
class SerialNumberFragment : Hilt_SerialNumberFragment() {
    /**
     * Scoped to this fragment by viewModels(); it supplies both the state flow read in
     * onCreateView and the events flow read in onViewCreated.
     */
    private val viewModel: SerialNumberViewModel by viewModels()
    /**
     * Becomes true only when a URL is opened in the browser, either from a link in the error text
     * or from the shop dialog; onPause copies it into the arguments.
     */
    private var hasLeftApp = false

    /**
     * The anonymous Dialog sends the system back press to closeFragment, so back behaves exactly
     * like the toolbar close icon instead of a plain dismiss.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        object : Dialog(requireActivity(), DesignR.style.DialogTheme) {
            override fun onBackPressed() {
                closeFragment()
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The status bar is given the toolbar colour and the window is set to fit system windows;
        // closeFragment later sets that back to false.
        setStatusBarColor(DesignR.color.toolbar_background, false)
        setDecorFitsSystemWindows(true)
        val view = ComposeView(requireContext())
        view.setThemedContent {
            // collectAsState makes the whole screen recompose each time the view model emits a new
            // state object.
            val state by viewModel.state.collectAsState()
            SerialNumberScreen(state)
        }
        return view
    }

    @Composable
    fun SerialNumberScreen(state: SerialNumberViewState) {
        // imePadding on the Scaffold lifts the content, including the bottom activation button,
        // above the soft keyboard.
        Scaffold(
            modifier = Modifier.imePadding(),
            topBar = {
                KubusTopAppBar(
                    modifier = Modifier.height(dimensionResource(DesignR.dimen.toolbar_height)),
                    backgroundColor = colorResource(DesignR.color.toolbar_background),
                    contentPadding = PaddingValues(0.dp),
                ) {
                    IconButton(
                        onClick = { closeFragment() },
                        content = ToolbarIcons.close,
                    )
                    StyledText(
                        text = stringResource(R.string.activation__activate),
                        color = colorResource(DesignR.color.toolbar_text),
                        style = TextStyles.title,
                        textAlign = TextAlign.Start,
                    )
                }
            },
        ) { paddingValues ->
            SerialNumberContent(
                paddingValues = paddingValues,
                state = state,
            )
        }
    }

    @OptIn(ExperimentalTextApi::class)
    @Composable
    private fun SerialNumberContent(
        paddingValues: PaddingValues,
        state: SerialNumberViewState,
    ) {
        // True only for a Default state whose isValid is set; Loading or any other state disables
        // both the button and the keyboard Done action. Keying remember on state recomputes it for
        // every new state object.
        val isActivatable by remember(state) {
            derivedStateOf { state is SerialNumberViewState.Default && state.isValid }
        }
        val inputValue = remember { mutableStateOf(TextFieldValue(text = "")) }
        // Shared by the input field and the LaunchedEffect at the end of this function, which uses
        // it to focus the field.
        val focusRequester = remember { FocusRequester() }

        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column {
                StyledText(
                    text = stringResource(R.string.hint__topic_1),
                    modifier = Modifier.padding(KubusDimensions.large),
                    style = TextStyles.headline,
                    textAlign = TextAlign.Center,
                )
                // The state's taxYear is formatted into the hint text, which may wrap to at most
                // 10 lines.
                PlainText(
                    text = stringResource(R.string.hint__topic_2, state.taxYear),
                    modifier = Modifier.padding(
                        horizontal = KubusDimensions.large,
                        vertical = KubusDimensions.xSmall,
                    ),
                    maxLines = 10,
                )

                val focusManager = LocalFocusManager.current
                SerialNumberInputField(
                    focusRequester = focusRequester,
                    value = inputValue.value,
                    focusManager = focusManager,
                    isActivatable = isActivatable,
                    state = state,
                )

                // The error message is HTML and may contain links that open in the browser
                val errorText = (state as? SerialNumberViewState.Default)?.errorText?.fromHtml()?.toAnnotatedString()
                // A tap opens only the URL annotation that covers the tapped character offset, and
                // taps outside a link do nothing. Opening a link marks hasLeftApp, so the dialog
                // closes once the user returns.
                errorText?.let { message ->
                    HtmlText(
                        text = message,
                        modifier = Modifier.padding(
                            horizontal = KubusDimensions.large,
                            vertical = KubusDimensions.xSmall,
                        ),
                        color = colorResource(DesignR.color.error_text),
                        style = TextStyles.body,
                        onClick = { offset ->
                            message.getUrlAnnotations(offset, offset).firstOrNull()?.item?.url?.let { url ->
                                context?.openUrl(url)
                                hasLeftApp = true
                            }
                        },
                    )
                }

                // The indicator appears below the input and the error text only while the state is
                // Loading.
                if (state is SerialNumberViewState.Loading) {
                    LoadingIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentSize(Alignment.Center)
                            .width(Sizes.loaderWidth),
                    )
                }
            }
            // The button sits outside the inner Column, so Arrangement.SpaceBetween pins it to the
            // bottom of the screen.
            ActivationButton(isActivatable = isActivatable, state = state)
        }

        // Because the effect's key is Unit, focus is requested once when a Default state enters
        // composition. Later Default states keep the same effect, but leaving Default (for example
        // to Loading) and returning launches it again.
        if (state is SerialNumberViewState.Default) {
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
        }
    }

    @Composable
    private fun SerialNumberInputField(
        focusRequester: FocusRequester,
        value: TextFieldValue,
        focusManager: FocusManager,
        isActivatable: Boolean,
        state: SerialNumberViewState,
    ) {
        var currentValue = value

        MaskedTextField(
            modifier = Modifier
                .padding(
                    horizontal = KubusDimensions.large,
                    vertical = KubusDimensions.xSmall,
                )
                .focusRequester(focusRequester),
            value = currentValue,
            placeholder = "XXXXX-XXXXX-XXXXX-XXXXX-XXXXX",
            focusManager = focusManager,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters,
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    if (isActivatable) {
                        // Done acts only when activatable. It first clears focus and then runs the
                        // same buyAction as the activation button.
                        focusManager.clearFocus()
                        (state as? SerialNumberViewState.Default)?.buyAction?.invoke()
                    }
                },
            ),
            visualTransformation = SerialNumberVisualTransformation(),
            onValueChanged = { oldValue, changedValue ->
                val sanitizedValue = changedValue.text.remove("-").uppercase()
                val newValue = when {
                    // Dashes are stripped and the text is uppercased before these checks. For
                    // example, "ABCDE-FGHIJ-KLMNO-PQRST-UVWXY" sanitizes to 25 characters and is
                    // accepted, while a 26th character is refused by returning oldValue.
                    sanitizedValue.length > 25 -> oldValue
                    // Any character other than a letter or digit, such as a space, rejects the
                    // whole edit, not just that character.
                    sanitizedValue.contains("[^a-zA-Z0-9]".toRegex()) -> oldValue
                    // When the sanitized text equals the old text, changedValue is kept as it is
                    // and the view model is not notified.
                    oldValue.text == sanitizedValue -> changedValue
                    else -> {
                        (state as? SerialNumberViewState.Default)?.editAction?.invoke(sanitizedValue)
                        // Any other accepted edit reports the sanitized string to the view model
                        // and shows it in the field, keeping changedValue's selection.
                        changedValue.copy(text = sanitizedValue)
                    }
                }
                currentValue = newValue
                currentValue
            },
        )
    }

    @Composable
    private fun ActivationButton(isActivatable: Boolean, state: SerialNumberViewState) {
        BottomCtaContainer {
            // Both enabled and active follow isActivatable. The click calls buyAction only when
            // the state is Default.
            KubusButton(
                text = stringResource(R.string.activation__activate),
                modifier = Modifier
                    .widthIn(max = 800.dp)
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .testTag("TO BE DEFINED"),
                enabled = isActivatable,
                active = isActivatable,
                onClick = {
                    (state as? SerialNumberViewState.Default)?.buyAction?.invoke()
                },
            )
        }
    }

    /**
     * Shown for OpenShop events. The positive choice opens the URL and sets hasLeftApp, while
     * cancel and dismiss leave the dialog as it is.
     */
    private fun showUrlDialog(url: String) {
        activity?.showAlertDialog(
            title = R.string.purchase_url_modal_title,
            message = R.string.purchase_url_modal_description,
            positiveText = R.string.purchase_url_modal_copy,
            negativeText = CommonR.string.cancel,
            onPositiveClick = {
                context?.openUrl(url)
                hasLeftApp = true
            },
            onNegativeClick = {},
            onDismiss = {},
        )
    }

    /**
     * Shown for NoShopUrl events. Only the OK choice closes the fragment.
     */
    private fun showLeaveDialog() {
        activity?.showAlertDialog(
            title = R.string.cancel_purchase_warning_header,
            message = R.string.cancel_purchase_warning_description,
            positiveText = CommonR.string.ok,
            onPositiveClick = {
                closeFragment()
            },
            onDismiss = {},
        )
    }

    /**
     * Used for back, the close icon, the leave dialog and returning to the app. It undoes the
     * window setting from onCreateView and hides the keyboard before dismissing, while the view is
     * still attached.
     */
    private fun closeFragment() {
        setDecorFitsSystemWindows(false)
        KeyboardUtils.hideKeyboard(context, view, activity)
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the dialog exists, so the animation style reaches its window.
        dialog?.window?.attributes?.windowAnimations = DesignR.style.FullscreenDialogTheme
        lifecycleScope.launch(AppDispatchers.main()) {
            // Events are collected only while the fragment is at least STARTED, so no alert is
            // shown while it is stopped; collection restarts on the next start.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    if (event is SerialNumberEvent.OpenShop) {
                        showUrlDialog(event.url)
                    } else if (event == SerialNumberEvent.NoShopUrl) {
                        showLeaveDialog()
                    }
                }
            }
        }
    }

    /**
     * The flag is kept in the arguments bundle, which stays with the fragment, so onResume can
     * read it after the user returns from the browser.
     */
    override fun onPause() {
        super.onPause()
        // Save the state to know if the user left the app
        arguments?.putBoolean(ARGS_USER_LEFT_APP, hasLeftApp)
    }

    /**
     * On the first resume the key is absent and getBoolean returns false, so the dialog stays
     * open. Once hasLeftApp has been saved as true, the next resume closes it.
     */
    override fun onResume() {
        super.onResume()
        // Get the saved state to know if the user left the app
        if (arguments?.getBoolean(ARGS_USER_LEFT_APP) == true) {
            closeFragment()
        }
    }

    /**
     * Holds the arguments key that onPause writes and onResume reads for the left-app flag.
     */
    companion object {
        // Arguments
        private const val ARGS_USER_LEFT_APP = "userLeftApp"
    }
}
