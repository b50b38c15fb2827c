/*
 * Implements the tag operations with an injected Ktor HttpClient, sending one request per method
 * and decoding each reply with body() into that method's return type. The paths carry no host, so
 * where requests go depends on how the injected client is configured.
 */
package de.priraria.api.endpoints.tag

import de.priraria.api.endpoints.dms.entities.DocumentDeleteResponse
import de.priraria.api.endpoints.tag.entities.CreateTagResponse
import de.priraria.api.endpoints.tag.entities.TagsAndLabelsRequest
import de.priraria.api.endpoints.tag.entities.TagsAndLabelsResponse

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.encodeURLParameter

class DocumentTagsImpl(
    private val client: HttpClient
) : DocumentTags {

    override suspend fun createTag(tagLabel: String): CreateTagResponse {
        val response = client.post("tag/createTag") {
            contentType(ContentType.Application.Json)
            // Builds a URL-encoded form with a single field, tagLabel, that holds the label.
            setBody(FormDataContent(Parameters.build { append("tagLabel", tagLabel) }))
        }
        return response.body()
    }

    override suspend fun deleteTag(tagId: String): DocumentDeleteResponse {
        // Percent-encodes the id so characters such as & or spaces cannot break the query string.
        val response = client.delete("tag/deleteTag?tagId=${tagId.encodeURLParameter()}")
        return response.body()
    }

    override suspend fun getTagsAndLabels(requestData: TagsAndLabelsRequest): TagsAndLabelsResponse {
        val response = client.get("tag/getAllTagsAndLabels")
        return response.body()
    }
}
