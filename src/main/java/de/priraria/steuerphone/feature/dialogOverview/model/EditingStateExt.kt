/*
 * Maps each editing state to the drawable resource shown for it, returning null for the default
 * state so no icon is drawn.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

import de.priraria.core.network.api.modules.shared.entities.EditingState

import js.R

fun EditingState.toDrawableId(): Int? =
    when (this) {
        EditingState.ES_DEFAULT -> null
        EditingState.ES_ERROR -> R.drawable.error_icon_1
        // Filled and hint states share the same check icon.
        EditingState.ES_FILLED, EditingState.ES_HINT -> R.drawable.check_icon_2
        EditingState.ES_GENERATED -> R.drawable.generated_icon_1
        EditingState.ES_VAST -> R.drawable.job_icon_1
    }
