/*
 * Serves the identification feature by combining network calls with locally stored flags. The four
 * suspend methods forward to the identity service, each passing tax year 2020 converted by
 * taxYearToServerYear, and return its IdentifyResult_V_1_0 unchanged. The pending post-ident case
 * id and the success-popup flag live in secure preferences, while the tracking flag lives in
 * common preferences under a fixed key.
 */
package de.priraria.steuerphone2020.global.repository

import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationRepository
import de.priraria.steuerphone2020.global.network.endpoint.IdentityService_V_1_0
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences

class IdentificationRepository(private val identityService: IdentityService_V_1_0,
                               private val secureSharedPreferences: ISecureSharedPreferences,
                               private val commonSharedPreferences: ICommonSharedPreferences)
    : IIdentificationRepository{

    override suspend fun getIdentifyResult(): IdentifyResult_V_1_0 =
        identityService.getIsIdentified(2020.taxYearToServerYear())

    /**
     * Runs the same status query as getIdentifyResult, but through getIsIdentifiedAsync, so
     * callers can choose the long-running variant.
     */
    override suspend fun getIdentifyResultLongRunning(): IdentifyResult_V_1_0 =
        identityService.getIsIdentifiedAsync(2020.taxYearToServerYear())

    override suspend fun identifyUser(identifyRequest: IdentifyRequest): IdentifyResult_V_1_0 =
        identityService.identifyUser(2020.taxYearToServerYear(), identifyRequest)

    override suspend fun getContactData(): IdentifyResult_V_1_0 = identityService.getContactData(2020.taxYearToServerYear())

    /**
     * A case counts as pending whenever the stored case id reads back as non-null.
     */
    override fun hasPendingPostIdent(): Boolean {
        return secureSharedPreferences.getPendingPostIdent() != null
    }

    /**
     * Accepts null and passes it to the secure preferences as it is.
     */
    override fun savePendingPostIdent(caseId: String?) {
        secureSharedPreferences.storePendingPostIdent(caseId)
    }
    override fun postIdentificationSuccessPopupShown(): Boolean {
        return secureSharedPreferences.getPostIdentSuccessPopupShown()
    }

    override fun setPostIdentificationSuccessPopupShown(shown: Boolean) {
        secureSharedPreferences.setPostIdentSuccessPopupShown(shown)
    }

    override fun setPostIdentificationTracked(tracked: Boolean) {
        commonSharedPreferences.storeBoolean(POST_IDENTIFICATION_TRACKED_PREFS, tracked)
    }

    /**
     * Reads false when the key has never been written.
     */
    override fun postIdentificationTracked(): Boolean {
        return commonSharedPreferences.getBoolean(POST_IDENTIFICATION_TRACKED_PREFS, false)
    }

    companion object {
        private const val POST_IDENTIFICATION_TRACKED_PREFS = "POST_IDENTIFICATION_TRACKED_PREFS"
    }
}
