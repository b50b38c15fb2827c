/*
 * Sets up process-wide services when the app starts, and supplies the WorkManager and Coil
 * image-loading configuration. onCreate runs the SDK initializer, the crash-report key, Timber,
 * the crash handler and the message observers. It then registers the lifecycle handler, whose
 * callbacks forward activity start, resume and pause events to the injected application view
 * model. Incoming messages go to the notification manager when the handler reports the app is not
 * in the foreground. In the foreground, push notifications become a dialog on the current
 * fragment, whose positive button opens the URL in a browser or web view.
 */
package de.priraria.steuerphone.app

import android.app.Activity
import android.os.Build
import android.util.Log
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import coil.disk.DiskCache
import coil.intercept.Interceptor
import coil.memory.MemoryCache
import coil.request.CachePolicy
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.HiltAndroidApp
import dagger.hilt.components.SingletonComponent
import jh.AppsFlyerSdkInitializer
import jm.BaseApplication
import lm.ApplicationViewModel
import messaging.MessagingHubProvider
import mn.PreviewImageLoaderFactory
import qf.launch
import notifications.BuhlNotificationManager
import rf.CrashHandler
import logging.CrashlyticsLogger
import rh.AbTestService
import dialogs.showDialog
import de.priraria.core.network.api.modules.sessionData.entities.PushAction
import de.priraria.feature.base.BaseActivity
import de.priraria.feature.purchase.buhl.WebViewActivity
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.login.LoginActivity
import de.priraria.steuerphone.global.network.model.BuhlNotification
import java.util.Locale
import javax.inject.Inject
import timber.log.Timber

@HiltAndroidApp(BaseApplication::class)
class BuhlApplication : Hilt_BuhlApplication(), Configuration.Provider, ImageLoaderFactory, PreviewImageLoaderFactory {
    /**
     * Lets the getter below fetch the HiltWorkerFactory from the singleton component directly,
     * without depending on the injected fields.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ComponentProvider {
        val component: HiltWorkerFactory
    }

    /**
     * Assigned in onCreate; isInForeground and the activity lifecycle registration both read it.
     */
    private lateinit var lifeCycleCallbackHandler: LifeCycleCallbackHandler
    @Inject lateinit var applicationViewModel: ApplicationViewModel
    @Inject lateinit var timberTree: Timber.Tree
    @Inject lateinit var crashlyticsLogger: CrashlyticsLogger
    @Inject lateinit var appsFlyerSdkInitializer: AppsFlyerSdkInitializer
    @Inject lateinit var abTestService: AbTestService
    @Inject lateinit var dmsImageInterceptor: Interceptor
    @Inject lateinit var buhlNotificationManager: BuhlNotificationManager

    /**
     * Rebuilt on every access: it resolves the worker factory through the entry point and limits
     * WorkManager logging to INFO and above.
     */
    override val workManagerConfiguration: Configuration
        get() {
            val myDaggerComponent = EntryPointAccessors.fromApplication(applicationContext, ComponentProvider::class.java).component
            return Configuration.Builder()
                    .setMinimumLoggingLevel(Log.INFO)
                    .setWorkerFactory(myDaggerComponent)
                    .build()
        }

    override fun onCreate() {
        // This must run first because the Hilt base class injects the @Inject fields in its
        // onCreate, and every following step uses them.
        super.onCreate()
        appsFlyerSdkInitializer.initialize(getString(R.string.appsflyer_devkey), this@BuhlApplication)
        setCrashlyticsLanguage()
        plantTimber()
        // Built before setupObservers, because the notification observer calls isInForeground,
        // which reads this lateinit field.
        lifeCycleCallbackHandler = LifeCycleCallbackHandler(applicationContext, abTestService)
        installCrashHandler()
        setupObservers()
        // On start, the view model also learns about login activities and receives the activity
        // only if it is a BaseActivity, otherwise null.
        lifeCycleCallbackHandler.register(object : LifeCycleCallbackHandler.Callback {
            override fun onResumed(activity: Activity) {
                Timber.d("LIFECYCLE: Resumed -- " + activity.javaClass.simpleName)
                applicationViewModel.onActivityResumed()
            }

            override fun onStarted(activity: Activity) {
                Timber.d("LIFECYCLE: Started -- " + activity.javaClass.simpleName)
                if (activity is LoginActivity) {
                    applicationViewModel.onLoginActivityStarted()
                }
                applicationViewModel.onActivityStarted(activity as? BaseActivity)
            }

            override fun onPaused(activity: Activity) {
                applicationViewModel.onActivityPaused()
                Timber.d("LIFECYCLE: Paused -- " + activity.javaClass.simpleName)
            }
        })
        // The handler receives framework lifecycle events only from here on and passes them to the
        // callback registered above.
        registerActivityLifecycleCallbacks(lifeCycleCallbackHandler)
    }

