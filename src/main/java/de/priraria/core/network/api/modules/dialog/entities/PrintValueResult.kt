package de.priraria.core.network.api.modules.dialog.entities

/**
 * Neither flag has a default, so every constructor call sets both.
 */
data class PrintValueResult
(
    /**
     * Whether the value is to be printed
     */
    val printValue: Boolean,

    /**
     *  True: Show a printTable Checkbox
     *  False: No Checkbox
     */
    val showPrintTableCheckbox: Boolean
)
