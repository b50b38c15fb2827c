/*
 * Enumerates the contexts a dialog result can carry in its dialogContext field.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

@Suppress("unused")
enum class DialogContext {
    VAST,
    CALCULATOR,
    INCOME_CATEGORIES,
    EDITOR,
    SETUP_AST,
    ONBOARDING,
    DEUTSCHE_BANK_DUE,
    EDIT_AST
}
