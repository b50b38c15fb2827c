/*
 * Shows a full-screen prompt to add a document, but only when showAddButton is true. The host
 * activity is looked up during composition, and a click sends AddNewDocument with it.
 */
package de.priraria.box.overview

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import components.FullScreenError
import de.priraria.box.overview.entities.OverviewAction
import model.OverviewState
import resources.R
import util.findActivity

@Composable
fun OverviewScreen(
    state: OverviewState,
    onAction: (OverviewAction) -> Unit,
    showAddButton: Boolean
) {
    // When showAddButton is false, nothing is composed.
    if (showAddButton) {
        // The lookup happens once per composition and is captured by the click lambda.
        val activity: AppCompatActivity? = LocalContext.current.findActivity()
        FullScreenError(
            isWarning = state.isWarning(),
            errorMessage = stringResource(id = R.string.empty_overview_message),
            buttonText = stringResource(id = R.string.add_document),
            onActionButtonClicked = {
                if (activity != null) {
                    // If no activity was found, a click does nothing.
                    onAction(OverviewAction.AddNewDocument(activity))
                }
            }
        )
    }

}
