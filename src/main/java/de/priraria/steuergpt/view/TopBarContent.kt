/*
 * Builds the top bar as one row: a back button, the title, then one icon button per action whose
 * visibility is ALWAYS. Actions with any other visibility never show here.
 */
package de.priraria.steuergpt.view

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import cn.ActionVisibility
import cn.ToolbarAction
import cn.ToolbarIcon
import de.priraria.steuerphone.R

/** The SteuerGPT screen's top bar: back, the title, and the actions that show. */
@Composable
fun TopBarContent(onBack: () -> Unit, actions: List<ToolbarAction>) =
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) {
            Icon(painterResource(R.drawable.ic_back), contentDescription = stringResource(R.string.back))
        }
        // The weight gives the title all the remaining width, which pushes the actions to the
        // row's end.
        Text(stringResource(R.string.steuergpt_title), Modifier.weight(1f))
        actions.filter { it.visibility == ActionVisibility.ALWAYS }.forEach { action ->
            IconButton(onClick = action.onClick) {
                // Resource icons are drawn with the action's label string as their content
                // description.
                when (val icon = action.icon) {
                    is ToolbarIcon.Resource -> Icon(painterResource(icon.drawable), contentDescription = stringResource(action.label))
                }
            }
        }
    }
