/*
 * Two constants, DEL and REFRESH, for the VaSt dialog delete action.
 */
package de.priraria.steuerphone2020.global.model

enum class VaStDialogDeleteType_V_1_0 {
    VASTDIALOGLOESCHEN_DEL,
    VASTDIALOGLOESCHEN_REFRESH
}
