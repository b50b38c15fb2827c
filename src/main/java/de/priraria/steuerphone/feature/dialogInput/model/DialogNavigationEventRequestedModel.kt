package de.priraria.steuerphone.feature.dialogInput.model

/**
 * The three done-click flags have no default and must always be passed, while the onboarding and
 * steuerAbruf flags default to false.
 */
data class DialogNavigationEventRequestedModel(
    // flags to detect the button clicked
    val regularDialogDoneClicked: Boolean,
    val tableViewDoneClicked: Boolean,
    val euroTableEditDoneClicked: Boolean,

    // path of the target dialog to show
    val targetDialogPath: String? = null,

    // flags to detect that the user clicked on back/next button in onboarding or "steuerAbruf"
    val onBoardingBackClicked: Boolean = false,
    val onBoardingNextClicked: Boolean = false,
    val onSteuerAbrufNextClicked: Boolean = false,
)
