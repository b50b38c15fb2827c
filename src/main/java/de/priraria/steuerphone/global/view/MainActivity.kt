package de.priraria.steuerphone.global.view

import android.os.Bundle
import android.view.Menu
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import fh.PurchaseManager
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import pi.ToolbarUiState
import qf.ViewUtils

class MainActivity : BaseMainActivity() {

    private val mainViewModel: MainViewModel by viewModels()
    private val avvContractViewModel: AvvContractViewModel by viewModels()
    private val toolbarViewModel: ToolbarViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar appearance is applied only when the two configured values differ
        setStatusBarAppearance {
            getString(de.priraria.feature.base.R.string.status_bar_appearance) !=
                getString(de.priraria.feature.base.R.string.status_bar_appearance_default)
        }
        observeAVVContractPopup()
        observePurchaseManager()
        observeToolbarRepository()
    }

    private fun observeAVVContractPopup() {
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so the popup is never shown
            // while the activity is stopped.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                avvContractViewModel.showAvvContractPopup.collect {
                    showAvvContractPopup()
                }
            }
        }
    }

    private fun observePurchaseManager() {
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                purchaseManager.state.collect { state ->
                    val loaded = state as? PurchaseManager.State.Loaded
                    if (loaded != null) {
                        setUpgradeVisible(!loaded.isPurchased)
                        // A purchase target requested earlier is opened once and then cleared
                        if (purchaseRedirect.isPending()) {
                            openPurchaseTarget()
                            // Resetting right after opening keeps any later Loaded emission from
                            // opening the target a second time.
                            purchaseRedirect.reset()
                        }
                    }
                }
            }
        }
    }

    private fun observeToolbarRepository() {
        // Pairs the latest toolbar state with the current options menu
        val hack = combine(toolbarRepository.state, menuFlow) { state: ToolbarUiState, menu: Menu ->
            state to menu
        }
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // combine emits only after both the toolbar state and the menu have emitted once,
                // then again whenever either changes, so menu inflation waits until a menu exists.
                hack.collect { (state, menu) ->
                    if (state is ToolbarUiState.Menu) {
                        applyToolbarMenu(state, menu)
                    } else if (state == ToolbarUiState.Hidden) {
                        ViewUtils.hide(toolbar)
                    }
                }
            }
        }
    }

    private fun showAvvContractPopup() {
        AvvContractDialogFragment().show(supportFragmentManager, null)
    }

    private fun applyToolbarMenu(state: ToolbarUiState.Menu, menu: Menu) {
        // Inflating appends items, so clearing first stops items from an earlier state from piling
        // up.
        menu.clear()
        menuInflater.inflate(state.menuRes, menu)
    }
}
