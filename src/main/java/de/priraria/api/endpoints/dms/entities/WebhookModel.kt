/*
 * Plain, non-serialized holder of a latest receive date, a reassignable user id, mutable sets of
 * document ids for update, delete and duplicate, and per-id error states.
 */
package de.priraria.api.endpoints.dms.entities

import de.priraria.api.endpoints.dms.types.DocumentWebhookErrorState

data class WebhookModel(
        val latestReceiveDate:Long?,
        var userId : String?,
        val docIdsForUpdate : MutableSet<String>,
        val docIdsForDelete : MutableSet<String>,
        val docIdsForDuplicated: MutableSet<String>,
        val docIdsForError : Map<String, DocumentWebhookErrorState>
)
