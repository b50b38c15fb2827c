/*
 * Holds a nullable DueState and a nullable RowGroup list, both defaulting to null.
 */
package de.priraria.steuerphone.feature.dialogInput.model

import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.RowGroup

data class VaStAssistent2TableViewModel (
    val state: DueState? = null,
    val rowGroups: List<RowGroup>? = null
)
