/*
 * Difference categories for a review item; Gson matches JSON values against these constant names.
 */
package de.priraria.core.network.api.modules.filing.entities

enum class AssessmentReviewDifferenceType {
    Ohne,
    Keine,
    ZuGunsten,
    ZuUngunsten,
    ;
}
