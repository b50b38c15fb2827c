/*
 * Base application that runs the start-up sequence and tracks whether any activity is in the
 * foreground. onCreate starts tracking, has the subclass build the component and inject it,
 * installs the crash handler, subscribes to Firebase token and push LiveData, and registers itself
 * for activity callbacks. A count of resumed activities drives the foreground and background calls
 * to the injected view model. It also decides whether a push becomes a system notification or an
 * in-app popup.
 */
package de.priraria.steuerphone2020.global

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.crashreports.common.WISOExceptionHandler
import de.priraria.steuerphone2020.feature.crashreports.model.CrashReportDetailsProvider
import de.priraria.steuerphone2020.feature.tracking.Tracking
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.di.BuhlComponent
import de.priraria.steuerphone2020.global.extensions.getCurrentFragment
import de.priraria.steuerphone2020.global.extensions.openExternalBrowser
import de.priraria.steuerphone2020.global.extensions.showInfoPopup
import de.priraria.steuerphone2020.global.network.firebase.FireBaseTokenListener
import de.priraria.steuerphone2020.global.util.BuhlNotificationManager
import de.priraria.steuerphone2020.global.view.BaseActivity
import de.priraria.steuerphone2020.global.viewmodel.IApplicationViewModel

import javax.inject.Inject

abstract class BuhlApplication: Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Must be assigned by initDependencyInjection before injectDependencies runs; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var appComponent: BuhlComponent

    @Inject
    lateinit var applicationViewModel: IApplicationViewModel

    override fun onCreate() {
        super.onCreate()
        Tracking.init(this) //Initialize tracking as the first thing we do

        // Order matters: the component must exist before injection, and injection must finish
        // before the observers and lifecycle callbacks below touch applicationViewModel.
        initDependencyInjection()
        injectDependencies()

        initUncaughtExceptionHandler()

        observeFireBaseServiceLiveData()

        registerActivityLifecycleCallbacks(this)
    }

    private fun initUncaughtExceptionHandler() {
        // Replaces the process-wide default handler, so uncaught exceptions on every thread reach
        // this handler.
        Thread.setDefaultUncaughtExceptionHandler(WISOExceptionHandler(this, CrashReportDetailsProvider()))
    }

    /**
     * Number of activities between onActivityResumed and onActivityPaused; for example, one
     * resumed activity gives 1, and when it pauses the count returns to 0 and the app counts as
     * backgrounded.
     */
    private var runningActivities = 0

    var currentViewModel: IBaseViewModel? = null

    override fun onActivityPaused(activity: Activity) {
        runningActivities--
        if (runningActivities == 0)
            // Fires only on the step down to 0, not on every pause.
            applicationViewModel.onAppInBackground()
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // The as? cast yields null for activities that are not a BaseActivity, so starting one of
        // those clears the current activity.
        applicationViewModel.setCurrentActivity(activity as? BaseActivity)
    }

    override fun onActivityResumed(activity: Activity) {
        runningActivities++
        if (runningActivities == 1)
            // Fires only on the step from 0 to 1, so further resumed activities do not repeat the
            // foreground call.
            applicationViewModel.onAppInForeGround()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * True while no activity is resumed; the push observer uses it to choose between a system
     * notification and an in-app popup.
     */
    internal val isAppInBackground: Boolean
        get() = runningActivities == 0

    /**
     * Creates the dependency injection component and sets it as [appComponent]
     */
    abstract fun initDependencyInjection()

    abstract fun injectDependencies()

    private fun observeFireBaseServiceLiveData() {
        // observeForever has no lifecycle owner, so both observers stay registered for the life of
        // the process; each new token is handed to the view model.
        FireBaseTokenListener.onNewTokenLiveData.observeForever {
            applicationViewModel.onNewToken(it)
        }

        FireBaseTokenListener.pushServiceLiveData.observeForever {
            // In the background, the push is shown as a system notification carrying its title,
            // text, action and url.
            if (isAppInBackground) {
                val buhlNotificationManager = BuhlNotificationManager()
                buhlNotificationManager.sendNotification(applicationContext, it.title, it.text, it.action, it.url)
            } else {
                // In the foreground, the push text is shown as a popup on the current fragment;
                // nothing is shown if the activity is not an AppCompatActivity or has no current
                // fragment.
                val activity = applicationViewModel.getCurrentActivity()
                if (activity is AppCompatActivity) {
                    val fragment = activity.getCurrentFragment()
                    if (fragment != null) {
                        fragment.showInfoPopup(R.string.error_hint_title, it.text, null, 0, R.string.cancel, {
                            // The current activity is looked up again when the popup callback
                            // runs, because the user may have moved on since the popup appeared;
                            // the url then opens in an external browser from that activity's
                            // current fragment.
                            val activity = applicationViewModel.getCurrentActivity()
                            if (activity is AppCompatActivity) {
                                val currentFragment = activity.getCurrentFragment()
                                if (currentFragment != null) {
                                    currentFragment.openExternalBrowser( it.url)
                                }
                            }
                        })
                    }
                }
            }
        }
    }
}
