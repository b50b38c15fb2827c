/*
 * Draws one context menu row as a composable lambda: an optional tinted icon followed by the
 * label, both in the context menu text color with 16dp start padding.
 */
package de.priraria.box.overview

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import resources.Colors

internal class ContextMenuItemContent2(
    private val icon: Int?,
    private val text: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null icon skips the Icon entirely, so the row shows only the text; the label also
        // serves as the icon's content description.
        icon?.toInt()?.let { resource ->
            Icon(
                painter = painterResource(resource),
                contentDescription = text,
                modifier = Modifier.padding(start = 16.dp),
                tint = colorResource(Colors.contextMenuText),
            )
        }
        Text(
            text = text,
            color = colorResource(Colors.contextMenuText),
            modifier = Modifier.padding(start = 16.dp),
        )
    }
}
