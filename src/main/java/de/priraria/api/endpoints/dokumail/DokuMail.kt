/*
 * Declares suspending calls for a mail service's aliases, user and allowlist. Reads return lists
 * or the user, and every write returns a session result.
 */
package de.priraria.api.endpoints.dokumail

import de.priraria.api.endpoints.dokumail.entities.AliasModel
import de.priraria.api.endpoints.dokumail.entities.DokumailUserResponse
import de.priraria.api.endpoints.dokumail.entities.SessionResultResponse

public interface DokuMail {
    public suspend fun getAlias(): List<AliasModel?>

    public suspend fun getUser(): DokumailUserResponse

    public suspend fun postUser(): SessionResultResponse

    public suspend fun getAllowlist(): List<String?>

    public suspend fun postAllowlist(body: String): SessionResultResponse

    /**
     * Takes a hash to identify the entry, whereas postAllowlist takes a body string.
     */
    public suspend fun deleteAllowlist(hash: String): SessionResultResponse
}
