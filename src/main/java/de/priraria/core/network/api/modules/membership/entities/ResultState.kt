/*
 * A four-way outcome for identity and finance results, so unknown and error cases stay apart from
 * plain true and false.
 */
package de.priraria.core.network.api.modules.membership.entities

enum class ResultState {
    TRUE,
    FALSE,
    UNKNOWN,
    ERROR
}
