package de.priraria.steuerphone.feature.dialogInput.view

/** What the form's check of a receipt entry came to: it passed, or the held-back table value is to be saved. */
enum class CheckDialogActionResult {
    OnSuccess,
    SaveStoredTableValue,
}
