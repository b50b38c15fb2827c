/*
 * Passes one-shot launch data from the hosting BaseActivity to FirstNavigationViewModel, then
 * reacts in Compose to the navigation state that view model emits. Each time the view is created
 * it takes and clears the activity's pending link, its navigation content and the static pending
 * dialog path. It hands the dialog path and the content to the view model. It then returns a
 * ComposeView whose content navigates through the activity's nav host, shows a message dialog,
 * finishes the activity or does nothing.
 */
package de.priraria.steuerphone.global.navigation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import controller.NavigationController
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.feature.base.BaseActivity
import de.priraria.feature.base.R as BaseR
import dialog.MessageDialog
import javax.inject.Inject
import de.priraria.scanner.camera.utils.navigateSafe
import resources.R
import theme.setThemedContent

@AndroidEntryPoint(Fragment::class)
class FirstNavigationFragment : Hilt_FirstNavigationFragment() {

    @Inject
    lateinit var navigationController: NavigationController

    private val viewModel: FirstNavigationViewModel by viewModels()

    /**
     * Null when the fragment is detached or its activity is not a BaseActivity; every use below
     * then does nothing.
     */
    private val baseActivity: BaseActivity?
        get() {
            return activity as? BaseActivity
        }

    /**
     * Navigation runs through the activity's nav host instead of this fragment's own controller,
     * and the request is dropped when there is no BaseActivity.
     */
    private fun navigate(navDirections: NavDirections) {
        val bActivity = baseActivity ?: return
        val navController = Navigation.findNavController(bActivity, BaseR.id.nav_host_fragment) ?: return
        navController.navigateSafe(navDirections)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The link is only read to decide whether to clear it, so a later view creation finds
        // none.
        val pendingLink = baseActivity?.pendingLink?.toString()
        if (pendingLink != null) {
            baseActivity?.clearPendingLink()
        }

        // The navigation content is taken and then cleared in the same way, so it reaches the view
        // model only once.
        val navigationContent = baseActivity?.takeNavigationContent()
        if (navigationContent != null) {
            baseActivity?.clearNavigationContent()
        }
        // pendingDialogPath is static on BaseActivity; also hands back the old value and nulls it
        // in one expression, so the path is delivered once.
        val dialogToOpen = BaseActivity.pendingDialogPath.also { BaseActivity.pendingDialogPath = null }
        viewModel.navigate(dialogToOpen, navigationContent)
        return ComposeView(requireContext()).apply {
            setThemedContent {

                // Until the view model's flow emits, the state is Initial, which falls into the
                // no-op branch.
                val state by viewModel.navigationState.collectAsState(
                    initial = NavigationState.Initial
                )


                when (state) {
                    is NavigationState.Navigate -> {
                        // This runs during composition, so a recomposition while the state is
                        // still Navigate calls navigate again.
                        navigate((state as NavigationState.Navigate).navDirections)
                    }

                    is NavigationState.Dialog -> {
                        // Dismissing the dialog finishes the whole activity, not only the dialog.
                        MessageDialog(
                            title = stringResource(id = R.string.title),
                            text = stringResource(id = R.string.text),
                            message = (state as NavigationState.Dialog).message,
                            onDismiss = {
                                activity?.finish()
                            },
                        )
                    }

                    NavigationState.Initial, NavigationState.None, is NavigationState.Blocked -> {
                        // no-op
                    }

                    NavigationState.Finish -> {
                        activity?.finish()
                    }
                }
            }
        }
    }

}
