/*
 * Persists the server choice and related debug settings in one private SharedPreferences file: the
 * server config as Gson JSON, the membership, ABA and AST modes as enum names, and the raw manual
 * scheme and host text. Every read and write opens that file through the two private helpers at
 * the bottom, and clear wipes all of these keys at once.
 */
package de.priraria.steuerphone2020.global.server_settings

import android.content.Context
import android.content.Context.MODE_PRIVATE
import com.google.gson.Gson
import de.priraria.steuerphone2020.feature.login.model.MembershipInfoResponse.MembershipMode
import de.priraria.steuerphone2020.global.network.model.AbaInfoResponse.AbaMode
import de.priraria.steuerphone2020.global.network.model.AstInfoResponse.AstMode

class ServerSettingsRepository(private val context: Context, private val gson: Gson) : IServerSettingsRepository {

    companion object {
        /**
         * Name of the shared preferences file; the other constants are keys inside it.
         */
        private const val SHARED_PREF = "server_preferences"
        private const val SHARED_PREF_SERVER = "server"
        private const val SHARED_PREF_MEMBERSHIP = "membership"
        private const val SHARED_PREF_ABA = "aba"
        private const val SHARED_PREF_AST = "ast"
        private const val MANUAL_SERVER_SCHEME_INPUT = "manual_server_scheme_input"
        private const val MANUAL_SERVER_HOST_INPUT = "manual_server_host_input"
    }

    override fun putServerConfig(server: ServerConfig) {
        val jsonString: String = gson.toJson(server)
        putString(SHARED_PREF_SERVER, jsonString)
    }

    override fun getServerConfig(): ServerConfig? {
        // With nothing stored the key reads as null, and Gson's fromJson returns null for a null
        // string, so the result is null rather than a default config.
        return gson.fromJson(getString(SHARED_PREF_SERVER), ServerConfig::class.java)
    }

    override fun putMembershipMode(membershipMode: MembershipMode) {
        putString(SHARED_PREF_MEMBERSHIP, membershipMode.name)
    }

    override fun getMembershipMode(): MembershipMode {
        // A missing key and a stored name that matches no enum constant both fall back to SERVER;
        // for example a stored "FOO" makes valueOf throw and yields SERVER.
        return getString(SHARED_PREF_MEMBERSHIP)?.let {
            try {
                MembershipMode.valueOf(it)
            } catch (e: Exception) {
                MembershipMode.SERVER
            }
        } ?: MembershipMode.SERVER
    }

    override fun putAbaMode(abaMode: AbaMode) {
        putString(SHARED_PREF_ABA, abaMode.name)
    }

    override fun getAbaMode(): AbaMode {
        // Same fallback as the membership mode: an absent or unknown name gives SERVER.
        return getString(SHARED_PREF_ABA)?.let {
            try {
                AbaMode.valueOf(it)
            } catch (e: Exception) {
                AbaMode.SERVER
            }
        } ?: AbaMode.SERVER
    }

    override fun putAstMode(astMode: AstMode) {
        putString(SHARED_PREF_AST, astMode.name)
    }

    override fun getAstMode(): AstMode {
        return getString(SHARED_PREF_AST)?.let {
            try {
                AstMode.valueOf(it)
            } catch (e: Exception) {
                AstMode.SERVER
            }
        } ?: AstMode.SERVER
    }

    override fun clear() {
        // apply writes to disk asynchronously, unlike putString, which commits synchronously; the
        // in-memory preferences are cleared at once, so a read right after this already sees no
        // values.
        context.getSharedPreferences(SHARED_PREF, MODE_PRIVATE).edit().clear().apply()
    }

    override fun saveManualServerSchemeInput(scheme: String) {
        putString(MANUAL_SERVER_SCHEME_INPUT, scheme)
    }

    override fun saveManualServerHostInput(host: String) {
        putString(MANUAL_SERVER_HOST_INPUT, host)
    }

    /**
     * Returns the text exactly as last saved, or null if none was ever saved or clear ran since.
     */
    override fun getManualServerSchemeInput(): String? {
        return getString(MANUAL_SERVER_SCHEME_INPUT)
    }

    override fun getManualServerHostInput(): String? {
        return getString(MANUAL_SERVER_HOST_INPUT)
    }

    private fun putString(key: String, value: String) {
        // commit blocks until the value is written to disk, and its success result is ignored.
        context.getSharedPreferences(SHARED_PREF, MODE_PRIVATE).edit().putString(key, value).commit()
    }

    private fun getString(key: String): String? {
        return context.getSharedPreferences(SHARED_PREF, MODE_PRIVATE).getString(key, null)
    }
}
