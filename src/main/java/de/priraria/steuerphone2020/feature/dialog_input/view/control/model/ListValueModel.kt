package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState

/**
 * A model for a value of a list control
 *
 */
data class ListValueModel (
        val title: String? = null,
        val value: String? = null,
        val description1: String? = null,
        val description2: String? = null,
        val subDialogPath: String? = null,
        val editingState: EditingState? = null,
        val dueState: DueState? = null,
        val showErrorBadge: Boolean = false,
)
