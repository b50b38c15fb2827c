// Stand-in for the GetApps store's install referrer library (com.miui.referrer, not served on Maven Central), which
// the AppsFlyer SDK links to: only the members the SDK calls. The store is absent on this device, so the connection
// answers SERVICE_UNAVAILABLE, as the real service does then, and the SDK goes on without a referrer.
package com.miui.referrer.api

import android.content.Context

interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)
    fun onGetAppsServiceDisconnected()
}

class GetAppsReferrerDetails(
    private val referrer: String?,
    private val clickSeconds: Long,
    private val installSeconds: Long,
    private val clickServerSeconds: Long,
    private val installServerSeconds: Long,
    private val version: String?,
) {
    fun getInstallReferrer() = referrer
    fun getReferrerClickTimestampSeconds() = clickSeconds
    fun getInstallBeginTimestampSeconds() = installSeconds
    fun getReferrerClickTimestampServerSeconds() = clickServerSeconds
    fun getInstallBeginTimestampServerSeconds() = installServerSeconds
    fun getInstallVersion() = version
}

class GetAppsReferrerClient private constructor() {
    class Builder(private val context: Context) {
        fun build() = GetAppsReferrerClient()
    }

    fun startConnection(listener: GetAppsReferrerStateListener) {
        listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE)
    }

    fun isReady() = false

    fun getInstallReferrer(): GetAppsReferrerDetails = throw IllegalStateException("Service not connected")

    fun endConnection() {}

    companion object {
        const val SERVICE_UNAVAILABLE = 1

        fun newBuilder(context: Context) = Builder(context)
    }
}
