/*
 * Lists the states an AstStateModel carries; parcels store them by name.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

enum class AstState {
    PERMISSION_STATE_OPEN,
    SHOW_RECORD_ASSIGNMENT_POPUP,
    AST_DATA_AVAILABLE,
    AST_ACTIVATION_SUCCEEDED,
    AST_ACTIVATION_FAILED,
    AST_ACTIVATION_IGNORED
}
