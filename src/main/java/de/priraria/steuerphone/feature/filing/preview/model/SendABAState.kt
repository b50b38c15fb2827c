/*
 * The three outcomes of sending, used as the first half of SendABAModel's state pair.
 */
package de.priraria.steuerphone.feature.filing.preview.model

enum class SendABAState {
    SUCCESS, PENDING, ERROR
}
