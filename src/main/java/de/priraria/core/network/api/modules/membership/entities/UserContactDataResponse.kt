/*
 * Wraps one optional UserContact, which Gson reads from the JSON key "contact".
 */
package de.priraria.core.network.api.modules.membership.entities

data class UserContactDataResponse(val contact: UserContact?)
