/*
 * The three outcomes a sending can have, used in the first half of SendABAModel.sendABAState.
 */
package de.priraria.steuerphone2020.feature.filing.preview.viewmodel

enum class SendABAState {
    SUCCESS,
    PENDING,
    ERROR
}
