/*
 * Declares the editor lookups: resolving a context path to its target dialog, and listing the
 * dialogs for a booking category.
 */
package de.priraria.api.endpoints.editor

import de.priraria.api.endpoints.editor.entities.ContextPathTargetResponse
import de.priraria.api.endpoints.editor.entities.DialogByBookingCategoryResponse

interface Editor {

	suspend fun getContextPathTarget(contextPath: String): ContextPathTargetResponse?

	suspend fun getDialogsByBookingCategory(categoryId: Int): List<DialogByBookingCategoryResponse>?
}
