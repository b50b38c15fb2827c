// Stand-in for the Play Store's install referrer library (com.android.installreferrer, not served on Maven Central),
// which the AppsFlyer SDK links to: only the members the SDK calls. There is no Play Store on this device, so the
// connection answers SERVICE_UNAVAILABLE, as the real service does when the store is absent, and the SDK goes on
// without a referrer.
package com.android.installreferrer.api

import android.content.Context

interface InstallReferrerStateListener {
    fun onInstallReferrerSetupFinished(responseCode: Int)
    fun onInstallReferrerServiceDisconnected()
}

class ReferrerDetails(
    private val referrer: String?,
    private val clickSeconds: Long,
    private val installSeconds: Long,
    private val clickServerSeconds: Long,
    private val installServerSeconds: Long,
    private val version: String?,
    private val instant: Boolean,
) {
    fun getInstallReferrer() = referrer
    fun getReferrerClickTimestampSeconds() = clickSeconds
    fun getInstallBeginTimestampSeconds() = installSeconds
    fun getReferrerClickTimestampServerSeconds() = clickServerSeconds
    fun getInstallBeginTimestampServerSeconds() = installServerSeconds
    fun getInstallVersion() = version
    fun getGooglePlayInstantParam() = instant
}

class InstallReferrerClient private constructor() {
    class Builder(private val context: Context) {
        fun build() = InstallReferrerClient()
    }

    fun startConnection(listener: InstallReferrerStateListener) {
        listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE)
    }

    fun isReady() = false

    fun getInstallReferrer(): ReferrerDetails = throw IllegalStateException("Service not connected")

    fun endConnection() {}

    companion object {
        const val SERVICE_UNAVAILABLE = 1

        @JvmStatic fun newBuilder(context: Context) = Builder(context)
    }
}
