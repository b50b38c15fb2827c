/*
 * Four-valued outcome that adds unknown and error cases to true and false.
 */
package de.priraria.steuerphone2020.feature.login.model

enum class ResultState {
    TRUE,
    FALSE,
    UNKNOWN,
    ERROR
}
