/*
 * Renders a warning-styled full-screen error with the empty-box message and an add-document button
 * that calls onRetry on click.
 */
package de.priraria.box.overview

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import components.FullScreenError
import resources.R

@Composable
private fun EmptyBoxError(onRetry: () -> Unit) = FullScreenError(
    isWarning = true,
    errorMessage = stringResource(id = R.string.empty_box_message),
    buttonText = stringResource(id = R.string.add_document),
    onActionButtonClicked = { onRetry() },
)
