/*
 * Same four outcome values as ResultState, used as the result field of On4uResult.
 */
package de.priraria.steuerphone2020.feature.login.model

enum class ResultStatus {
    TRUE,
    FALSE,
    UNKNOWN,
    ERROR
}
