/*
 * Carries a mailbox address, which stays null when serialized input omits it.
 */
package de.priraria.api.endpoints.dokumail.entities

import kotlinx.serialization.Serializable

@Serializable
data class DokumailUserResponse(
    val mailboxAddress: String? = null)
