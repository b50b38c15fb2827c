/*
 * Shows the results of a tax filing's plausibility checks and decides how the bottom navigation
 * lets the user go on. A view model, built from the navigation argument, feeds two LiveData
 * streams. One is the result list, which fills a RecyclerView or an empty state. The other is a
 * list of checks that drives an ad slot opening a popup or a calendar link. Each list emission
 * restarts a purchase-state collector, which either switches the bottom bar to forward mode or
 * shows the buy button with its price. Forward mode reads the last stored list, so the list must
 * be stored before that collector runs.
 */
package de.priraria.steuerphone.feature.filing.plausi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import purchase.PurchaseManager
import dispatchers.AppDispatchers
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.steuerphone.feature.filing.BaseSubmissionFragment
import databinding.FilingPlausiBinding
import dates.isCurrentOrFuture
import de.priraria.feature.base.taxYear
import de.priraria.feature.base.ui.ProfiCheckPopupFragment
import de.priraria.feature.purchase.PurchaseObserver
import de.priraria.steuerphone.feature.filing.plausi.model.FilingPlausiModel
import de.priraria.steuerphone.feature.filing.plausi.model.FilingPlausiType
import dialog.DialogBuilder
import extensions.hide
import extensions.openLink
import extensions.setDebouncedClickListener
import extensions.show
import uihelpers.findHost
import utils.showDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.NavigateViewModel
import resources.R
import views.ProfiCheckView
import java.util.Date
import javax.inject.Inject

@AndroidEntryPoint(BaseSubmissionFragment::class)
class FilingPlausiFragment : Hilt_FilingPlausiFragment() {

    /**
     * Set in onCreateView; every access is null-safe, so UI updates do nothing while no view
     * exists.
     */
    private var binding: FilingPlausiBinding? = null

