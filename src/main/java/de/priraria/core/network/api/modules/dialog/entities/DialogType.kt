/*
 * Distinguishes a normal dialog from two variants for editing euro tables.
 */
package de.priraria.core.network.api.modules.dialog.entities

enum class DialogType {
    NORMAL,
    EURO_TABLE_EDIT,
    EURO_TABLE_EDIT_FK
}
