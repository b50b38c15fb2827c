package de.priraria.steuerphone.feature.dialogInput.model

/**
 * Represents the user's answer in a check dialog: 'Yes' or 'No'.
 */
enum class CheckDialogAnswer {
    /**
     * Only two values exist; an unanswered dialog has no representation here.
     */
    YES,
    NO
}
