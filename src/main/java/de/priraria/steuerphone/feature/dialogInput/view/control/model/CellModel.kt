/*
 * Holds one cell's controls, its index, a mutable update status and an optional layout class.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.LayoutClass
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

data class CellModel(val controls: List<ControlModel>, var updateState: UpdateStatus?, val index: Int, val layoutClass: LayoutClass? = null)
