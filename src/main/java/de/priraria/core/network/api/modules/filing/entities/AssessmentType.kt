/*
 * Three assessment selectors: one named for all sources, and two named for a single source each.
 */
package de.priraria.core.network.api.modules.filing.entities

enum class AssessmentType {
    ASSESSMENT_ALL,
    ASSESSMENT_ELSTER,
    ASSESSMENT_ABA
}
