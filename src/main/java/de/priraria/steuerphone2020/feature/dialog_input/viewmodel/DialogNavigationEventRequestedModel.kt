/*
 * Carries a navigation request as Boolean flags for the action taken, plus an optional target
 * dialog path; only the first three flags must be given.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

data class DialogNavigationEventRequestedModel(
    val regularDialogDoneClicked: Boolean,
    val tableViewDoneClicked: Boolean,
    val euroTableEditDoneClicked: Boolean,
    val targetDialogPath: String? = null,
    val onBoardingBackClicked : Boolean = false,
    val onBoardingNextClicked : Boolean = false,
    val onSteuerAbrufNextClicked : Boolean = false
)
