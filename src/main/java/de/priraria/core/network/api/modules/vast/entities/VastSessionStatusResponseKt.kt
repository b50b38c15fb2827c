/*
 * Filters persons by role label and subscription flag: once a subscribable taxpayer is found, it
 * keeps every subscribable entry, unless the first partner entry cannot subscribe.
 */
@file:JvmName("VastSessionStatusResponseKt")

package de.priraria.core.network.api.modules.vast.entities

const val STPFL = "Steuerpflichtiger"
const val PARTNER = "Ehepartner"
const val CHILD = "Kind"


fun List<PersonDataResult>.excludeInvalidPersons(): List<PersonDataResult> {
    for (data in this) {
        if (data.personDataItem?.type == STPFL && data.personDataItem.astSubscriptionPossible == true) {
            // Null when no partner entry exists, so the filter still runs.
            val isPartner: Boolean? =
                this.find { it.personDataItem?.type == PARTNER }
                    ?.let { person ->
                        person.personDataItem?.astSubscriptionPossible == false
                    }
            return if (isPartner == true) {
                emptyList()   // if subscription is not possible for the partner, no person is returned
            } else {
                // Example: taxpayer true, partner true, child false keeps taxpayer and partner.
                return this.filter {
                    it.personDataItem?.astSubscriptionPossible == true
                }
            }
        }
    }
    // Reached for an empty list or no subscribable taxpayer.
    return emptyList()
}
