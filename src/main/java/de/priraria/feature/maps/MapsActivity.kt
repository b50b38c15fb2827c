package de.priraria.feature.maps

import dagger.hilt.android.AndroidEntryPoint
import analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import databinding.MapsBinding
import de.priraria.core.network.api.modules.dialog.entities.BidirectionalCheck
import de.priraria.core.network.api.modules.dialog.entities.MapsModel
import de.priraria.feature.maps.model.MapsIntentData
import de.priraria.feature.maps.model.Route
import de.priraria.steuerphone.ui.PopupDialogFragment
import dialogs.safeShow
import dialogs.showInfoDialog
import extensions.hide
import extensions.setSafeOnClickListener
import extensions.show
import logging.AppLogger
import popup.PopupDataBuilder
import java.math.BigDecimal
import javax.inject.Inject
import kotlin.math.floor

/**
 * Hilt generates Hilt_MapsActivity from this annotation and performs injection in its onCreate, so
 * distanceFormatter is usable only after super.onCreate has run.
 */
@AndroidEntryPoint(MapsBaseActivity::class)
class MapsActivity : Hilt_MapsActivity() {

    /**
     * Serves as both input and output: initRoutePoints reads it, saveResult mutates it and returns
     * it as the result extra. It stays null when the intent carried no MapsIntentData.
     */
    private var mapsModel: MapsModel? = null
    /**
     * Decides whether the point editor offers the two-way checkbox and its initial state, and
     * whether updateSheetLayout shows the title info view.
     */
    private var bidirectionalCheck: BidirectionalCheck? = null
    /**
     * Route whose first leg feeds the adoption dialog. Each new result sets it to the shortest
     * route, and a tap in the route list replaces it.
     */
    private var selectedRoute: Route? = null

    /**
     * Captured once in initRoutePoints and compared with the calculated addresses later. Both must
     * be set before any page finishes loading, because isRouteRequestUrl reads them.
     */
    private lateinit var originalStart: String
    private lateinit var originalDestination: String

    /**
     * Toggled by the editor's checkbox and forwarded to handleLastResult with every result.
     */
    private var isTwoWayRoute = false
    private var tableName: String? = null
    /**
     * Stays false until the first automatic calculation is triggered. Later page loads, such as
     * the reload from New route, therefore do not recalculate on their own.
     */
    private var mapsPageReady = false

    @Inject
    lateinit var distanceFormatter: DistanceFormatter

    /**
     * Assigned in onCreate. getRootLayout and every view helper assume onCreate has already run.
     */
    lateinit var binding: MapsBinding
    /**
     * The two adapters take turns on routeSelectionList. The point adapter is built once in
     * initRoutePoints, and the route adapter is rebuilt for every routes result.
     */
    private lateinit var mapsRoutePointAdapter: RoutePointAdapter
    private lateinit var mapsRouteAdapter: RouteAdapter

    private var intentData: MapsIntentData? = null

    private val viewModel: MapsViewModel by viewModels()
    /**
     * The start comes first and the destination second, as added in initRoutePoints.
     * calculateRoute may replace the contents with the view model's stop list.
     */
    private var routePoints = mutableListOf<String>()
    /**
     * Kept in unsorted order, which is the order whose indices are sent to the page's selectRoute.
     */
    private var routes = emptyList<Route>()
    /**
     * Stays 1.0 when the intent has no data, and is passed unchanged to handleLastResult.
     */
    private var mapsFactor = 1.0
    /**
     * Copied into mapsModel by saveResult so the caller can match the result to its origin.
     */
    private var rowIndex: Int? = 0
    /**
     * While true, a load error may show the retry dialog. showRetryDialog clears it and the
     * dialog's OK button sets it again, so only one dialog is open per burst of errors.
     */
    private var errorDialogAllowed = true

    companion object Launcher {
        /**
         * The extra key must match the one readIntentData reads, or the activity starts with no
         * model.
         */
        fun createIntent(context: Context, mapsIntentData: MapsIntentData): Intent {
            return Intent(context, MapsActivity::class.java).apply {
                putExtra("MAPS_INTENT_DATA", mapsIntentData)
            }
        }
    }

