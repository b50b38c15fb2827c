package de.priraria.feature.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseFragment
import core.BuhlBuildConfig
import com.google.android.material.snackbar.Snackbar
import errors.AppException
import errors.HttpException
import exceptions.IntermediateExceptionService
import javax.inject.Inject
import kotlinx.coroutines.launch
import navigation.NavigationContent
import navigation.NavigationEvent
import navigation.NavigationRequest
import navigation.NavigationSection
import navigation.NavigationTarget
import session.SessionHandler
import toolbar.ToolbarRepository
import kotlin.reflect.KClass

/**
 * The base of the app's activities: shows the errors of the view models (to the fragment on
 * screen first, see [BaseFragment.onException]), carries out the navigation that a fragment hands
 * up, and keeps the content and deep link the activity was opened with.
 */
abstract class BaseActivity : AppCompatActivity() {

    @Inject
    lateinit var exceptionService: IntermediateExceptionService

    /** The deep link that waits to be handled. */
    var pendingLink: Uri? = null

    open fun screenId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (pendingLink == null) pendingLink = intent?.data
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                if (::exceptionService.isInitialized) {
                    exceptionService.exceptions.collect { exception ->
                        (currentFragment() as? BaseFragment)?.onException(exception) ?: onException(exception)
                    }
                }
            }
        }
    }

    /** The fragment on screen: the one shown by the nav host, else the last one added. */
    fun currentFragment(): Fragment? {
        val host = supportFragmentManager.primaryNavigationFragment
        return host?.childFragmentManager?.primaryNavigationFragment
            ?: host?.childFragmentManager?.fragments?.lastOrNull()
            ?: supportFragmentManager.fragments.lastOrNull()
    }

    /** Shows the error in a dialog; an HTTP error goes through [onServiceException]. */
    open fun onException(exception: AppException) {
        if (exception is HttpException) onServiceException(exception) else showError(exception)
    }

    private fun showError(exception: AppException) {
        if (isFinishing || isDestroyed) return
        AlertDialog.Builder(this)
            .setTitle(android.R.string.dialog_alert_title)
            .setMessage(exception.message ?: exception.cause?.message ?: exception.javaClass.simpleName)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private var loadingView: View? = null

    /** Shows a spinner over the screen until [hideLoading]. */
    fun showLoading() {
        if (loadingView != null) return
        val content = findViewById<ViewGroup>(android.R.id.content) ?: return
        loadingView = FrameLayout(this).apply {
            isClickable = true
            addView(ProgressBar(this@BaseActivity), FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
            content.addView(this, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
    }

    fun hideLoading() {
        loadingView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        loadingView = null
    }

    /** Called when the activity's first content is loaded. */
    open fun onLoadComplete() {}

    /**
     * Carries out a navigation that the fragments do not: back, exit, and the requests for the
     * login, main or onboarding screen.
     */
    open fun onNavigationRequested(navigationType: NavigationEvent) {
        when (navigationType) {
            NavigationEvent.Exit -> finish()
            NavigationEvent.Back -> onBackPressedDispatcher.onBackPressed()
            is NavigationEvent.Navigate -> navigationType.request?.let(::openScreen)
            is NavigationEvent.Target -> openScreen(NavigationRequest(navigationType.target))
            else -> Unit
        }
    }

    /** Starts the activity of the request's screen with its content; the current one may finish. */
    fun openScreen(request: NavigationRequest) {
        val screen = SCREENS[request.target] ?: return
        pendingContent = request.content
        pendingDialogPath = request.nextDialogPath
        startActivity(Intent().setClassName(this, screen))
        if (request.finishCurrentScreen) finish()
    }

    fun clearPendingLink() {
        pendingLink = null
    }

    fun getNavigationContent(): NavigationContent? = pendingContent

    /** The content the activity was opened with, handed out once. */
    fun takeNavigationContent(): NavigationContent? = pendingContent.also { pendingContent = null }

    fun clearNavigationContent() {
        pendingContent = null
    }

    companion object {
        /** The content for the next activity that starts: set by the one that starts it. */
        var pendingContent: NavigationContent? = null

        /** The form dialog the next activity opens (the onboarding's next page), set by the one that starts it. */
        var pendingDialogPath: String? = null

        /** The activity of each screen a navigation request can open. */
        private val SCREENS = mapOf(
            NavigationTarget.LOGIN to "de.priraria.steuerphone.feature.login.LoginActivity",
            NavigationTarget.MAIN to "de.priraria.steuerphone.global.view.MainActivity",
            NavigationTarget.OnBoarding to "de.priraria.steuerphone.feature.onboarding.view.OnBoardingActivity",
        )
    }

    /** The login's state between its screens: the session key for the biometric opt-in, the e-mail being registered. */
    var sessionKey: String? = null
    var registrationEmail: String? = null
    private var twoFactorTicket: String? = null

    /** The ticket of a login that waits for its second factor. */
    fun getBuhlTicket(): String? = twoFactorTicket

    fun setBuhlTicket(ticket: String?) {
        twoFactorTicket = ticket
    }

    /** The view the screen's content stands in; null while it has none. */
    open val rootView: View? get() = null

    /** The flow the activity was opened for, by the section of the content it was handed. */
    fun navigationContent(): NavigationContent.Type? = when (getNavigationContent()?.section) {
        NavigationSection.ON_BOARDING -> NavigationContent.Type.ONBOARDING
        NavigationSection.MAIN -> NavigationContent.Type.MAIN
        null -> null
    }

    /** Ends the screen's running animation, so that the next transition starts at once. */
    fun finishTransition() = window.decorView.clearAnimation()

    /** Shows or hides the screen's action bar. */
    fun setNavigationVisible(visible: Boolean) {
        if (visible) supportActionBar?.show() else supportActionBar?.hide()
    }

    @Inject
    lateinit var userSession: SessionHandler

    @Inject
    lateinit var buildInfo: BuhlBuildConfig

    @Inject
    lateinit var toolbarRepository: ToolbarRepository

    /**
     * An HTTP error of a service call; shown as any error unless the screen does more. 410 and 419 end the session:
     * the screen that keeps it answers them (MainActivity), with no popup here.
     */
    open fun onServiceException(exception: HttpException) {
        if (exception.code != 410 && exception.code != 419) showError(exception)
    }

    /** Starts collecting the toolbar the screens ask for (from [onPostCreate]); the main activity draws it. */
    open fun observeToolbarRepository() {}

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        observeToolbarRepository()
    }

    fun launchActivity(screen: KClass<out android.app.Activity>) = startActivity(Intent(this, screen.java))

    /** The height of the screen in pixels. */
    val screenHeight: Int
        get() = resources.displayMetrics.heightPixels

    /** The snackbar that confirms the user's purchases over the screen. */
    fun showCustomSnackbar() {
        Snackbar.make(
            findViewById(android.R.id.content),
            R.string.alert_all_purchases_successfully_restored,
            Snackbar.LENGTH_LONG,
        ).show()
    }

    /** Whether the user holds the licence of the open tax year; a screen without the purchases knows of none. */
    open fun isPremium(): Boolean = false
}
