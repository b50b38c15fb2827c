package base

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import core.BuhlBuildConfig
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import de.priraria.feature.base.BaseActivity
import errors.AppException
import kotlinx.coroutines.launch
import navigation.NavigateViewModel
import navigation.NavigationEvent
import navigation.NavigationTarget
import toolbar.ToolbarRepository
import javax.inject.Inject

/**
 * The base of the app's fragments: carries out the navigation events of [navigateViewModel] in
 * the nav graph (the others go to the activity), and hands errors to the activity.
 */
abstract class BaseFragment : Fragment() {

    /** The toolbar the screen asks the main activity for. */
    @Inject
    lateinit var toolbarRepository: ToolbarRepository

    @Inject
    lateinit var buhlBuildConfig: BuhlBuildConfig

    open val navigateViewModel: NavigateViewModel? get() = null

    /** The name the screen is tracked under. */
    open val screenName: String? get() = null
    open val title: String? get() = null
    open val screenTitle: String? get() = null

    open val backButtonDrawable: Int get() = 0
    open val backButtonContentDescription: Int get() = 0

    open fun shouldShowToolbarUpButton(): Boolean = false

    val baseActivity: BaseActivity? get() = activity as? BaseActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies()
    }

    /** Runs in onCreate, after Hilt's injection and before the view is made: the screen's set-up of what it was given. */
    open fun injectDependencies() {}

    fun getColor(resId: Int): Int = ContextCompat.getColor(requireContext(), resId)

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
            is NavigationEvent.Navigate -> event.directions?.let(::navigate) ?: baseActivity?.onNavigationRequested(event)
            is NavigationEvent.Directions -> navigate(event.directions)
            is NavigationEvent.Dialog -> navigate(event.directions)
            is NavigationEvent.NavigateDialog -> navigate(event.directions)
            NavigationEvent.Back -> navigateBack()
            is NavigationEvent.Target -> (event.target as? NavigationTarget.Directions)?.let { navigate(it.directions) } ?: baseActivity?.onNavigationRequested(event)
            else -> baseActivity?.onNavigationRequested(event)
        }
    }

    fun navigate(directions: NavDirections) = findNavController().navigate(directions)

    /** Back in the nav graph; at its start the activity closes. */
    open fun navigateBack() {
        if (!findNavController().popBackStack()) activity?.finish()
    }

    open fun onException(exception: AppException) {
        baseActivity?.onException(exception)
    }

    /** Whether the activity's content is laid out inside the system bars (false: edge to edge). */
    fun setDecorFitsSystemWindows(fits: Boolean) {
        activity?.window?.let { androidx.core.view.WindowCompat.setDecorFitsSystemWindows(it, fits) }
    }

    /** Shows the up arrow in the activity's toolbar. */
    fun showToolbarUpButton() {
        baseActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /** Hides the up arrow in the activity's toolbar. */
    fun hideToolbarUpButton() {
        baseActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }
}
