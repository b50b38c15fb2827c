package contextmenu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

/** The icon of a menu entry. */
sealed class ContextMenuIcon {
    data class Resource(@DrawableRes val id: Int) : ContextMenuIcon()
}

/** Where a menu entry shows: ALWAYS as an icon in the bar. */
enum class ContextMenuVisibility { ALWAYS }

/** An entry of a screen's menu: its icon, its label and what a tap does. */
class ContextMenuItem(
    val icon: ContextMenuIcon,
    @StringRes val label: Int,
    val visibility: ContextMenuVisibility,
    val onClick: () -> Unit,
)

/** A screen's menu in its top bar: each entry an icon button, labelled for accessibility. */
@Composable
fun ContextMenu(items: List<ContextMenuItem>, modifier: Modifier = Modifier) = Row(modifier) {
    items.forEach { item ->
        IconButton(onClick = item.onClick) {
            Icon(painterResource((item.icon as ContextMenuIcon.Resource).id), contentDescription = stringResource(item.label))
        }
    }
}
