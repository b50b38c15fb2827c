package de.priraria.steuerphone.app

import android.app.Activity
import android.os.Build
import android.util.Log
import androidx.work.Configuration
import jh.AppsFlyerSdkInitializer
import jm.BaseApplication
import lm.ApplicationViewModel
import lr.MessagingHubProvider
import mn.PreviewImageLoaderFactory
import qf.findFragment
import qf.launch
import qr.BuhlNotificationManager
import rf.CrashHandler
import rf.CrashlyticsLogger
import rh.AbTestService
import yn.showDialog
import de.priraria.core.network.api.modules.sessionData.entities.PushAction
import de.priraria.feature.base.BaseActivity
import de.priraria.feature.purchase.buhl.WebViewActivity
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.login.LoginActivity
import de.priraria.steuerphone.global.network.model.BuhlNotification
import java.util.Locale
import javax.inject.Inject

class BuhlApplication : BaseApplication(), Configuration.Provider, o6.f_2, PreviewImageLoaderFactory {
    interface ComponentProvider {
        val component: b5.a_2
    }

    private lateinit var lifeCycleCallbackHandler: LifeCycleCallbackHandler
    @Inject lateinit var applicationViewModel: ApplicationViewModel
    @Inject lateinit var timberTree: g20.a_2.c_2
    @Inject lateinit var crashlyticsLogger: CrashlyticsLogger
    @Inject lateinit var appsFlyerSdkInitializer: AppsFlyerSdkInitializer
    @Inject lateinit var abTestService: AbTestService
    @Inject lateinit var dmsImageInterceptor: v6.b_2
    @Inject lateinit var buhlNotificationManager: BuhlNotificationManager

    override val workManagerConfiguration: Configuration
        get() {
            // The component is looked up again each time this property is read.
            val myDaggerComponent = ie.b_2.a(applicationContext, ComponentProvider::class.java).component
            return Configuration.Builder()
                    .p(Log.INFO)
                    .q(myDaggerComponent)
                    .build()
        }

    override fun onCreate() {
        super.onCreate()
        appsFlyerSdkInitializer.initialize(getString(R.string.appsflyer_devkey), this@BuhlApplication)
        setCrashlyticsLanguage()
        plantTimber()
        // This must be assigned before setupObservers, because the notification observer reads
        // isForeground through this lateinit field.
        lifeCycleCallbackHandler = LifeCycleCallbackHandler(applicationContext, abTestService)
        installCrashHandler()
        setupObservers()
        lifeCycleCallbackHandler.register(object : LifeCycleCallbackHandler.Callback {
            override fun onResumed(activity: Activity) {
                g20.a_2.a.a("LIFECYCLE: Resumed -- " + activity.javaClass.simpleName)
                applicationViewModel.onActivityResumed()
            }

            override fun onStarted(activity: Activity) {
                g20.a_2.a.a("LIFECYCLE: Started -- " + activity.javaClass.simpleName)
                if (activity is LoginActivity) {
                    applicationViewModel.onLoginActivityStarted()
                }
                // Activities that are not a BaseActivity are passed as null.
                applicationViewModel.onActivityStarted(activity as? BaseActivity)
            }

            override fun onPaused(activity: Activity) {
                applicationViewModel.onActivityPaused()
                g20.a_2.a.a("LIFECYCLE: Paused -- " + activity.javaClass.simpleName)
            }
        })
        // The callback is attached to the handler before the handler is registered, so no
        // lifecycle event can reach it without a callback.
        registerActivityLifecycleCallbacks(lifeCycleCallbackHandler)
    }

    private fun setCrashlyticsLanguage() {
        crashlyticsLogger.attach(this)
        // This is the language code of the default locale at startup, e.g. "de" for a German
        // locale. Later locale changes are not reflected.
        val language = Locale.getDefault().language
        crashlyticsLogger.setKey("app_language", language)
    }

    private fun plantTimber() {
        g20.a_2.a.s(timberTree)
    }

    private fun installCrashHandler() {
        val exceptionHandler = CrashHandler(this)
        // This replaces the default uncaught exception handler for every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler)
    }

    private fun isInForeground(): Boolean {
        return lifeCycleCallbackHandler.isForeground
    }

    private fun setupObservers() {
        // These observers are never removed, so they stay active for the whole process.
        MessagingHubProvider.pushTokens().observeForever { s: String -> applicationViewModel.setLanguage(s) }
        MessagingHubProvider.notifications().observeForever { notification: BuhlNotification ->
            if (applicationViewModel.canShowNotifications()) {
                // When isForeground is true, the notification goes to buhlNotificationManager.
                // Otherwise only a PushNotification leads to a dialog.
                if (isInForeground()) {
                    buhlNotificationManager.show(applicationContext, notification)
                } else {
                    if (notification is BuhlNotification.PushNotification) {
                        // No dialog appears if there is no current activity or it has no fragment.
                        applicationViewModel.currentActivity()?.let { activity ->
                            activity.findFragment()?.let { fragment ->
                                fragment.showDialog(
                                        titleRes = R.string.error_hint_title,
                                        message = notification.text,
                                        cancelBtnRes = R.string.cancel,
                                        positive = {
                                            notification.url?.let { url ->
                                                when(notification.action){
                                                    // The current activity is read again on click,
                                                    // because it may have changed since the dialog was
                                                    // shown. No action is taken when url is null or the
                                                    // action is neither of these two.
                                                    PushAction.OPEN_BROWSER -> applicationViewModel.currentActivity()?.let { activity ->
                                                        activity.launch(url)
                                                    }
                                                    PushAction.OPEN_WEBVIEW -> applicationViewModel.currentActivity()?.let { activity ->
                                                        WebViewActivity.open(
                                                                activity,
                                                                url
                                                        )
                                                    }
                                                    else -> {}
                                                }
                                            }
                                        }
                                )
                            }
                        }
                    } else if (notification is BuhlNotification.AssessmentNotification) {
                    }
                }
            }
        }
    }

    override fun a(): o6.e_2 {
        val memoryCachePolicy = a7.b_2.ENABLED
        return o6.e_2.a_2(this)
                .g(memoryCachePolicy)
                .e(memoryCachePolicy)
                .f {
                    y6.c_2.a_2(this)
                            .b(0.25)
                            .a()
                }
                .d {
                    s6.a_2.a_3()
                            .b(cacheDir.resolve("image_cache"))
                            .d(0.02)
                            .a()
                }
                .c(o6.b_2.a_2().apply {
                    c(dmsImageInterceptor)
                    a(r6.r0_2.b_2())
                    // On API 28 and above r6.e0_2 is added, and on older versions r6.p_2. Exactly
                    // one of them is added.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        a(r6.e0_2.a_2())
                    } else {
                        a(r6.p_2.b_2())
                    }
                }.f())
                .b()
    }

    override fun newPreviewImageLoader(): o6.e_2 {
        return o6.a_2.a(this).c().h(false).b()
    }
}
