package core

import android.content.Context
import android.content.pm.ApplicationInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** What the installed build says of itself: its id, version and whether it is a debug build. */
@Singleton
class BuhlBuildConfig @Inject constructor(@ApplicationContext private val context: Context) {

    fun applicationId(): String = context.packageName

    fun versionName(): String = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    fun minSupportedSdkVersion(): Int = context.applicationInfo.minSdkVersion

    fun isDebugBuild(): Boolean = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** Whether this is a developers' build (a debug build): it offers their tools. */
    val isDevBuild: Boolean get() = isDebugBuild()

    /** Whether this build is the scan app (its application id), not the tax app. */
    val isSteuerscan: Boolean get() = applicationId().startsWith(STEUERSCAN_APPLICATION_ID)

    /** Whether this build leaves out the TÜV seal: this build shows it. */
    fun isTuevHidden(): Boolean = false

    private companion object {
        const val STEUERSCAN_APPLICATION_ID = "de.priraria.steuerscan"
    }

    /** When this build was last installed or updated. */
    val lastChange: String
        get() = java.util.Date(context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime).toString()

    /** The version this build shows. */
    val appVersion: String get() = versionName()

    /** Whether this build leaves out the question mode: this build has it. */
    fun isQuestionModeDisabled(): Boolean = false

    /** Whether this is a test build (a debug build, as [isDevBuild]). */
    val isTest: Boolean get() = isDebugBuild()
}
