/*
 * Enum with two constants, YES and NO, used as a flag.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

enum class NeedsValidationOnLoseFocus {
    YES, NO
}
