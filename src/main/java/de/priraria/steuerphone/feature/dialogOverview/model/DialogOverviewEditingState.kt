/*
 * Maps the API's EditingState onto a smaller set of overview states, and each overview state onto
 * a drawable resource id.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

import de.priraria.core.network.api.modules.shared.entities.EditingState
import resources.NavigationState

enum class DialogOverviewEditingState {
    SUCCESS,
    ERROR,
    GENERATED,
    VAST,
    DEFAULT;

    companion object {
        /**
         * The when has no else branch, so any new EditingState value must be mapped here before
         * this compiles.
         */
        fun getStateByApiValue(editingState: EditingState?): DialogOverviewEditingState = when (editingState) {
            null, EditingState.ES_DEFAULT -> DEFAULT
            EditingState.ES_FILLED, EditingState.ES_HINT -> SUCCESS
            EditingState.ES_ERROR -> ERROR
            EditingState.ES_GENERATED -> GENERATED
            EditingState.ES_VAST -> VAST
        }

        /**
         * The receiver is nullable, so callers may pass a missing state. DEFAULT and null both
         * return null, meaning no drawable.
         */
        fun DialogOverviewEditingState?.toDrawableId(): Int? = when (this) {
            SUCCESS -> NavigationState.successDrawable
            ERROR -> NavigationState.errorDrawable
            GENERATED -> NavigationState.generatedDrawable
            VAST -> NavigationState.vastDrawable
            DEFAULT, null -> null
        }
    }
}
