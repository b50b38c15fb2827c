/*
 * Shows one web page full-screen in a dialog, with a Compose top bar whose button either steps
 * back through the page history or closes the dialog. newInstance puts the URL, title resource,
 * HTTP method and optional POST body into the arguments. onCreate copies them into fields before
 * onCreateView builds the UI, so the lateinit fields are set by the time composition reads them.
 * The page is opened with a POST state when a body was given and with a plain state otherwise, and
 * a loading overlay covers it while it loads. Movement states reported by the web view go through
 * interceptUrlMovementState, which may consume them or close the dialog.
 */
package de.priraria.steuerphone.ui.common

import android.annotation.SuppressLint
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager

import androidx.activity.ComponentDialog
import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.core.os.bundleOf

import appbar.TopAppBar

import buttons.IconButton as ToolbarIconButton

import kn.setScreenContent

import dagger.hilt.android.AndroidEntryPoint

import de.priraria.core.util.movementMethod.BuhlMovementState

import dimens.Dimensions

import loading.LoadingIndicator

import resources.R

import text.AppText
import text.TextStyles

import webview.WebView
import webview.WebViewNavigator
import webview.WebViewState
import webview.rememberPostWebViewState
import webview.rememberWebViewNavigator
import webview.rememberWebViewState

/**
 * Hilt generates Hilt_DefaultWebViewFragment as a subclass of BaseFragmentDialog, so this class
 * inherits the dialog behaviour through it.
 */
@AndroidEntryPoint(BaseFragmentDialog::class)
class DefaultWebViewFragment : Hilt_DefaultWebViewFragment() {

    /**
     * Set only in loadArguments, and reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var url: String
    private lateinit var httpMethod: WebViewHttpMethod
    /**
     * Null means no POST body, which makes onCreateView choose the plain web view state.
     */
    private var httpPostBody: String? = null

    /**
     * Stays 0 when the title argument is absent.
     */
    @StringRes
    private var titleId: Int = 0

    /**
     * The icon and the click both test the same canGoBack, so the back arrow appears exactly when
     * a click would go back, and the close icon appears when a click would dismiss the dialog.
     */
    @Composable
    private fun TopBar(state: WebViewNavigator, modifier: Modifier = Modifier) {
        TopAppBar(
            modifier = modifier,
            contentPadding = PaddingValues()
        ) {
            ToolbarIconButton(
                painter = painterResource(if (state.canGoBack) R.drawable.ic_back else R.drawable.ic_close),
                onClick = { if (state.canGoBack) state.navigateBack() else dismiss() }
            )
            AppText(
                text = stringResource(titleId),
                color = colorResource(R.color.top_bar_title),
                style = TextStyles.title,
                fontWeight = FontWeight.SemiBold
            )
        }
    }

    /**
     * Suppresses the lint warning caused by turning on JavaScript in onCreated below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Composable
    private fun DefaultWebView(
        state: WebViewState,
        navigator: WebViewNavigator,
        modifier: Modifier = Modifier
    ) {
        WebView(
            state = state,
            modifier = modifier.fillMaxSize(),
            navigator = navigator,
            onCreated = { wv ->
                CookieManager.getInstance().run {
                    setAcceptCookie(true)
                    setAcceptThirdPartyCookies(wv, true)
                }
                wv.settings.run {
                    javaScriptEnabled = true
                    setSupportZoom(false)
                    setSupportMultipleWindows(true)
                    domStorageEnabled = true
                }
            }
        )

    }

    @Composable
    private fun Loading(
        modifier: Modifier = Modifier,
    ) {
        // The background fills the whole box, so the page underneath stays hidden while the
        // indicator is shown.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(colorResource(R.color.loading_background))
        ) {
            LoadingIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(Dimensions.loadingIndicatorSize)
            )
        }
    }

    // Returns true when the movement state is handled here instead of by the web view.
    private fun interceptUrlMovementState(movementState: BuhlMovementState): Boolean {
        // Consumed returns true at once, Close dismisses the dialog and then falls through to the
        // final return true, and any other state returns false so the web view handles it.
        when (movementState) {
            is BuhlMovementState.Consumed -> return true
            BuhlMovementState.Close -> dismiss()
            else -> return false
        }
        return true
    }

    private fun loadArguments() {
        // Calling toString on a null result yields the text "null", so the field is always
        // initialised.
        url = arguments?.getString(ARG_URL).toString()
        titleId = arguments?.getInt(ARG_TITLE) ?: 0
        // The typed getSerializable overload exists only from API 33. In either branch, casting a
        // missing argument to the non-null type throws.
        httpMethod = if (Build.VERSION.SDK_INT < 33) {
            @Suppress("DEPRECATION")
            arguments?.getSerializable(ARG_HTTP_METHOD) as WebViewHttpMethod
        } else {
            arguments?.getSerializable(ARG_HTTP_METHOD, WebViewHttpMethod::class.java) as WebViewHttpMethod
        }
        httpPostBody = arguments?.getString(ARG_INTENT_POST_BODY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, which reads url, titleId and httpPostBody.
        loadArguments()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // ComponentDialog provides an OnBackPressedDispatcher, which lets the Compose BackHandler
        // receive back presses inside this dialog.
        return ComponentDialog(requireActivity(), R.style.web_view_dialog_theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(inflater.context).apply {
            setScreenContent {
                // One navigator is shared by BackHandler, TopBar and DefaultWebView, so all three
                // act on the same page history.
                val dialogState = rememberWebViewNavigator()
                BackHandler {
                    if (dialogState.canGoBack) dialogState.navigateBack() else dismiss()
                }
                Scaffold(
                    topBar = { TopBar(dialogState) },
                ) { paddingValues ->
                    Box(
                        modifier = Modifier
                            .padding(paddingValues)
                            .fillMaxSize()
                    ) {
                        // The choice is made on each recomposition, but httpPostBody never changes
                        // after onCreate, so the same branch is taken every time.
                        val scrollState =
                            when (httpPostBody) {
                                null -> rememberWebViewState(url = url, capturePress = ::interceptUrlMovementState)
                                else -> rememberPostWebViewState(
                                    url = url,
                                    postData = httpPostBody?.toByteArray() ?: byteArrayOf(),
                                    capturePress = ::interceptUrlMovementState,
                                )
                            }
                        DefaultWebView(scrollState, dialogState)
                        // Loading is composed after the web view in the same Box, so it is drawn
                        // on top of the page until isLoading turns false.
                        if (scrollState.isLoading) {
                            Loading()
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.run {
            window?.run {
                // The dialog and its window already exist at this point, so setting the animation
                // style here takes effect.
                attributes?.windowAnimations = R.style.dialog_animation
            }
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_URL = "url"
        private const val ARG_HTTP_METHOD = "http_method"
        private const val ARG_INTENT_POST_BODY = "httpPostBody"

        fun newInstance(
            url: String,
            @StringRes titleId: Int,
            httpMethod: WebViewHttpMethod,
            httpPostBody: String?
        ) =
            DefaultWebViewFragment()
                .apply {
                    // bundleOf stores the enum as a Serializable and keeps a null body as null, so
                    // getString later returns null for it.
                    arguments = bundleOf(
                        ARG_URL to url,
                        ARG_TITLE to titleId,
                        ARG_HTTP_METHOD to httpMethod,
                        ARG_INTENT_POST_BODY to httpPostBody
                    )
                }
    }
}
