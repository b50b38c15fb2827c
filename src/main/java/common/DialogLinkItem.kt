package common

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import dimens.Spacing
import text.BodyText

/** A link to a form dialog: its [title], with an arrow when [showArrow]. */
@Composable
fun DialogLinkItem(modifier: Modifier, title: String, showArrow: Boolean) =
    Row(modifier.fillMaxWidth().padding(vertical = Spacing.small), verticalAlignment = Alignment.CenterVertically) {
        BodyText(text = title, modifier = Modifier.weight(1f))
        if (showArrow) BodyText(text = "›")
    }
