/*
 * Hosts the onboarding navigation graph and sets its start destination from the logged-in intent
 * extra: onBoardingFragment when logged in, the welcome fragment otherwise. While back press is
 * disabled, each back press is routed by the type of the current fragment. Once
 * setBackPressEnabled(true) is called, the default back is used with a slide-out animation. HTTP
 * 400, 401 and 419 errors close the activity for logged-in users and show the session-expired
 * popup for anonymous ones; other errors go to BaseActivity.
 */
package de.priraria.steuerphone2020.feature.onboarding.view

import android.os.Bundle
import android.view.View
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.ActivityOnboardingBinding
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view.TaxDeclarationYearChooserFragment
import de.priraria.steuerphone2020.feature.webview.WebViewFragment
import de.priraria.steuerphone2020.global.extensions.getCurrentFragment
import de.priraria.steuerphone2020.global.extensions.showAnonymousSessionExpiredPopup
import de.priraria.steuerphone2020.global.model.BuhlException
import de.priraria.steuerphone2020.global.view.BaseActivity

class OnBoardingActivity : BaseActivity() {
    private var binding: ActivityOnboardingBinding? = null
    /**
     * False by default, so back presses are handled per fragment until a caller enables the
     * default behaviour.
     */
    private var isBackPressEnabled: Boolean = false
    /**
     * Null until configureNavGraph reads the extra; onException compares with true, so null is
     * treated as not logged in.
     */
    private var isLoggedIn: Boolean? = null

    companion object {
        const val BUNDLE_KEY_LOGGED_IN = "isLoggedIn"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // Must follow setContentView, because the nav host fragment is only found after the layout
        // has been inflated.
        configureNavGraph()
    }

    fun setBackPressEnabled(isEnabled: Boolean) {
        isBackPressEnabled = isEnabled
    }

    override fun onBackPressed() {
        if (!isBackPressEnabled) {
            // Inside apply, the receiver is the current fragment; a fragment of any other type
            // leaves the back press unhandled.
            getCurrentFragment()?.apply {
                when (this) {
                    is OnBoardingWelcomeFragment -> {
                        finish()
                    }

                    is OnBoardingFragment -> {
                        // Resolves to the fragment's own onBackPressed, not the activity's.
                        onBackPressed()
                    }

                    is TaxDeclarationYearChooserFragment -> {
                        // Uses the activity's default back handling, without the slide animation
                        // used in the enabled branch.
                        super.onBackPressed()
                    }

                    is WebViewFragment -> {
                        this@OnBoardingActivity.findNavController(R.id.navHostFragment).navigateUp()
                    }
                }
            }
        } else {
            super.onBackPressed()
            // The transition is set after super.onBackPressed so that it applies to the finishing
            // transition.
            useSlideOutActivityTransitionAnimation()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    override val activityRootView: View?
        get() {
        return binding?.rootViewOnbording
    }

    override fun onException(exception: BuhlException) {
        when(exception.httpCode) {
            401, 419, 400 -> {
                if (isLoggedIn == true) {
                    finish()
                } else {
                    showAnonymousSessionExpiredPopup()
                }
            }
            else -> {
                super.onException(exception)
            }
        }
    }

    override fun onDestroy() {
        // Drops the binding so the destroyed activity no longer holds its views.
        binding = null
        super.onDestroy()
    }

    fun isFromV1WelcomeActivity(): Boolean {
        // Defaults to false when the extra is missing.
        return intent.getBooleanExtra("fromV1WelcomeActivity", false)
    }

    private fun configureNavGraph() {
        isLoggedIn = intent.getBooleanExtra(BUNDLE_KEY_LOGGED_IN, false)
        // The cast throws if the fragment with this id is not a NavHostFragment.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navController = navHostFragment.navController
        val navGraph = navController.navInflater.inflate(R.navigation.nav_graph_onboarding)
        // The start destination is set before the graph is assigned, because assigning the graph
        // navigates to its start destination.
        navGraph.setStartDestination(if (isLoggedIn == true) R.id.onBoardingFragment else R.id.onBoardingWelcomeFragment)
        navController.graph = navGraph
    }

    /**
     * Keeps the keyboard hidden at first and pans the window instead of resizing it when the
     * keyboard opens.
     */
    override val softInputMode get() = SOFT_INPUT_ADJUST_PAN or SOFT_INPUT_STATE_HIDDEN
}
