/*
 * Enumerates the eight contexts that a dialog can belong to.
 */
package de.priraria.core.network.api.modules.dialog.entities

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
