/*
 * Declares data access for user identification. Synchronous getters and setters cover a pending
 * post-ident case, whether the success popup was shown and whether tracking happened. Four suspend
 * calls request or fetch an IdentifyResult_V_1_0.
 */
package de.priraria.steuerphone2020.feature.filing.identification

import de.priraria.steuerphone2020.global.repository.IdentifyRequest
import de.priraria.steuerphone2020.global.repository.IdentifyResult_V_1_0

interface IIdentificationRepository {

    fun hasPendingPostIdent() : Boolean

    fun savePendingPostIdent(caseId : String?)

    fun postIdentificationSuccessPopupShown() : Boolean

    fun setPostIdentificationSuccessPopupShown(shown : Boolean)

    fun postIdentificationTracked() : Boolean

    fun setPostIdentificationTracked(tracked : Boolean)

    suspend fun identifyUser(identifyRequest: IdentifyRequest): IdentifyResult_V_1_0

    suspend fun getIdentifyResult(): IdentifyResult_V_1_0

    suspend fun getContactData(): IdentifyResult_V_1_0

    suspend fun getIdentifyResultLongRunning(): IdentifyResult_V_1_0
}
