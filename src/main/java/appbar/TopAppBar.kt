package appbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The top bar of the compose screens: a row on [backgroundColor] that holds the screen's back or
 * close button and its title.
 */
@Composable
fun TopAppBar(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    contentPadding: PaddingValues = PaddingValues(horizontal = 4.dp),
    content: @Composable RowScope.() -> Unit,
) = Row(
    modifier = modifier
        .fillMaxWidth()
        .heightIn(min = 56.dp)
        .background(backgroundColor)
        .padding(contentPadding),
    verticalAlignment = Alignment.CenterVertically,
    content = content,
)

/** The top bar with [actions] at its end (the screen's menu). */
@Composable
fun TopAppBar(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    contentPadding: PaddingValues = PaddingValues(horizontal = 4.dp),
    actions: @Composable RowScope.() -> Unit,
    content: @Composable RowScope.() -> Unit,
) = TopAppBar(modifier, backgroundColor, contentPadding) {
    Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically, content = content)
    actions()
}
