/*
 * Implements the editor lookups as HTTP GET requests through the injected Ktor client. Each
 * request sends one query parameter, and Ktor's body() decodes the response into the entity types.
 */
package de.priraria.api.endpoints.editor

import de.priraria.api.Endpoints
import de.priraria.api.endpoints.editor.entities.ContextPathTargetResponse
import de.priraria.api.endpoints.editor.entities.DialogByBookingCategoryResponse
import de.priraria.api.extensions.get
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter

internal class EditorImpl(private val client: HttpClient) : Editor {

	override suspend fun getContextPathTarget(contextPath: String): ContextPathTargetResponse =
		client.get(Endpoints.Editor.GET_CONTEXT_PATH_TARGET) {
			parameter("contextPath", contextPath)
		}.body()

	/**
	 * Narrows the interface's nullable return type to a non-null list, so any result is the list
	 * decoded from the response body.
	 */
	override suspend fun getDialogsByBookingCategory(categoryId: Int): List<DialogByBookingCategoryResponse> =
		client.get(Endpoints.Editor.GET_DIALOGS_BY_BOOKING_CATEGORY) {
			parameter("categoryId", categoryId)
		}.body()
}
