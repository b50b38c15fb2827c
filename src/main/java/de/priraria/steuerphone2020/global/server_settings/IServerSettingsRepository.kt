/*
 * Contract for persisting the selected server config, the manually entered host and scheme, and
 * the membership, ABA and AST modes. ServerSettings reads the config and the manual inputs to
 * resolve the active server.
 */
package de.priraria.steuerphone2020.global.server_settings

import de.priraria.steuerphone2020.feature.login.model.MembershipInfoResponse
import de.priraria.steuerphone2020.global.network.model.AbaInfoResponse
import de.priraria.steuerphone2020.global.network.model.AstInfoResponse

interface IServerSettingsRepository {
    /**
     * ServerSettings treats a null config, or a config string it does not recognise, as the LIVE
     * default.
     */
    fun getServerConfig(): ServerConfig?
    fun putServerConfig(server: ServerConfig)
    fun saveManualServerHostInput(host: String)
    fun saveManualServerSchemeInput(scheme: String)
    /**
     * When MANUAL is the server type, ServerSettings turns a null host or scheme returned here
     * into an empty string.
     */
    fun getManualServerHostInput(): String?
    fun getManualServerSchemeInput(): String?
    fun getMembershipMode(): MembershipInfoResponse.MembershipMode
    fun putMembershipMode(membershipMode: MembershipInfoResponse.MembershipMode)
    /**
     * Membership mode is non-null, but the ABA and AST modes are nullable, so callers must handle
     * the case where nothing is stored.
     */
    fun getAbaMode(): AbaInfoResponse.AbaMode?
    fun putAbaMode(abaMode: AbaInfoResponse.AbaMode)
    fun getAstMode(): AstInfoResponse.AstMode?
    fun putAstMode(astMode: AstInfoResponse.AstMode)
    fun clear()
}