    override fun getScreenId() = 18

    /**
     * The order matters. The intent must be read before initRoutePoints uses mapsModel, the
     * binding must exist before any view setup, and initRoutePoints sets the lateinit originals
     * that onPageFinished reads once setupWebView starts loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        readIntentData()

        binding = MapsBinding.inflate(layoutInflater)
        setSupportActionBar(binding.toolbar)
        setContentView(binding.root)

        setupViews()
        showCalculateButton()
        initRoutePoints()
        setupWebView()
        observeRoutes()
    }

    override fun getRootLayout(): ConstraintLayout = binding.root

    /**
     * Hides the calculate-button container while a soft keyboard is visible, so it does not sit
     * above the keyboard while route points are edited.
     */
    override fun onKeyboardHeightChanged(height: Int) {
        if (height > 0) {
            setEditingMode(true)
        } else {
            setEditingMode(false)
        }
    }

    /**
     * Home behaves like back. Leaving this way sets no result unless saveResult already ran.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The interface is registered as "Android", which is the object name used in the script of
     * requestLastResult. Renaming either side breaks result delivery.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.mapsWebview.apply {
            settings.javaScriptEnabled = true
            settings.setSupportZoom(false)
            webViewClient = MapsWebViewClient()
            addJavascriptInterface(JsBridge(), "Android")
        }
        loadMapsPage()
    }

    /**
     * The page URL is the view model's base URL plus a string resource. isIntegrationPage matches
     * on "mapsintegration.html", so the resource path must contain that name for the automatic
     * calculation and in-page navigation to work.
     */
    private fun loadMapsPage() {
        val mapsUrl = viewModel.getBaseUrl() + getString(R.string.maps_integration_page)
        binding.mapsWebview.loadUrl(mapsUrl)
    }

    inner class MapsWebViewClient : WebViewClient() {
        /**
         * handleUrl returns true on every path, so the WebView never navigates by itself.
         * Integration pages are loaded explicitly instead.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
            handleUrl(request?.url.toString(), view)

        /**
         * Every page start, including reloads, shows the loading state. It is hidden again in
         * onPageFinished, in the routes observer, on routeNotFound or on error.
         */
        override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            showLoading()
        }

        /**
         * On the first load with both addresses filled, the route is calculated immediately and
         * loading stays visible until a result or error arrives. On any other finish, loading is
         * hidden and the editor sheet is opened for input.
         */
        override fun onPageFinished(view: WebView?, url: String) {
            super.onPageFinished(view, url)
            if (isRouteRequestUrl(url)) {
                calculateRoute()
                mapsPageReady = true
            } else {
                hideLoading()
                setSheetExpanded(true)
            }
        }

