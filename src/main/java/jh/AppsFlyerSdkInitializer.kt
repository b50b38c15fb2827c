package jh

import android.app.Application
import com.appsflyer.AppsFlyerLib
import javax.inject.Inject

/** Starts the AppsFlyer SDK (install attribution) with the app's dev key. */
class AppsFlyerSdkInitializer @Inject constructor() {
    fun initialize(devKey: String, application: Application) {
        AppsFlyerLib.getInstance().init(devKey, null, application)
        AppsFlyerLib.getInstance().start(application)
    }
}
