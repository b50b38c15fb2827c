package de.belviria.ident.api.core

import android.app.Activity
import de.belviria.ident.internal_core.rest.ServerConfig
import de.belviria.ident.internal_core.start.IdentStartActivity
import pinning.PinnedCertificate
import pinning.PinnedDomain

/**
 * The ident SDK's entry: starts the identification of a case; the host reads the outcome in onActivityResult
 * with getResultCode.
 */
object PostidentSdk {

    /**
     * The outcomes of an identification, each with the activity result code that carries it.
     */
    enum class ResultCodes(val resultCode: Int) {
        RESULT_OK(Activity.RESULT_OK),
        RESULT_CANCELLED(Activity.RESULT_CANCELED),
        RESULT_METHOD_NOT_AVAILABLE(Activity.RESULT_FIRST_USER + 1),
        RESULT_TECHNICAL_ERROR(Activity.RESULT_FIRST_USER + 2),
        ERROR_SERVER_CONNECTION(Activity.RESULT_FIRST_USER + 3),
        ERROR_SSL_PINNING(Activity.RESULT_FIRST_USER + 4),
        ERROR_WRONG_MOBILE_SDK_API_KEY(Activity.RESULT_FIRST_USER + 5),
        ERROR_SDK_UPDATE(Activity.RESULT_FIRST_USER + 6),
        ERROR_OS_VERSION(Activity.RESULT_FIRST_USER + 7),
        ERROR_OFFLINE(Activity.RESULT_FIRST_USER + 8),
        ERROR_ROOT_DETECTED(Activity.RESULT_FIRST_USER + 9),
        ERROR_CASE_DONE(Activity.RESULT_FIRST_USER + 10),
        ERROR_CASE_NOT_FOUND(Activity.RESULT_FIRST_USER + 11),
        ERROR_CASE_INVALID(Activity.RESULT_FIRST_USER + 12),
    }

    const val LIVE_BASE_URL = "https://postident.deutschepost.de/emmi-postident/api/"

    /**
     * Starts the identification of caseId with the host's API token against baseUrl; connections to the pinned
     * hosts accept only the given certificates.
     */
    @JvmStatic
    fun startIdentification(
        activity: Activity,
        requestCode: Int,
        caseId: String,
        apiToken: String,
        baseUrl: String = LIVE_BASE_URL,
        pinnedCertificates: List<PinnedCertificate> = emptyList(),
    ) {
        val serverConfig = ServerConfig(
            authUser = null,
            authPassword = null,
            userAgent = "PostidentSdk (${activity.packageName})",
            emmiUrl = baseUrl,
            agentDomain = baseUrl,
            mlServerUrl = baseUrl,
            interfaceKey = apiToken,
            pinnedDomains = pinnedCertificates.groupBy { it.host }.map { (host, pins) -> PinnedDomain(host, pins.map { it.pin }) },
            hostAppVersion = null,
            hostAppId = activity.packageName,
            signingUrl = baseUrl,
        )
        activity.startActivityForResult(IdentStartActivity.intent(activity, serverConfig, caseId), requestCode)
    }

    /**
     * The outcome that an activity result code carries; an unknown code is a technical error.
     */
    @JvmStatic
    fun getResultCode(resultCode: Int): ResultCodes =
        ResultCodes.values().firstOrNull { it.resultCode == resultCode } ?: ResultCodes.RESULT_TECHNICAL_ERROR
}
