/*
 * Wraps Material 3 buttons into the app's button set: a back arrow and icon buttons for top bars,
 * a filled main action, an outlined close button and a full-width text button for popups. Each one
 * passes onClick and modifier straight through. PrimaryButton is clickable only when both enabled
 * and active are true. Since active defaults to enabled, callers can grey it out by either flag.
 */
package buttons

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.material3.IconButton as MaterialIconButton

/** The back arrow of a top bar. */
@Composable
fun BackButton(
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
    onClick: () -> Unit,
) = MaterialIconButton(onClick = onClick, modifier = modifier) {
    // Screen readers announce the literal text back for this icon.
    Icon(Icons.Filled.ArrowBack, contentDescription = "back", tint = tint)
}

/** A top-bar button showing [painter]. */
@Composable
fun IconButton(
    painter: Painter,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
    contentDescription: String? = null,
) = MaterialIconButton(onClick = onClick, modifier = modifier) {
    // With contentDescription left null, screen readers skip the icon, so pass one when the button
    // has no other label.
    Icon(painter, contentDescription = contentDescription, tint = tint)
}

/** The main action of a screen. */
@Composable
fun PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    active: Boolean = enabled,
    onClick: () -> Unit,
) = Button(onClick = onClick, modifier = modifier, enabled = enabled && active) { Text(text) }

/** The button that closes a dialog. */
@Composable
fun CloseButton(
    title: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) = OutlinedButton(onClick = onClick, modifier = modifier) { Text(title) }

/** The confirming button of a popup. */
@Composable
fun PopupButton(
    text: String,
    modifier: Modifier = Modifier.fillMaxWidth(),
    onClick: () -> Unit,
) = TextButton(onClick = onClick, modifier = modifier) { Text(text) }
