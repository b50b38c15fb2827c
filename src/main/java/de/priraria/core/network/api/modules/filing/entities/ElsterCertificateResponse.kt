/*
 * Describes one stored certificate: a numeric id, three Long time values, its name, identifier,
 * state and a PIN-stored flag.
 */
package de.priraria.core.network.api.modules.filing.entities

data class ElsterCertificateResponse(
        val id: Int,
        val createDate: Long,
        val modifyDate: Long,
        val name: String,
        val expirationDate: Long,
        val certificateId: String,
        val state: ElsterCertificateState,
        val pinStored: Boolean
)
