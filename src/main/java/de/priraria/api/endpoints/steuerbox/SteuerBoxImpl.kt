/*
 * Implements the category lookup over a Ktor HttpClient passed in by the caller, sending one
 * request to the tax categories endpoint and deserializing the response body into
 * CategoryListResponse.
 */
package de.priraria.api.endpoints.steuerbox

import de.priraria.api.Endpoints
import de.priraria.api.endpoints.steuerbox.entities.CategoryListResponse
import de.priraria.api.endpoints.steuerbox.types.CategoryType
import de.priraria.api.extensions.get
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter

class SteuerBoxImpl(
    private val client: HttpClient
) : SteuerBox {
    override suspend fun getCategories(categoryType: CategoryType): CategoryListResponse {
        return client
            .get(Endpoints.SteuerBox.TAX_CATEGORIES) {
                // The category type is sent as the categoryType query parameter, using its
                // toString form.
                parameter("categoryType", categoryType)
            }
            .body()
    }
}
