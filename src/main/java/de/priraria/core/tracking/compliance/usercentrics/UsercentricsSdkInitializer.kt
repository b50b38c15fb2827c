/*
 * Reads a settings id from the app's manifest metadata at startup and, if one is found, configures
 * UsercentricsSetup with it. The same UsercentricsSetup object is returned whether or not it was
 * configured, so anything that depends on this initializer must handle the unconfigured case.
 */
package de.priraria.core.tracking.compliance.usercentrics

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.startup.Initializer
import com.usercentrics.sdk.UsercentricsOptions
import consent.UsercentricsSetup

@SuppressLint("LogNotTimber")
class UsercentricsSdkInitializer : Initializer<UsercentricsSetup> {

    /**
     * No other startup initializers have to run first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override fun create(context: Context): UsercentricsSetup {
        // Missing metadata also ends up here as a failure
        val appMetaData = runCatching {
            // A missing package or a null metaData bundle throws inside runCatching and becomes a
            // failure result, while an absent key just yields null.
            context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData
                .getString("usercentrics_settings_id")
        }
        // A failure is only logged at debug level and is then treated the same as a missing id.
        appMetaData.exceptionOrNull()?.let {
            Log.d(LOG_TAG, "Application Metadata was not accessible. ${it.message}")
        }
        val usercentricsSettingsId = appMetaData.getOrNull()
        Log.d(LOG_TAG, "Usercentrics Settings ID: $usercentricsSettingsId")

        // With a null id, configure is skipped and the SDK stays unconfigured.
        usercentricsSettingsId?.let {
            val options = UsercentricsOptions(
                settingsId = it,
            )
            UsercentricsSetup.configure(context = context, options = options)
        }
        return UsercentricsSetup
    }

    companion object {
        private const val LOG_TAG = "UsercentricsSdkInitializer"
    }
}
