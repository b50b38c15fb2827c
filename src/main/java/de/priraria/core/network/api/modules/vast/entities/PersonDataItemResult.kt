/*
 * Describes one person entry with identity fields, geteMail and a flag for whether a subscription
 * is possible, all nullable.
 */
package de.priraria.core.network.api.modules.vast.entities

data class PersonDataItemResult(
    val type: String?,
    val firstName: String?,
    val name: String?,
    val dateOfBirth: String?,
    val steuerID: String?,
    val geteMail: String?,
    val astSubscriptionPossible: Boolean?
)
