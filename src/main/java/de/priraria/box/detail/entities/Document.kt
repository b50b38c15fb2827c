/*
 * Bundles a document's id, a Compose State holding its page URIs, its typed fields, a mutable
 * duplicate flag and a preview bar status.
 */
package de.priraria.box.detail.entities

import android.net.Uri

import de.priraria.box.detail.types.PreviewBarStatus

import java.util.UUID

import androidx.compose.runtime.State

data class Document(
    val docId: UUID,
    val pages: State<List<Uri>>,
    val fields: List<DocumentField<*>>,
    var isDuplicate: Boolean = false,
    val status: PreviewBarStatus = PreviewBarStatus.NONE
)
