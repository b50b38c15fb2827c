package de.priraria.feature.base

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import navigation.NavigateViewModel
import navigation.NavigationEvent

/**
 * The base of the app's dialog fragments: carries out the navigation events of
 * [navigateViewModel] (back closes the dialog).
 */
abstract class BaseDialogFragment : DialogFragment() {

    open val navigateViewModel: NavigateViewModel? get() = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = navigateViewModel ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigationService.events.collect { onNavigationEvent(it) }
            }
        }
    }

    open fun onNavigationEvent(event: NavigationEvent) {
        when (event) {
            is NavigationEvent.Navigate -> event.directions?.let(::navigate) ?: (activity as? BaseActivity)?.onNavigationRequested(event)
            is NavigationEvent.Directions -> navigate(event.directions)
            is NavigationEvent.Dialog -> navigate(event.directions)
            is NavigationEvent.NavigateDialog -> navigate(event.directions)
            NavigationEvent.Back -> dismiss()
            else -> (activity as? BaseActivity)?.onNavigationRequested(event)
        }
    }

    fun navigate(directions: NavDirections) = findNavController().navigate(directions)

    /** Whether the window's content keeps clear of the system bars (no activity: nothing). */
    protected fun setDecorFitsSystemWindows(fitsSystem: Boolean) {
        activity?.let { WindowCompat.setDecorFitsSystemWindows(it.window, fitsSystem) }
    }

    /** Shows the up arrow in the activity's toolbar (euro: the guide's call). */
    fun showToolbarUpButton() {
        (activity as? androidx.appcompat.app.AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
