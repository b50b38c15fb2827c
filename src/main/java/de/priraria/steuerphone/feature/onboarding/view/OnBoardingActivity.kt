/*
 * Hosts the onboarding navigation graph and decides how back presses and errors continue or end
 * the flow. onCreate inflates the binding and records whether the activity was opened with the
 * onboarding navigation content. configureNavigation then uses the same check to pick the graph's
 * start destination. Back handling depends on backEnabled, which fragments set through
 * setBackEnabled; while it is false, the press is routed by the type of the current fragment. HTTP
 * errors 400, 401 and 419 close the activity, directly in the start flow and otherwise through a
 * close dialog.
 */
package de.priraria.steuerphone.feature.onboarding.view

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import dagger.hilt.android.AndroidEntryPoint
import databinding.OnBoardingBinding
import de.priraria.feature.base.BaseActivity
import de.priraria.feature.base.BaseIds
import de.priraria.feature.support.serviceContent.ServiceContentFragment
import de.priraria.steuerphone.feature.taxDeclaration.view.TaxDeclarationYearChooserFragment
import design.Animations
import dialog.DialogBuilder
import errors.AppException
import errors.HttpException
import navigation.NavigationContent
import resources.NavGraphIds
import resources.ResourceIds
import im.StringRes
import utils.showDialog

@AndroidEntryPoint(BaseActivity::class)
class OnBoardingActivity : Hilt_OnBoardingActivity() {

    /**
     * Nullable so onDestroy can drop it, which is why rootView may return null.
     */
    private var binding: OnBoardingBinding? = null

    override fun screenId(): Int = 34

    override val rootView get() = binding?.container


    /**
     * Starts false, so back presses take the fragment-specific route until a fragment calls
     * setBackEnabled(true).
     */
    private var backEnabled = false
    /**
     * Null until onCreate runs; onException compares it with true, so a null value leads to the
     * close dialog rather than an immediate finish.
     */
    private var startFlow: Boolean? = null

    // Errors that end the flow instead of being handled by the base activity
    private fun AppException.takeIntoAccountError(): Boolean =
        this is HttpException && listOf(
            400,
            401,
            419
        ).contains(code)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = OnBoardingBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // Recorded before configureNavigation so onException can read it later without repeating
        // the check.
        startFlow = navigationContent() == NavigationContent.Type.ONBOARDING

        configureNavigation()
    }

    private fun configureNavigation() {
        val isStartFlow = { navigationContent() == NavigationContent.Type.ONBOARDING}

        val onBoardingHostFragment = supportFragmentManager.findFragmentById(BaseIds.navHost) as NavHostFragment
        val onboardingNavController: NavController = onBoardingHostFragment.navController
// Inflate our graph
        val navGraph: NavGraph = onboardingNavController.navInflater
            .inflate(NavGraphIds.onboarding)

        // For example, onboarding navigation content starts the graph at startFlowDestination; any
        // other content type starts it at defaultDestination.
        navGraph.setStartDestination(
            if (isStartFlow()) {
                ResourceIds.startFlowDestination
            } else {
                ResourceIds.defaultDestination
            }
        )

        // The start destination must be set before the graph is assigned, because assigning it
        // navigates to that destination.
        onboardingNavController.graph = navGraph
    }


    fun setBackEnabled(enabled: Boolean) {
        backEnabled = enabled
    }


    override fun onBackPressed() {
        if (!backEnabled) {
            val currentFragment = currentFragment()
            // While back is disabled, an onboarding page handles the press as a next click, the
            // year chooser closes the activity, service content goes up one level, and any other
            // fragment ignores it.
            if (currentFragment is OnBoardingFragment) {
                (currentFragment() as OnBoardingFragment).handleNextClick()
            } else if (currentFragment is TaxDeclarationYearChooserFragment) {
                finish()
            } else if (currentFragment is ServiceContentFragment) {
                Navigation.findNavController(this, BaseIds.navHost).navigateUp()
            }
        } else {
            // Default back handling, followed by the finish transition and the enter/exit
            // animation pair.
            super.onBackPressed()
            finishTransition()
            overridePendingTransition(Animations.enter, Animations.exit)
        }
    }


    override fun onException(exception: AppException) {
        // For example, an HttpException with code 401 is handled here, while code 500 or a
        // non-HTTP exception goes to the base activity.
        if (exception.takeIntoAccountError()) {
            if (startFlow == true) {
                finish()
            } else {
                showCloseDialog()
            }
        } else {
            super.onException(exception)
        }
    }

    private fun showCloseDialog() {
        val fragment = currentFragment()
        // With no current fragment to host the dialog, the error is dropped and the activity stays
        // open.
        if (fragment == null) return
        fragment.showDialog(
            DialogBuilder()
                .title(StringRes.closeDialogTitle)
                .message(StringRes.closeDialogMessage)
                .button(StringRes.closeDialogButton),
            {
                // The dialog's button is the only path here that closes the activity.
                finish()
            }
        )
    }

    override fun onLoadComplete() {
    }

    override fun onDestroy() {
        // Released before super.onDestroy so the view hierarchy is not held after destruction.
        binding = null
        super.onDestroy()
    }
}
