/*
 * Hosts the login navigation graph and decides how the user moves through it. onCreate inflates
 * the layout, copies the intent extras into fields, then builds the graph with a start destination
 * chosen at runtime: registration when isFromOnBoarding() is true, the credentials screen
 * otherwise. Fragments report back through public setters that register the credentials fragment
 * and switch back-press handling. onBackPressed combines those flags with the current fragment to
 * choose between finish, the default back step, or handing the press to the credentials fragment.
 */
package de.priraria.steuerphone2020.feature.login

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.navigation.fragment.NavHostFragment
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.ActivityLoginBinding
import de.priraria.steuerphone2020.feature.login.credentials.ILoginCredentialsFragment
import de.priraria.steuerphone2020.feature.login.registration.RegistrationFragment
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.extensions.getCurrentFragment
import de.priraria.steuerphone2020.global.view.BaseActivity
import de.priraria.steuerphone2020.global.view.BaseFragment

class LoginActivity: BaseActivity() {

    companion object {
        /**
         * Intent extra keys read in getIntentExtras, so callers must use these same constants when
         * they start this activity.
         */
        const val CAN_FINISH_ACTIVITY = "canFinishActivity"
        const val V1_EMAIL = "LoginActivity.V1_EMAIL"
    }

    private var binding: ActivityLoginBinding? = null

    /**
     * Set only from the intent. Once back handling is enabled, it makes a back press close the
     * activity instead of popping the stack.
     */
    private var canFinishActivity = false
    /**
     * Starts false, so until a fragment calls setBackPressEnabled(true), back presses outside
     * registration go to the credentials fragment.
     */
    private var isBackPressEnabled = false
    private var credentialsFragment: ILoginCredentialsFragment? = null

    var v1Email: String? = null
        private set
    var dialogToOpen: String? = null
    var onBoardingSelectedYear: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        getIntentExtras()
        configureNavGraph()
    }

    override val viewToShowWhenKeyboardVisible: View?
        get() {
        // Returns null when the current fragment is not a BaseFragment.
        return (getCurrentFragment() as? BaseFragment)?.getViewToShowWhenKeyboardVisible()
    }

    private fun getIntentExtras() {
        canFinishActivity = intent.getBooleanExtra(CAN_FINISH_ACTIVITY, false)
        v1Email = intent.getStringExtra(V1_EMAIL)
        dialogToOpen = getDialogToOpenFromIntent()
        onBoardingSelectedYear = getContentFromIntent()
    }

    override val softInputMode: Int
        get() {
        // Pans the window instead of resizing it, and keeps the keyboard hidden when the activity
        // opens.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
    }

    fun setCredentialsFragmentForBackPressHandling(credentialsFragment: ILoginCredentialsFragment) {
        this.credentialsFragment = credentialsFragment
    }

    fun setBackPressEnabled(isEnabled: Boolean) {
        this.isBackPressEnabled = isEnabled
    }

    /**
     * Branch order matters: the registration checks come first, so the registration screen ignores
     * both flags. Example: on the credentials screen with isBackPressEnabled false and
     * canFinishActivity true, the press goes to the credentials fragment and finish() is not
     * called. If no credentials fragment was registered, the press does nothing.
     */
    override fun onBackPressed() {
        when {
            getCurrentFragment() is RegistrationFragment && isFromOnBoarding() -> {
                finish()
            }
            getCurrentFragment() is RegistrationFragment -> {
                super.onBackPressed()
            }
            !isBackPressEnabled -> {
                credentialsFragment?.onBackPressed()
            }
            canFinishActivity -> {
                finish()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    override val activityRootView: View? get() = binding?.rootViewLogin


    override fun onStop() {
        super.onStop()
        hideKeyboard(this)
    }

    private fun configureNavGraph() {
        // The graph is inflated in code rather than from the layout, so the start destination can
        // be set before the graph is attached. The cast throws if navHostFragment is not a
        // NavHostFragment.
        val host = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navController = host.navController
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.nav_graph_login)
        val startDestination = when {
            isFromOnBoarding() -> R.id.registrationFragment
            else -> R.id.loginCredentialsFragment
        }
        graph.setStartDestination(startDestination)
        navController.graph = graph
    }
}