    @Inject
    lateinit var viewModelFactory: FilingPlausiViewModel.Factory
    /**
     * Both create overloads ignore the requested class and always build the view model from the
     * navigation argument, hence the unchecked cast; lazy creation defers this until arguments are
     * attached.
     */
    @Suppress("UNCHECKED_CAST")
    private val viewModel: FilingPlausiViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return viewModelFactory.create(comingFromFromArgs) as T
                }

                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    return viewModelFactory.create(comingFromFromArgs) as T
                }
            },
        )[FilingPlausiViewModel::class.java]
    }
    /**
     * Falls back to NONE both when the fragment has no arguments and when the parsed argument is
     * null.
     */
    private val comingFromFromArgs: FilingPlausiFragmentComingFrom
        get() {
            arguments?.let {
                return FilingPlausiFragmentArgs.fromBundle(it).comingFrom ?: FilingPlausiFragmentComingFrom.NONE
            }
            return FilingPlausiFragmentComingFrom.NONE
        }

    /**
     * Kept so onResume can find out whether the popup is still showing.
     */
    private var profiCheckPopupFragment: ProfiCheckPopupFragment? = null

    private lateinit var purchaseObserver: PurchaseObserver

    /**
     * Latest list from the view model; setNavigationToForwardMode reads it to decide whether
     * errors block the next step.
     */
    private var filingPlausiList = listOf<FilingPlausiModel>()

    /**
     * Held so each new list emission cancels the previous purchase-state collector instead of
     * stacking a second one.
     */
    private var checkTaxReturnJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On every callback the view model rechecks whether filing is possible; the list is
        // reloaded only when the callback value is true.
        purchaseObserver = PurchaseObserver(this) {
            if (it) {
                viewModel.refreshList()
            }
            viewModel.checkTaxReturnPossible()
        }
    }

    override val navigateViewModel: NavigateViewModel get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        toolbarRepository.setConfiguration(
            toolbarConfiguration.copy(title = getString(R.string.filing_plausi_toolbar_title)),
        )

        binding = FilingPlausiBinding.inflate(inflater, container, false)
        return binding?.root
    }

    private fun initAdapter() {
        binding?.plausiList?.also { rv ->
            rv.setHasFixedSize(true)
            rv.layoutManager = LinearLayoutManager(rv.context)
            rv.adapter = FilingPlausiAdapter(requireContext(), viewModel)
        }
    }

    override fun onResume() {
        super.onResume()
        val popupFragment = profiCheckPopupFragment
        // If the popup is still visible when the fragment resumes, data is reloaded and the popup
        // closed.
        if (popupFragment?.isVisible == true) {
            viewModel.loadData()
            popupFragment.dismiss()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist before the list observer runs, because that observer reaches the
        // adapter through a safe cast and would drop items silently if none were set.
        initAdapter()

        observeFilingPlausis()

        observerUserProfiCheck()

        showToolbarUpButton()
    }

    private fun observeCheckTaxReturnPossible() {
        val purchaseManager = viewModel.purchaseManager
        val purchaseStateFlow = purchaseManager.purchaseState()
        val lifecycleOwner = this.viewLifecycleOwner
        checkTaxReturnJob?.cancel()
        // repeatOnLifecycle cancels collection when the view drops below STARTED and restarts it
        // on the next start, so the bottom bar is recomputed each time the screen becomes visible
        // again.
        checkTaxReturnJob = lifecycleOwner.lifecycleScope.launch(AppDispatchers.collectDispatcher()) {
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                purchaseStateFlow.collect { state ->
                    when (state) {
                        is PurchaseManager.State.Loaded -> {
                            // Only Loaded states act; other states leave the bottom bar as it is.
                            // Purchased users, and users whose purchase the view model says to
                            // ignore, both get forward mode.
                            if (state.isPurchased) {
                                setNavigationToForwardMode()
                                if (purchaseManager.shouldShowSnackbar()) {
                                    mainActivity?.showCustomSnackbar()
                                    purchaseManager.onSnackbarShown()
                                }
                            } else if (viewModel.shouldIgnorePurchase) {
                                setNavigationToForwardMode()
                            } else {

                                bottomNavBuyButton?.apply {
                                    val buyButtonPrice =
                                        purchaseManager.buyPriceText(true)
                                    // A price text starting with "ab " goes into the subscription
                                    // price view, any other text into the plain price view, so
                                    // exactly one of the two is visible.
                                    if (buyButtonPrice.startsWith("ab ")) {
                                        bottomNavBuyPrice?.visibility = View.GONE
                                        bottomNavBuyAboPrice?.visibility = View.VISIBLE
                                        bottomNavBuyAboPrice?.text = buyButtonPrice
                                    } else {
                                        bottomNavBuyAboPrice?.visibility = View.GONE
                                        bottomNavBuyPrice?.visibility = View.VISIBLE
                                        bottomNavBuyPrice?.text = buyButtonPrice
                                    }

                                    this.show()
                                    setDebouncedClickListener {
                                        purchaseObserver.track("abgabe", viewModel.taxYear)
                                    }
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun observeFilingPlausis() {
        viewModel.plausiListLiveData.observe(viewLifecycleOwner) { list ->
            filingPlausiList = list
            // An empty list hides the RecyclerView and shows the empty state; a non-empty list
            // does the reverse and hands the items to the adapter.
            if (filingPlausiList.isEmpty()) {
                binding?.plausiList?.also {
                    it.hide()
                }
                binding?.emptyState?.also {
                    it.show()
                }
            } else {
                binding?.plausiList?.also {
                    it.show()
                    (it.adapter as? FilingPlausiAdapter)?.setItems(filingPlausiList)
                }
                binding?.emptyState?.also {
                    it.hide()
                }
            }

            // Called after filingPlausiList is assigned, so a forward mode set up by the restarted
            // collector sees the current errors.
            observeCheckTaxReturnPossible()
        }
    }

    private fun observerUserProfiCheck() {
        viewModel.profiChecksLiveData.observe(viewLifecycleOwner) { profiCheckList ->
            if (!profiCheckList.isNullOrEmpty()) {
                // A bookable check takes precedence: the ad gets the bookable title and opens the
                // calendar link of the first bookable check, doing nothing if that link is null.
                if (profiCheckList.any { it.bookable == true }) {
                    setupProfiCheckAd(
                        title = getString(R.string.profi_check_ad_bookable_title),
                        clickListener = {
                            val profiCheck = profiCheckList.first { profiCheck -> profiCheck.bookable == true }
                            profiCheck.calendarLink?.let { context?.let { context -> context.openLink(it) } }
                        },
                    )
                    return@observe
                }
                // Otherwise the first check with a missing or not yet passed date range shows the
                // popup ad. For example, two checks whose end dates both lie in the past fall
                // through, and the slot is emptied.
                profiCheckList.forEach { profiCheck ->
                    val endDate = profiCheck.endDate
                    // the ad is shown for checks without a complete date range or one that has not ended yet
                    if (profiCheck.startDate == null || endDate == null || Date(endDate).isCurrentOrFuture()) {
                        setupProfiCheckAd(clickListener = { showProfiCheckPopup() })
                        return@observe
                    }
                }
                binding?.profiCheckContainer?.removeAllViews()
            } else {
                // A null or empty list still shows the ad, with the popup as its action.
                setupProfiCheckAd(clickListener = { showProfiCheckPopup() })
            }
        }
    }

    private fun setupProfiCheckAd(
        title: String? = null,
        clickListener: () -> Unit,
    ) {
        // Clearing first keeps at most one ad in the container; without a context the container
        // stays empty.
        binding?.profiCheckContainer?.removeAllViews()
        context?.let { context ->
            val profiCheckView =
                ProfiCheckView(context)
            title?.let { profiCheckView.setTitle(it) }
            profiCheckView.setClickListener {
                clickListener.invoke()
            }
            binding?.profiCheckContainer?.addView(profiCheckView)
        }
    }

    private fun showProfiCheckPopup() {
        // Nothing is shown when findHost returns null; otherwise a new popup replaces the stored
        // reference.
        findHost()?.let { host ->
            profiCheckPopupFragment =
                ProfiCheckPopupFragment.newInstance()
            profiCheckPopupFragment?.also { popup ->

                popup.setClickListener { goLink ->
                    popup.context?.openLink(goLink)
                }

                popup.show(host, popup.tag)
            }
        }
    }

    internal fun setNavigationToForwardMode() {
        // Computed once when forward mode is set up and captured by the click listener; a later
        // list only takes effect when the collector calls this again.
        val filingPlausisHasError = filingPlausiList.any { it.type == FilingPlausiType.ERROR }
        showBottomNavBackButton(false)
        setBottomNavButtonToNextAndShow(filingPlausisHasError)

        bottomNavBuyButton?.let { it.hide() }

        bottomNavNextButton?.setDebouncedClickListener {

            // Ignoring plausibility wins over errors. Otherwise an error shows a dialog and keeps
            // the user on this screen.
            if (viewModel.ignoreFilingPlausis()) {
                viewModel.onNextClicked()
            } else if (filingPlausisHasError) {
                showDialog(
                    DialogBuilder()
                        .title(R.string.plausi_error_dialog_title)
                        .message(R.string.plausi_error_dialog_message)
                        .button(R.string.plausi_error_dialog_button),
                )
            } else { // navigate on only if no error in plausi list
                viewModel.onNextClicked()
            }
        }
    }
}

private const val PURCHASE_SOURCE_FILING = "abgabe"
