/*
 * Shows a full-screen dialog where the user picks between a subscription option and a single
 * purchase option, optionally with a quantity, and then opens the web shop in WebViewActivity
 * through a POST request. The view model is built lazily from the "source" and "year" arguments,
 * initialized in onCreateView, and its uiState drives the Compose tree. Pressing the continue
 * button asks the view model for launch data; its callback builds the intent and starts it through
 * the launcher passed to setActivityResultLauncher. That launcher has to be set before the press,
 * or the shop never opens. The close icon and the back button both leave through dismissAndNotify,
 * which undoes the window changes made in onCreateView.
 */
package de.priraria.feature.purchase.buhl

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import appbar.TopAppBar
import purchase.PurchaseManager.ProductType
import buttons.PrimaryButton
import common.R as CommonR
import theme.setThemedContent
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.feature.base.BaseDialogFragment
import de.priraria.feature.purchase.serialNumber.SerialNumberFragment
import designsystem.R as DesignR
import dialogs.showInfoDialog
import javax.inject.Inject
import purchase.R
import statusbar.setStatusBarColor
import text.AppText
import text.AppTypography
import text.ProductPicker
import theme.BuhlQuickLoginDims
import analytics.AnalyticsTracker

/**
 * Purchase options modal for web shop products.
 *
 * Lets the user choose between the subscription (Abo) and the single purchase
 * (Einzelabruf) and opens the web shop in a [WebViewActivity].
 */
@AndroidEntryPoint(BaseDialogFragment::class)
class BuhlWebShopPurchaseOptionsFragment : Hilt_BuhlWebShopPurchaseOptionsFragment() {

    /**
     * Factory that stores the caller's source and optional year as fragment arguments, which the
     * view model factory reads back later.
     */
    companion object {
        /**
         * Creates a new instance of BuhlWebShopPurchaseOptionsFragment.
         */
        fun newInstance(source: String, limitToYear: Int?): BuhlWebShopPurchaseOptionsFragment {
            return BuhlWebShopPurchaseOptionsFragment().apply {
                // A null year is stored as a null value under "year". Bundle.getInt returns 0 for
                // it, and the view model factory then maps that 0 back to null.
                arguments = bundleOf(
                    "source" to source,
                    "year" to limitToYear
                )
            }
        }
    }

    /**
     * Injected assisted factory, used only inside the lazy viewModel block. Hilt fills it during
     * attach, so viewModel must not be touched before that.
     */
    @Inject
    lateinit var viewModelFactory: NavigationState.Factory
    /**
     * Stays null until setActivityResultLauncher is called. Launching goes through a safe call, so
     * with no launcher a continue press opens nothing.
     */
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Run after the dialog is dismissed, and only if one is present.
     */
    private var onDismissCallback: (() -> Unit)? = null

    /**
     * Dismisses the dialog and notifies listeners that the user closed it.
     */
    private fun dismissAndNotify() {
        // Turns fitting to system windows back on, reversing the false set in onCreateView, so the
        // host window does not stay edge-to-edge after this dialog closes.
        setDecorFitsSystemWindows(true)
        // Runs before dismiss(), while the fragment's view and activity references are still
        // present.
        AnalyticsTracker.hideKeyboard(context, view, activity)
        dismiss()
        // The callback runs only after dismiss() has been requested, so listeners see the dialog
        // as closed.
        onDismissCallback?.invoke()
    }

