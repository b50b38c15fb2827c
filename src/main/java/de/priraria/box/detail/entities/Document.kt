package de.priraria.box.detail.entities

import android.net.Uri

import de.priraria.box.detail.types.PreviewBarStatus

import java.util.UUID

import z1.o3_2

data class Document(
    val docId: UUID,
    val pages: o3_2<List<Uri>>,
    val fields: List<DocumentField<*>>,
    var isDuplicate: Boolean = false,
    val status: PreviewBarStatus = PreviewBarStatus.NONE
)
