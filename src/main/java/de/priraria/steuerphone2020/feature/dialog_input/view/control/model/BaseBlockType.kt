/*
 * Tells the two block kinds apart.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

/**
 * The value is fixed once it is passed to BaseBlockModel's constructor.
 */
enum class BaseBlockType {
    BLOCK,
    BLOCK_ROW
}