    /**
     * Scoped to this fragment through ViewModelProvider, so an existing instance is reused and the
     * anonymous factory only runs when none exists yet. The first access happens in onCreateView.
     */
    private val viewModel: NavigationState by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Get source and year from arguments
                    val source = arguments?.getString("source") ?: "unbekannt"
                    // Bundle.getInt yields 0 for a missing or null "year", and takeIf turns 0 into
                    // null. For example, newInstance("x", null) gives year = null, and
                    // newInstance("x", 2) gives 2. A real year of 0 would also become null.
                    val year = arguments?.getInt("year")?.takeIf { it != 0 }
                    // The cast is unchecked because the assisted factory always returns a
                    // NavigationState, whatever modelClass is requested.
                    return viewModelFactory.create(source, year) as T
                }

                // Ignores the extras and goes through the argument-based creation above.
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    return create(modelClass)
                }
            }
        ).get(NavigationState::class.java)
    }

    private fun observeShopLaunchData() {
        // The view model calls this lambda with the shop URL, POST body, product type and event
        // name parts. If the fragment has no context by then, nothing is launched or tracked.
        viewModel.requestShopLaunch { shopLaunchData ->
            context?.let { ctx ->
                val intent = WebViewActivity.createIntent(
                    context = ctx,
                    url = shopLaunchData.url,
                    httpMethod = "POST",
                    httpPostBody = shopLaunchData.postData
                )

                // Passes the product type as its enum name string, for example "ABO" or "SINGLE".
                intent.putExtra("PRODUCT_TYPE", shopLaunchData.productType.name)
                // The tracking call below runs even when the launcher is null. The event name is
                // prefix + "_kauf_zum_shop" + suffix, so prefix "abo" with an empty suffix gives
                // "abo_kauf_zum_shop".
                activityResultLauncher?.launch(intent)

                // Track analytics for opening the shop
                viewModel.track(shopLaunchData.eventPrefix + "_kauf_zum_shop" + shopLaunchData.eventSuffix)
            }
        }
    }

    /**
     * Shows the explanatory popup for the subscription option, with a single OK button.
     */
    private fun showAboOptionInfoPopup() {
        val headline = getString(R.string.quick_login_purchase_options_info_headline)
        val text = getString(R.string.quick_login_purchase_options_info_text)
        showInfoDialog(headline, text, CommonR.string.ok)
    }

    private fun showSerialNumberDialog() {
        val dialog = SerialNumberFragment()
        // Uses childFragmentManager, so the serial number dialog is tied to this dialog fragment's
        // lifecycle.
        dialog.show(childFragmentManager, "SerialNumberFragment")
    }


    /**
     * Scrollable body listing the quantity selector, one card per offered option, and the order
     * form link. Selection changes are forwarded to the state's callbacks.
     */
    @Composable
    fun BuhlWebShopPurchaseOptionsView(
        modifier: Modifier = Modifier,
        state: QuickLoginState.Content
    ) {
        val scrollState = rememberScrollState()
        // Modifiers apply in order: background comes after padding, so only the padded inner area
        // gets the background colour. The width cap of 800 dp keeps content readable on wide
        // screens.
        Column(
            modifier = modifier
                .verticalScroll(scrollState)
                .padding(
                    horizontal = BuhlQuickLoginDims.colSidePadding,
                    vertical = BuhlQuickLoginDims.rowTopPadding
                )
                .background(colorResource(DesignR.color.background))
                .widthIn(max = 800.dp)
        ) {
            // Quantity selector (only if multiple options)
            val quantityOptions = state.quantities?.takeIf { it.size > 1 }
            // A null list or a list with one entry hides the selector, because there is nothing to
            // choose between.
            if (quantityOptions != null) {
                QuantitySelector(
                    quantities = quantityOptions,
                    selectedQuantity = state.selectedQuantity,
                    onQuantitySelected = { state.onQuantitySelected(it) }
                )
            }

            // Purchase options
            state.options.forEach { purchaseOption ->
                when (purchaseOption.productType) {
                    // isEnabled is false when only one option is offered, so a lone option cannot
                    // be toggled.
                    ProductType.ABO -> {
                        PurchaseOptionAbo(
                            quantity = state.selectedQuantity,
                            displayPrice = purchaseOption.displayPrice,
                            isSelected = state.selectedProductType == ProductType.ABO,
                            isEnabled = state.options.size > 1,
                            onSelect = { state.onProductTypeSelected(it) }
                        )
                    }
                    // Selection is derived from state.selectedProductType, so the subscription and
                    // single cards cannot both show as selected. Product types other than ABO and
                    // SINGLE are skipped by the else branch.
                    ProductType.SINGLE -> {
                        PurchaseOptionSingle(
                            quantity = state.selectedQuantity,
                            displayPrice = purchaseOption.displayPrice,
                            isSelected = state.selectedProductType == ProductType.SINGLE,
                            isEnabled = state.options.size > 1,
                            onSelect = { state.onProductTypeSelected(it) }
                        )
                    }
                    else -> {}
                }
            }

            // Bestellformular Anker Link
            ProductPicker(
                text = buildAnnotatedString {
                    withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
                        // The link text is underlined so it reads as a link. Clicking it opens the
                        // serial number dialog instead of the shop.
                        append(stringResource(id = R.string.pqv_order_desc_link))
                    }
                },
                modifier = Modifier
                    .padding(
                        horizontal = BuhlQuickLoginDims.loginButtonWidth,
                        vertical = BuhlQuickLoginDims.loginButtonHeight
                    ),
                style = AppTypography.link,
                onClick = { showSerialNumberDialog() }
            )
        }

    }


    /**
     * Subscription card with new pricing, four benefits, two drawbacks and a badge. Its info
     * button selects ABO, and its popup action opens showAboOptionInfoPopup.
     */
    @Composable
    fun PurchaseOptionAbo(
        modifier: Modifier = Modifier,
        quantity: Int,
        displayPrice: String,
        isSelected: Boolean = true,
        isEnabled: Boolean = true,
        onSelect: (ProductType) -> Unit
    ) {
        // remember(onSelect) keeps the same info action lambda for as long as the onSelect
        // instance passed in stays the same.
        PurchaseOptionButton(
            modifier = modifier,
            modeText = stringResource(R.string.quick_login_purchase_options_abo_button_desc_format, quantity),
            priceTextOptions = PurchaseOptionPrice(displayPrice, true),
            infoOptions = PurchaseOptionInfo(
                infoHeadline = stringResource(R.string.quick_login_purchase_options_abo_headline),
                infoText = stringResource(R.string.quick_login_purchase_options_abo_description),
                infoButtonAction = remember(onSelect) { { onSelect(ProductType.ABO) } }
            ),
            benefitTextList = listOf(
                stringResource(R.string.quick_login_purchase_options_abo_benefit_1),
                stringResource(R.string.quick_login_purchase_options_abo_benefit_3),
                stringResource(R.string.quick_login_purchase_options_abo_benefit_2),
                stringResource(R.string.quick_login_purchase_options_abo_benefit_4),
            ),
            drawbackTextList = listOf(
                stringResource(R.string.quick_login_purchase_options_abo_drawback_1),
                stringResource(R.string.quick_login_purchase_options_abo_drawback_2),
            ),
            optionBadgeRes = R.drawable.ic_media_play,
            hasNewPricing = true,

            isEnabled = isEnabled,
            isSelected = isSelected,
            showInfoPopup = ::showAboOptionInfoPopup,
        )
    }


    /**
     * Single purchase card with two benefits, no drawbacks and no info popup action. Its info
     * button selects SINGLE.
     */
    @Composable
    fun PurchaseOptionSingle(
        modifier: Modifier = Modifier,
        quantity: Int,
        displayPrice: String,
        isSelected: Boolean = false,
        isEnabled: Boolean = true,
        onSelect: (ProductType) -> Unit
    ) {
        PurchaseOptionButton(
            modifier = modifier,

            modeText = stringResource(R.string.quick_login_purchase_options_archive_button_desc_format, quantity),
            priceTextOptions = PurchaseOptionPrice(displayPrice, false),
            infoOptions = PurchaseOptionInfo(
                infoHeadline = stringResource(R.string.quick_login_purchase_options_abo_headline),
                infoText = stringResource(R.string.quick_login_purchase_options_gesamt_description),
                infoButtonAction = remember(onSelect) { { onSelect(ProductType.SINGLE) } }
            ),
            benefitTextList = listOf(
                stringResource(R.string.quick_login_purchase_options_abo_benefit_3),
                stringResource(R.string.quick_login_purchase_options_abo_benefit_4),
            ),
            optionBadgeRes = if(isEnabled) null else R.drawable.ic_media_play,
            hasNewPricing = false,

            isEnabled = isEnabled,
            isSelected = isSelected,
        )
    }


    /**
     * Toolbar with a close button and title, plus a body that depends on the state: nothing while
     * loading, and the option list with a continue button once content is available.
     */
    @Composable
    fun PurchaseOptionsContent(uiState: QuickLoginState, ) {
        Scaffold(
            topBar = {
                TopAppBar(
                    Modifier.height(dimensionResource(DesignR.dimen.toolbar_height)),
                    colorResource(DesignR.color.toolbar_background),
                    PaddingValues(0.dp)
                ) {
                    // The close button dismisses through the same path as the back button, so
                    // window fitting and the keyboard are restored either way.
                    IconButton(
                        onClick = {
                            dismissAndNotify()
                        }
                    ) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                    AppText(
                        text = stringResource(R.string.quick_login_purchase_options_title),
                        color = colorResource(DesignR.color.toolbar_text),
                        style = AppTypography.title,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .background(colorResource(DesignR.color.background))
                    .padding(paddingValues),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only Loading and Content are handled here. While Loading, the area under the
                // toolbar stays empty.
                when (uiState) {
                    is QuickLoginState.Loading -> {}
                    is QuickLoginState.Content -> {
                        // weight(1f) gives the scrollable options all the remaining height, which
                        // keeps the continue button pinned at the bottom.
                        BuhlWebShopPurchaseOptionsView(Modifier.weight(1f), uiState)
                        // The test tag comes from a shared string resource, so UI tests can find
                        // the purchase button by the same tag.
                        val buttonTag = stringResource(CommonR.string.purchase_button_tag)
                        BottomCtaContainer {
                            // Always enabled. Each press calls observeShopLaunchData again, so
                            // every press issues a new launch request to the view model.
                            PrimaryButton(
                                text = stringResource(R.string.quick_login_purchase_options_continue),
                                modifier = Modifier
                                    .widthIn(max = 800.dp)
                                    .fillMaxWidth()
                                    .align(Alignment.Center)
                                    .testTag(buttonTag),
                                enabled = true,
                                onClick = { observeShopLaunchData() }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the dialog with the full-screen dialog theme; back presses dismiss it via [dismissAndNotify].
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Full-screen dialog style. Back presses are overridden so they go through
        // dismissAndNotify rather than a plain cancel.
        return object : Dialog(requireActivity(), DesignR.style.FullScreenDialog) {
            override fun onBackPressed() {
                dismissAndNotify()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Matches the status bar to the toolbar background while the dialog is shown.
        setStatusBarColor(DesignR.color.toolbar_background, false)

        // Lets content draw behind the system bars. dismissAndNotify sets this back to true on
        // close.
        setDecorFitsSystemWindows(false)

        // Runs each time the view is created, which also touches the lazy viewModel for the first
        // time.
        viewModel.initialize()

        return ComposeView(requireContext()).apply {
            setThemedContent {
                // Observe view state from viewModel
                val uiState by viewModel.uiState.collectAsState()

                PurchaseOptionsContent(uiState = uiState,)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set here, after the dialog's window exists, so the custom open and close animations
        // apply to it.
        dialog?.window?.attributes?.windowAnimations = DesignR.style.DialogAnimation
    }

    /**
     * Sets the launcher used to open the web shop.
     */
    fun setActivityResultLauncher(activityResultLauncher: ActivityResultLauncher<Intent>) {
        // Must be called before the user presses continue. Otherwise observeShopLaunchData has no
        // launcher and the shop does not open.
        this.activityResultLauncher = activityResultLauncher
    }
}