    private fun setCrashlyticsLanguage() {
        crashlyticsLogger.attach(this)
        // Language code of the default locale, for example "de" under a German locale, stored as a
        // custom crash-report key.
        val language = Locale.getDefault().language
        crashlyticsLogger.setKey("app_language", language)
    }

    private fun plantTimber() {
        Timber.plant(timberTree)
    }

    private fun installCrashHandler() {
        val exceptionHandler = CrashHandler(this)
        // Replaces the process-wide default, so an uncaught exception on any thread without its
        // own handler reaches CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler)
    }

    private fun isInForeground(): Boolean {
        return lifeCycleCallbackHandler.isForeground
    }

    private fun setupObservers() {
        // Both observers use observeForever with no lifecycle owner, so they stay attached for the
        // life of the process. Each push token value is passed to setLanguage as it stands.
        MessagingHubProvider.pushTokens().observeForever { s: String -> applicationViewModel.setLanguage(s) }
        MessagingHubProvider.notifications().observeForever { notification: BuhlNotification ->
            if (applicationViewModel.canShowNotifications()) {
                // When isForeground is false, the notification goes to buhlNotificationManager.
                // Otherwise only a PushNotification leads to a dialog.
                if (!isInForeground()) {
                    buhlNotificationManager.show(applicationContext, notification)
                } else {
                    if (notification is BuhlNotification.PushNotification) {
                        // If there is no current activity, or it has no current fragment, the push
                        // notification is dropped and no dialog appears.
                        applicationViewModel.currentActivity()?.let { activity ->
                            activity.currentFragment()?.let { fragment ->
                                fragment.showDialog(
                                        titleRes = R.string.error_hint_title,
                                        message = notification.text,
                                        negativeButtonRes = R.string.cancel,
                                        onPositiveClick = {
                                            notification.url?.let { url ->
                                                when(notification.action){
                                                    // The current activity is looked up again at click
                                                    // time rather than reused from when the dialog
                                                    // appeared. A null url, or any action other than
                                                    // these two, does nothing.
                                                    PushAction.OPEN_BROWSER -> applicationViewModel.currentActivity()?.let { activity ->
                                                        activity.launch(url)
                                                    }
                                                    PushAction.OPEN_WEBVIEW -> applicationViewModel.currentActivity()?.let { activity ->
                                                        WebViewActivity.start(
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

    /**
     * Coil calls this to build its app-wide loader. Memory and disk caching are both enabled. The
     * memory cache may take up to a quarter of the app's available memory, and the disk cache,
     * kept in image_cache under cacheDir, up to 2% of that volume's space.
     */
    override fun newImageLoader(): ImageLoader {
        val memoryCachePolicy = CachePolicy.ENABLED
        return ImageLoader.Builder(this)
                .memoryCachePolicy(memoryCachePolicy)
                .diskCachePolicy(memoryCachePolicy)
                .memoryCache {
                    MemoryCache.Builder(this)
                            .maxSizePercent(0.25)
                            .build()
                }
                .diskCache {
                    DiskCache.Builder()
                            .directory(cacheDir.resolve("image_cache"))
                            .maxSizePercent(0.02)
                            .build()
                }
                .components(ComponentRegistry.Builder().apply {
                    // Added to the component registry, so Coil runs it on every request made
                    // through this loader before fetching and decoding.
                    add(dmsImageInterceptor)
                    // SVG support is added on every API level, alongside whichever of the two
                    // decoders below applies.
                    add(SvgDecoder.Factory())
                    // On API 28 and above the ImageDecoder decoder is added, and on older versions the GIF decoder. Exactly
                    // one of them is added.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(ImageDecoderDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory())
                    }
                }.build())
                .build()
    }

    override fun newPreviewImageLoader(): ImageLoader {
        // Coil.imageLoader builds its singleton through newImageLoader above, because this
        // Application is the ImageLoaderFactory. newBuilder keeps that loader's caches and
        // components, and only crossfade is turned off.
        return Coil.imageLoader(this).newBuilder().crossfade(false).build()
    }
}
