/*
 * Kinds of feedback prompt: an NPS survey or a Play Store rating.
 */
package de.priraria.steuerphone2020.feature.feedback.model

enum class FeedbackType {
    NPS,
    PLAY_STORE
}
