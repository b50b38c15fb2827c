/*
 * Logs in one fixed user by posting a JSON login request to the membership endpoint and returning
 * the decoded login response.
 */
package de.priraria.api.endpoints.membership

import de.priraria.api.endpoints.membership.entities.LoginUserRequest
import de.priraria.api.entities.LoginResponse
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.call.body
import io.ktor.http.ContentType
import io.ktor.http.contentType

class Membership(private val client: HttpClient) {
    suspend fun testLoginUser() : LoginResponse{

        val request = LoginUserRequest("test.user@mail.example", "PASSWORD_PLACEHOLDER")
        val response = client.post {
            url("cluster/31070/rest/membership/loginUser")
            // Marks the body as JSON so the request object is sent as JSON.
            contentType(ContentType.Application.Json)
            setBody(request)
        }

        // The target type of body() is inferred from the LoginResponse return type.
        return response.body()
    }



}
