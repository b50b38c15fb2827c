/*
 * Immutable values for the dialog overview header; refund is the only nullable field.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

data class DialogOverviewHeaderModel(
    val ownerName: String,
    val state: DialogOverviewHeaderState,
    val isCouple: Boolean,
    val refund: Double?
)
