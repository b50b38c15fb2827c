/*
 * Closed set of actions that a guide button can trigger.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

enum class GuideButtonAction() {
    RUN_AUTOMATIC_VAST,
    CHECK_ASSESSMENT,
    VAST_WERBUNG,
    ACCESS
}
