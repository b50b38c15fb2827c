/*
 * Uploads stored v1 tax answers to the v1 export endpoint and reports whether the server accepted
 * them. migrateData builds a JSON payload from the entries and authorizes with HTTP Basic using
 * the ticket. It picks host and path from the server settings and makes a blocking OkHttp call, so
 * it must not run on the Android main thread.
 */
package de.priraria.steuerphone2020.feature.v1_welcome

import android.util.Base64

import de.priraria.steuerphone2020.global.server_settings.IServerSettings
import de.priraria.steuerphone2020.global.server_settings.ServerSettings.Companion.ServerType

import java.net.HttpURLConnection

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

class V1MigrationService(
    private val serverSettings: IServerSettings
) : IV1MigrationService {
    /**
     * Nests each entry under its key in localAnswers: for example, key 2019 with value {"a":1}
     * gives {"localAnswers":{"2019":{"a":1}}}. A value that is not a JSON object throws
     * JSONException, and a repeated key keeps the last value.
     */
    private fun createPayload(taxData: List<V1Data>): String {
        val localAnswers = JSONObject()
        for (data in taxData) {
            localAnswers.put(data.key, JSONObject(data.value))
        }
        val payload = JSONObject()
        payload.put("localAnswers", localAnswers)
        return payload.toString()
    }

    override fun migrateData(buhlTicket: String, taxData: List<V1Data>): Boolean {
        val payload = createPayload(taxData)
        val client = OkHttpClient()

        // The user name is the fixed text buhlTicket and the password is the ticket,
        // Base64-encoded without line breaks.
        val authHeaderValue =
            "Basic " + Base64.encodeToString("buhlTicket:$buhlTicket".toByteArray(), Base64.NO_WRAP)
        val typePath = V1ApiType.getPathForServer(serverSettings.getServerType())
        // A server typed into the server settings takes the export too.
        val server = if (serverSettings.getServerType() == ServerType.MANUAL) serverSettings.getBuhlServerInfo().url else "$PROTOCOL$HOST/"
        val request = Request.Builder()
            .url("$server$typePath$END_POINT")
            .addHeader("Accept", "application/json")
            .addHeader("Content-Type", "application/json")
            .addHeader("Authorization", authHeaderValue)
            .post(payload.toRequestBody(MEDIA_TYPE_JSON))
            .build()
        client.newCall(request).execute().use { response ->
            val isSuccessful = response.code == HttpURLConnection.HTTP_OK && response.body != null
            return try {
                // A missing body, unparsable JSON, a missing success field or any value other than
                // true yields false rather than an exception.
                val result = JSONObject(response.body!!.string())["success"]
                isSuccessful && true == result
            } catch (ex: Exception) {
                false
            }
        }
    }

    private companion object {
        const val PROTOCOL = "https://"
        const val HOST = "v1-api.example"
        const val END_POINT = "/origin/wiso/01_02_04/public/export"
        val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaType()
    }
}
