/*
 * Pairs a control model with the block that holds it.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class ControlWithBlock(val control: ControlModel, val block: BlockModel)
