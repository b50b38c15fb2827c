/*
 * Bundles an optional static text model with a required euro edit model as one value.
 */
package de.priraria.steuerphone.feature.dialogInput.table.model

import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.StaticTextModel

/**
 * A null label means the input has no text beside it; equality compares both models.
 */
data class DirectInputModel(
    val labelModel:StaticTextModel?,
    val inputModel: EuroEditModel)
