/*
 * Wraps a Ktor HttpClient to call the Dokumail endpoints, one suspend request per method, each
 * decoding the response body into that method's return type. The class keeps no state between
 * calls, so they can run in any order.
 */
package de.priraria.api.endpoints.dokumail

import de.priraria.api.Endpoints
import de.priraria.api.endpoints.dokumail.entities.AliasModel
import de.priraria.api.endpoints.dokumail.entities.DokumailUserResponse
import de.priraria.api.endpoints.dokumail.entities.SessionResultResponse
import de.priraria.api.extensions.get
import de.priraria.api.extensions.post
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType

class DokuMailImpl(
    private val client: HttpClient,
) : DokuMail {

    override suspend fun deleteAllowlist(hash: String): SessionResultResponse {

        // Uses Ktor's own delete builder, with the hash appended to the allowlist path as a
        // trailing segment.
        val response = client.delete {
            url(Endpoints.Dokumail.WHITE_LIST.path + "/" + hash)
        }
        return response.body()
    }

    override suspend fun getAlias(): List<AliasModel> {
        // body() infers its target type from the return type, here a list of alias models.
        return client.get(Endpoints.Dokumail.ALIAS) { }.body()
    }

    override suspend fun getAllowlist(): List<String> {
        val response = client.get(Endpoints.Dokumail.WHITE_LIST) {}
        return response.body()
    }

    override suspend fun getUser(): DokumailUserResponse {
        val response = client.get(Endpoints.Dokumail.USER) {}
        return response.body()
    }

    override suspend fun postAllowlist(body: String): SessionResultResponse {
        // The string is sent unchanged under a JSON content type, so callers pass
        // already-serialized JSON.
        return client.post(Endpoints.Dokumail.WHITE_LIST) {
            contentType(ContentType.Application.Json)
            header(HttpHeaders.Accept, "application/json")
            setBody(body)
        }.body()
    }

    override suspend fun postUser(): SessionResultResponse {
        // Sends no request body.
        return client.post(Endpoints.Dokumail.USER) {}.body()
    }
}
