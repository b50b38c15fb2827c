/*
 * Two possible answers a check dialog can yield: YES or NO.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.check_dialog

enum class CheckDialogAnswer {

    YES,
    NO
}
