/*
 * Three fixed sender values, declared in this order, so their ordinals run from zero to two.
 */
package de.priraria.core.network.api.modules.filing.entities

enum class AssessmentReviewSender {
    STEUERPFLICHTIGE,
    ZUSTELLBEVOLLMAECHTIGTER,
    MITWIRKENDER
}
