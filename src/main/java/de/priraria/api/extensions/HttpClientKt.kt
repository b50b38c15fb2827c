/*
 * Adds `HttpClient` GET and POST overloads that take an `Endpoint`, set the request URL from its
 * path, then apply the caller's builder block.
 */
@file:JvmName("HttpClientKt")

package de.priraria.api.extensions

import de.priraria.api.Endpoint
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse

internal suspend inline fun HttpClient.get(endpoint: Endpoint, block: HttpRequestBuilder.() -> Unit = {}): HttpResponse =
    get {
        url(endpoint.path)
        // Runs after `url`, so the block can still change the URL.
        block()
    }

internal suspend inline fun HttpClient.post(endpoint: Endpoint, block: HttpRequestBuilder.() -> Unit = {}): HttpResponse =
    post {
        url(endpoint.path)
        block()
    }
