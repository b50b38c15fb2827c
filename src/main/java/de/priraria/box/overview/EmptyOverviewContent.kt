/*
 * Renders a warning-styled full-screen error with the empty-overview message and an add-document
 * button whose click is forwarded to onRetry.
 */
package de.priraria.box.overview

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import components.FullScreenError
import resources.R

@Composable
private fun EmptyOverviewError(onRetry: () -> Unit) = FullScreenError(
    isWarning = true,
    errorMessage = stringResource(id = R.string.empty_overview_message),
    buttonText = stringResource(id = R.string.add_document),
    onActionButtonClicked = { onRetry() },
)