        /**
         * WebView can report errors for individual resources as well as the main page, so
         * errorDialogAllowed keeps repeated failures from stacking dialogs.
         */
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            hideLoading()
            if (errorDialogAllowed) {
                // If showing the dialog throws IllegalStateException, the attempt is logged and
                // repeated once the activity is resumed again.
                try {
                    showRetryDialog()
                } catch (e: IllegalStateException) {
                    AppLogger.e(e)
                    lifecycleScope
                        .launchWhenResumed { showRetryDialog() }
                }
            }
        }

        /**
         * Dispatches page navigations. app: URLs are messages from the page, integration pages
         * stay inside the WebView, and anything else is handed to the system.
         */
        private fun handleUrl(url: String, view: WebView?) = when {
            // Every app: URL is consumed. Unknown messages, and the listed no-op ones, return true
            // without any action, so the WebView never tries to load them.
            url.startsWith("app:") -> {
                when {
                    // The match ignores case. On failure the error is shown, the map is recentred
                    // and the sheet is reopened so the stops can be edited.
                    url.equals("app://routeNotFound", ignoreCase = true) -> {
                        this@MapsActivity.showInfoDialog(
                            popup.R.string.popup_error_title,
                            R.string.maps_route_not_found_message
                        )
                        hideLoading()
                        centerDefault()
                        setSheetExpanded(true)
                    }

                    // The route is ready inside the page. The next step asks the page to hand its
                    // result to JsBridge.lastResult.
                    url.equals("app://routeFound", ignoreCase = true) -> requestLastResult()
                    url.equals("app://centerFound", ignoreCase = true) -> {}
                    url.equals("app://centerNotFound", ignoreCase = true) -> {}
                    url.equals("app://selectRouteDone", ignoreCase = true) -> {}
                    url.equals("app://initDone", ignoreCase = true) -> {}
                }
                true
            }

            isIntegrationPage(url) -> {
                view?.loadUrl(url)
                true
            }

            else -> {
                // Open any other link outside the app
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // Returning true afterwards keeps the WebView on the current page.
                startActivity(intent)
                true
            }
        }
    }

    /**
     * This is a substring test, so any URL containing the name matches, including ones with query
     * strings or other hosts.
     */
    private fun isIntegrationPage(url: String): Boolean =
        url.contains("mapsintegration.html")

    /**
     * Methods annotated with JavascriptInterface are called on a WebView background thread, not
     * the main thread. The method name must stay lastResult to match the script in
     * requestLastResult.
     */
    inner class JsBridge {
        @JavascriptInterface
        fun lastResult(result: String) {
            viewModel.handleLastResult(
                result = result,
                mapsFactor = mapsFactor,
                isTwoWayRoute = isTwoWayRoute
            )
        }
    }

    /**
     * Each emission rebuilds the route list. The page highlights the shortest route, the list gets
     * a new RouteAdapter over the sorted routes, and the sheet switches to list mode with New
     * route and Confirm buttons.
     */
    private fun observeRoutes() {
        viewModel.routesLiveData.observe(this) {
            routes = it.unsortedRoutes
            // shortestIndex is used as a position in unsortedRoutes, the same order the page
            // numbers its routes by.
            selectedRoute = routes[it.shortestIndex]
            highlightRouteIndex(it.shortestIndex)

            mapsRouteAdapter = RouteAdapter(
                context = this,
                routes = it.sortedRoutes,
                onSelectClickAction = ::onRouteClicked,
                shortestRouteIndex = it.shortestIndex,
                fastestRouteIndex = it.fastestIndex,
                distanceFormatter = distanceFormatter
            )
            binding.routeSelectionList.adapter = mapsRouteAdapter

            // With exactly one sorted route the singular title is used, otherwise the plural one.
            binding.bottomSheetTitle.text = if (it.sortedRoutes.size == 1)
                getString(R.string.maps_route_title_single) else getString(R.string.maps_route_title_multiple)
            updateSheetLayout(true)
            updateRouteButtons()
            hideLoading()
            setSheetExpanded(true)
        }
    }

    /**
     * The tapped route comes from the sorted list. Looking it up in the unsorted list by equality
     * yields the index the page expects in selectRoute.
     */
    private fun onRouteClicked(route: Route) {
        val index = routes.indexOf(route)
        selectedRoute = routes[index]
        highlightRouteIndex(index)
    }

    /**
     * Loading a javascript: URL runs selectRoute inside the current page rather than navigating
     * away.
     */
    private fun highlightRouteIndex(index: Int) {
        val cmd = "javascript:selectRoute($index)"
        binding.mapsWebview.loadUrl(cmd)
    }

    /**
     * Blank entries are ignored. For example, the stops start, blank and destination count as two,
     * which is enough to calculate.
     */
    private fun hasValidStops(): Boolean {
        val finalStops = routePoints.filter { it.isNotBlank() }
        return finalStops.size >= 2
    }

    /**
     * Compares case-insensitively after trimming outer whitespace only. Inner spacing or
     * punctuation differences still count as different addresses.
     */
    private fun addressesEqual(address1: String, address2: String): Boolean {
        return address1.lowercase().trim() == address2.lowercase().trim()
    }

    private fun calculateRoute() {
        if (!hasValidStops()) {
            showInfoDialog(R.string.maps_missing_points_title, R.string.maps_missing_points_message)
        } else {
            showLoading()
            AnalyticsTracker.track(this, activity = this)

            // The view model returns the possibly adjusted stop list together with the javascript:
            // URL that starts the calculation in the page.
            val (updatedStops, jsCall) = viewModel.getUrlForRouteCalculationAndHandleStopOvers(
                routePoints = routePoints,
            )

            binding.mapsWebview.loadUrl(jsCall)

            // Copying before clearing keeps the stops intact even if updatedStops is the same list
            // instance as routePoints. Mutating in place keeps the list object that was handed to
            // RoutePointAdapter.
            val stops = updatedStops.toList()
            routePoints.clear()
            routePoints.addAll(stops)
            setSheetExpanded(false)
        }
    }

    /**
     * Shows the list-mode buttons once a route result is displayed.
     */
    private fun updateRouteButtons() {
        binding.btnCalculateRoute.hide()

        binding.btnNewRoute.show()
        binding.btnConfirmRoute.show()
    }

    /**
     * Editor-mode buttons. It also re-shows the container that setEditingMode may have hidden.
     */
    private fun showCalculateButton() {
        binding.containerBtnCalculateDistance.show()

        binding.btnCalculateRoute.show()
        binding.btnNewRoute.hide()
        binding.btnConfirmRoute.hide()
    }

    private fun setSheetExpanded(shouldShow: Boolean) {
        BottomSheetBehavior.from(binding.bottomSheet).state =
            if (shouldShow) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * true selects route-list mode with the title and route_list margins. false selects editor
     * mode, hiding both titles and using route_points margins.
     */
    private fun updateSheetLayout(shouldShow: Boolean) {
        if (shouldShow) {
            binding.bottomSheetTitle.show()
            // The info view is shown only when showCheckBox is exactly false. When it is null, it
            // keeps whatever visibility it had.
            if (bidirectionalCheck?.showCheckBox == false) binding.bottomSheetTitleInfo.show()
            val params = binding.routeSelectionList.layoutParams as ConstraintLayout.LayoutParams
            params.leftMargin = resources.getDimensionPixelSize(design.R.dimen.margin_route_list)
            params.rightMargin = resources.getDimensionPixelSize(design.R.dimen.margin_route_list)
            binding.routeSelectionList.layoutParams = params
        } else {
            binding.bottomSheetTitle.hide()
            binding.bottomSheetTitleInfo.hide()
            val params = binding.routeSelectionList.layoutParams as ConstraintLayout.LayoutParams
            params.leftMargin = resources.getDimensionPixelSize(design.R.dimen.margin_route_points)
            params.rightMargin = resources.getDimensionPixelSize(design.R.dimen.margin_route_points)
            binding.routeSelectionList.layoutParams = params
        }
    }

    /**
     * Recentres the page's map after a failed search.
     */
    private fun centerDefault() {
        binding.mapsWebview.loadUrl("javascript:centerDefault()")
    }

    /**
     * Runs a script that passes the page's lastResult value to the JsBridge registered as Android.
     */
    private fun requestLastResult() {
        binding.mapsWebview.loadUrl("javascript:Android.lastResult(lastResult)")
    }

    /**
     * Builds the adoption dialog from the selected route's first leg. If the first matching branch
     * finds nothing to adopt, it saves only the distance and finishes without a dialog.
     */
    private fun showAdoptRouteDialog() {
        val fm = activeFragmentManager() ?: return
        // The distance value is divided by 1000 and floored. For example, 12345 gives 12.345, the
        // string 12.0 and BigDecimal 12.0. With no route or leg, all three stay null.
        val distance = selectedRoute?.legs?.firstOrNull()?.distance?.value
        val distanceInKm = if (distance != null) {
            distance / 1000.0
        } else {
            null
        }
        val distanceInKmAsString: String? = distanceInKm?.let { floor(it).toString() }
        val distanceAsBigDecimal =
            distanceInKmAsString?.let { BigDecimal(it) }
        // Keeps the text before the first comma, so X, Y becomes X. Without a comma, indexOf
        // returns -1, substring throws, and the result is an empty string.
        val calculatedStartAddress = try {
            selectedRoute?.legs?.firstOrNull()?.startAddress?.let {
                it.substring(0, it.indexOf(","))
            } ?: ""
        } catch (e: StringIndexOutOfBoundsException) {
            AppLogger.w(e)
            ""
        }
        val calculatedDestinationAddress = try {
            selectedRoute?.legs?.get(0)?.endAddress?.let {
                it.substring(0, it.indexOf(","))
            } ?: ""
        } catch (e: StringIndexOutOfBoundsException) {
            AppLogger.w(e)
            ""
        }

        // Every dialog branch assigns all four texts. The else branch returns before they are
        // read.
        var dialogTitleText: String
        var shortText: String
        var longText: String
        var detailedText: String

        // The first matching branch wins, so a change to both addresses takes priority over a
        // single change, and a changed address over an empty original. Each branch also requires
        // the matching save flag to be true in mapsModel.
        when {
            // Both calculated addresses differ from the original ones
            originalStart.isNotEmpty() && originalDestination.isNotEmpty()
                    && !addressesEqual(calculatedStartAddress, originalStart)
                    && !addressesEqual(calculatedDestinationAddress, originalDestination)
                    && mapsModel?.saveDestinationPoint == true
                    && mapsModel?.saveStartPoint == true -> {
                dialogTitleText = getString(R.string.maps_adopt_title_both)
                // Singular or plural is chosen from the unfloored kilometre value. For example,
                // 1.5 selects the plural text although the inserted string is 1.0.
                shortText = if (distanceInKm != null && distanceInKm > 1) {
                    getString(R.string.maps_adopt_both_short_plural, distanceInKmAsString)
                } else {
                    getString(R.string.maps_adopt_both_short_singular, distanceInKmAsString)
                }
                longText = if (distanceInKm != null && distanceInKm > 1) {
                    getString(R.string.maps_adopt_both_long_plural, distanceInKmAsString)
                } else {
                    getString(R.string.maps_adopt_both_long_singular, distanceInKmAsString)
                }
                detailedText =
                    (if (distanceInKm != null && distanceInKm > 1) {
                        getString(R.string.maps_adopt_detail_distance_plural, distanceInKmAsString)
                    } else {
                        getString(R.string.maps_adopt_detail_distance_singular, distanceInKmAsString)
                    }) +
                            getString(R.string.maps_adopt_detail_both_changed) +
                            getString(
                                R.string.maps_adopt_addresses_both,
                                originalStart,
                                calculatedStartAddress,
                                originalDestination,
                                calculatedDestinationAddress
                            )
            }

            // Only the calculated start address differs from the original one
            originalStart.isNotEmpty() && (!addressesEqual(originalStart, calculatedStartAddress)) && mapsModel?.saveStartPoint == true -> {
                dialogTitleText = getString(R.string.maps_adopt_title_single)
                shortText = if (distanceInKm != null && distanceInKm > 1) {
                    getString(R.string.maps_adopt_single_short_plural, distanceInKmAsString)
                } else {
                    getString(R.string.maps_adopt_single_short_singular, distanceInKmAsString)
                }
                longText = if (distanceInKm != null && distanceInKm > 1) {
                    getString(R.string.maps_adopt_single_long_plural, distanceInKmAsString)
                } else {
                    getString(R.string.maps_adopt_single_long_singular, distanceInKmAsString)
                }
                detailedText = (if (distanceInKm != null && distanceInKm > 1) {
                    getString(R.string.maps_adopt_detail_distance_plural, distanceInKmAsString)
                } else {
                    getString(R.string.maps_adopt_detail_distance_singular, distanceInKmAsString)
                }) +
                        getString(R.string.maps_adopt_detail_start_changed) +
                        getString(
                            R.string.maps_adopt_addresses_start,
                            originalStart,
                            calculatedStartAddress
                        )
            }

            // Only the calculated destination address differs from the original one
            originalDestination.isNotEmpty() && (!addressesEqual(originalDestination, calculatedDestinationAddress)) && mapsModel?.saveDestinationPoint == true -> {
                dialogTitleText = getString(R.string.maps_adopt_title_single)
                shortText = if (distanceInKm != null && distanceInKm > 1) {
                    getString(R.string.maps_adopt_single_short_plural, distanceInKmAsString)
                } else {
                    getString(R.string.maps_adopt_single_short_singular, distanceInKmAsString)
                }
                longText = if (distanceInKm != null && distanceInKm > 1) {
                    getString(R.string.maps_adopt_single_long_plural, distanceInKmAsString)
                } else {
                    getString(R.string.maps_adopt_single_long_singular, distanceInKmAsString)
                }
                detailedText = (if (distanceInKm != null && distanceInKm > 1) {
                    getString(R.string.maps_adopt_detail_distance_plural, distanceInKmAsString)
                } else {
                    getString(R.string.maps_adopt_detail_distance_singular, distanceInKmAsString)
                }) +
                        getString(R.string.maps_adopt_detail_destination_changed) +
                        getString(
                            R.string.maps_adopt_addresses_destination,
                            originalDestination,
                            calculatedDestinationAddress
                        )
            }

            // Start and destination were both empty originally
            (originalStart.isEmpty() && originalDestination.isEmpty()) && mapsModel?.saveDestinationPoint == true && mapsModel?.saveStartPoint == true -> {
                dialogTitleText = getString(R.string.maps_adopt_title_both)
                shortText = if (distanceInKm != null && distanceInKm > 1) {
                    getString(R.string.maps_adopt_both_short_plural, distanceInKmAsString)
                } else {
                    getString(R.string.maps_adopt_both_short_singular, distanceInKmAsString)
                }
                longText = if (distanceInKm != null && distanceInKm > 1) {
                    getString(R.string.maps_adopt_both_long_plural, distanceInKmAsString)
                } else {
                    getString(R.string.maps_adopt_both_long_singular, distanceInKmAsString)
                }
                detailedText =
                    (if (distanceInKm != null && distanceInKm > 1) {
                        getString(R.string.maps_adopt_detail_distance_plural, distanceInKmAsString)
                    } else {
                        getString(R.string.maps_adopt_detail_distance_singular, distanceInKmAsString)
                    }) +
                            getString(R.string.maps_adopt_detail_both_empty) +
                            getString(
                                R.string.maps_adopt_addresses_both,
                                originalStart,
                                calculatedStartAddress,
                                originalDestination,
                                calculatedDestinationAddress
                            )
            }

            // Only the start was empty originally
            originalStart.isEmpty() && mapsModel?.saveStartPoint == true -> {
                dialogTitleText = getString(R.string.maps_adopt_title_single)
                shortText = if (distanceInKm != null && distanceInKm > 1) {
                    getString(R.string.maps_adopt_single_short_plural, distanceInKmAsString)
                } else {
                    getString(R.string.maps_adopt_single_short_singular, distanceInKmAsString)
                }
                longText = if (distanceInKm != null && distanceInKm > 1) {
                    getString(R.string.maps_adopt_single_long_plural, distanceInKmAsString)
                } else {
                    getString(R.string.maps_adopt_single_long_singular, distanceInKmAsString)
                }
                detailedText = (if (distanceInKm != null && distanceInKm > 1) {
                    getString(R.string.maps_adopt_detail_distance_plural, distanceInKmAsString)
                } else {
                    getString(R.string.maps_adopt_detail_distance_singular, distanceInKmAsString)
                }) +
                        getString(R.string.maps_adopt_detail_start_empty) +
                        getString(
                            R.string.maps_adopt_address_start,
                            calculatedStartAddress
                        )
            }

            // Only the destination was empty originally
            originalDestination.isEmpty() && mapsModel?.saveDestinationPoint == true -> {
                dialogTitleText = getString(R.string.maps_adopt_title_single)
                shortText = if (distanceInKm != null && distanceInKm > 1) {
                    getString(R.string.maps_adopt_single_short_plural, distanceInKmAsString)
                } else {
                    getString(R.string.maps_adopt_single_short_singular, distanceInKmAsString)
                }
                longText = if (distanceInKm != null && distanceInKm > 1) {
                    getString(R.string.maps_adopt_single_long_plural, distanceInKmAsString)
                } else {
                    getString(R.string.maps_adopt_single_long_singular, distanceInKmAsString)
                }
                detailedText = (if (distanceInKm != null && distanceInKm > 1) {
                    getString(R.string.maps_adopt_detail_distance_plural, distanceInKmAsString)
                } else {
                    getString(R.string.maps_adopt_detail_distance_singular, distanceInKmAsString)
                }) +
                        getString(R.string.maps_adopt_detail_destination_empty) +
                        getString(
                            R.string.maps_adopt_address_destination,
                            calculatedDestinationAddress
                        )
            }

            // Nothing to adopt: return only the distance without saving the addresses
            else -> {
                // When the distance is null, the activity finishes without setting any result.
                if (distanceAsBigDecimal != null) saveResult(
                    false,
                    false,
                    distanceAsBigDecimal,
                    calculatedStartAddress,
                    calculatedDestinationAddress
                )
                finish()
                return
            }
        }
        // The two radio texts let the user choose between adopting the addresses with the
        // distance, or the distance only. detailedText explains the change.
        val adoptionDialog = MapsAdoptRoutePopupFragment
            .newInstance(
                data = PopupDataBuilder()
                    .title(dialogTitleText)
                    .negativeButton(popup.R.string.popup_cancel)
                    .positiveButton(R.string.maps_adopt_confirm)
                    .build(),
                text = detailedText,
                radioBtnAdoptAddressText = longText,
                radioBtnAdoptJustDistanceText = shortText
            )
        adoptionDialog
            .setViewBinder { dialog, _, _ ->
                dialog?.dismiss()
                // If neither known radio button is checked, the dialog still finishes the
                // activity, but without setting a result.
                val route = adoptionDialog.getCheckedRouteAdoptionId()

                if (route == R.id.radioBtnAdoptAddress) {
                    // Passing true for both flags only keeps whatever save flags mapsModel already
                    // has, because saveResult can clear a flag but never set one.
                    if (distanceAsBigDecimal != null) saveResult(
                        true,
                        true,
                        distanceAsBigDecimal,
                        calculatedStartAddress,
                        calculatedDestinationAddress
                    )
                } else if (route == R.id.radioBtnAdoptJustDistance) {
                    if (distanceAsBigDecimal != null) saveResult(
                        false,
                        false,
                        distanceAsBigDecimal,
                        calculatedStartAddress,
                        calculatedDestinationAddress
                    )
                }
                finish()
            }
        adoptionDialog.safeShow(fm)
    }

    /**
     * Writes the outcome into mapsModel and sets it as the RESULT_OK extra. The activity stays
     * open; callers finish it afterwards.
     */
    private fun saveResult(
        saveStartPoint: Boolean,
        saveDestinationPoint: Boolean,
        distance: BigDecimal,
        startPoint: String,
        destinationPoint: String
    ) {
        mapsModel?.apply {
            // A save flag can only be turned off, never turned on
            val saveStart = this.saveStartPoint
            // For example, a stored true with a false argument becomes false, while a stored false
            // or null stays unchanged even when true is passed.
            if (saveStart == true) this.saveStartPoint = saveStartPoint
            if (this.saveDestinationPoint == true) this.saveDestinationPoint =
                saveDestinationPoint
            this.distance = distance
            // The addresses are written whatever the flags say, so the caller must check the flags
            // before using them.
            this.startPoint = startPoint
            this.destinationPoint = destinationPoint
            this.rowIndex = this@MapsActivity.rowIndex
            this.tableName = this@MapsActivity.tableName
        }
        // The caller reads the model back under the MAPS_INTENT_OUTPUT_DATA key.
        setResult(
            RESULT_OK,
            Intent().putExtra("MAPS_INTENT_OUTPUT_DATA", mapsModel)
        )
    }

    private fun setEditingMode(isEditing: Boolean) {
        if (isEditing) {
            binding.containerBtnCalculateDistance.hide()
        } else {
            binding.containerBtnCalculateDistance.show()
        }
    }

    /**
     * The start is trimmed but the destination is not. addressesEqual trims both anyway when they
     * are compared.
     */
    private fun initRoutePoints() {
        originalStart = mapsModel?.startPoint?.trim() ?: ""
        routePoints.add(originalStart) // start address
        // Prefers the model's distance-calculation destination and falls back to its
        // destinationPoint, then to an empty string.
        originalDestination = mapsModel?.distanceCalculationMapDestinationPoint ?: mapsModel?.destinationPoint ?: ""

        routePoints.add(originalDestination) // destination address
        // The adapter's button starts the same calculation as the toolbar button, and its checkbox
        // updates isTwoWayRoute.
        mapsRoutePointAdapter = RoutePointAdapter(
            context = this@MapsActivity,
            routePoints = routePoints,
            showBidirectionalCheckbox = bidirectionalCheck?.showCheckBox,
            bidirectionalCheckboxState = bidirectionalCheck?.defaultValue,
            onCheckBoxClicked = ::setTwoWayRoute,
            onButtonClicked = ::calculateRoute
        )
        binding.routeSelectionList.layoutManager = LinearLayoutManager(this@MapsActivity)
        binding.routeSelectionList.adapter = mapsRoutePointAdapter
        // The screen opens in editor mode.
        updateSheetLayout(false)
    }

    private fun setTwoWayRoute(value: Boolean) {
        isTwoWayRoute = value
    }

    /**
     * The key matches createIntent. Without the extra, all fields keep their defaults, for example
     * mapsModel null, mapsFactor 1.0 and rowIndex 0.
     */
    private fun readIntentData() {
        @Suppress("DEPRECATION")
        intentData =
            intent.getParcelableExtra("MAPS_INTENT_DATA")
        intentData?.let {
            mapsModel = it.mapsModel
            bidirectionalCheck = it.bidirectionalCheck
            mapsFactor = it.mapsFactor
            rowIndex = it.rowIndex
            tableName = it.tableName
        }
    }

    /**
     * True only before the first automatic calculation, only for the integration page, and only
     * when both original addresses are non-empty.
     */
    private fun isRouteRequestUrl(url: String): Boolean =
        !mapsPageReady && isIntegrationPage(url) &&
                originalStart.isNotEmpty() && originalDestination.isNotEmpty()

    /**
     * Returns null once the activity is finishing or destroyed. Dialog callers then return without
     * showing anything.
     */
    private fun activeFragmentManager(): FragmentManager? {
        if (isFinishing || isDestroyed) {
            return null
        }
        return supportFragmentManager
    }

    /**
     * The OK button dismisses the dialog and allows a new error dialog again.
     */
    private fun showRetryDialog() {
        val fm = activeFragmentManager() ?: return
        val dialog = PopupDialogFragment.newInstance(
            PopupDataBuilder()
                .title(popup.R.string.connection_error_title)
                .message(getString(popup.R.string.connection_error_message))
                .positiveButton(popup.R.string.popup_ok)
                .build()
        )
        dialog.setViewBinder { popup, _, _ ->
            popup?.dismiss()
            errorDialogAllowed = true
        }
        dialog.safeShow(fm)
        // Set after the show call, so it is skipped when showing throws or when no fragment
        // manager is available.
        errorDialogAllowed = false
    }

    /**
     * Wires the toolbar, banner and buttons. New route and Confirm start hidden until a routes
     * result arrives.
     */
    private fun setupViews() {
        supportActionBar?.apply {
            setHomeAsUpIndicator(icons.R.drawable.ic_maps_home)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setTitle(design.R.string.maps_screen_title)
        }
        binding.promoBanner.promoBannerText.setBannerText(getString(R.string.maps_banner_text))
        binding.btnCalculateRoute.setSafeOnClickListener { calculateRoute() }
        // Returns to the editor with the current route points. Because mapsPageReady is already
        // true, the reload does not recalculate, and its onPageFinished opens the sheet again.
        binding.btnNewRoute.setSafeOnClickListener {
            setSheetExpanded(false)
            mapsRoutePointAdapter.notifyDataSetChanged()
            binding.routeSelectionList.adapter = mapsRoutePointAdapter
            showCalculateButton()
            loadMapsPage()
            setSheetExpanded(true)
            updateSheetLayout(false)
        }
        binding.btnNewRoute.hide()
        // The adoption dialog relies on selectedRoute, which the routes observer sets before this
        // button is shown.
        binding.btnConfirmRoute.setSafeOnClickListener { showAdoptRouteDialog() }
        binding.btnConfirmRoute.hide()

        binding.bottomSheetTitleInfo.setSafeOnClickListener {
            showInfoDialog(R.string.maps_title_info_title, R.string.maps_title_info_message)
        }
    }
}
