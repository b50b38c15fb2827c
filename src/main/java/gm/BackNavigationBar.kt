/*
 * Lays out one full-width row, centred vertically: an icon button that calls onBack, then the
 * title; what going back does is left to the caller.
 */
package gm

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
import de.priraria.steuerphone.R

/** A top bar with a back button and [title]. */
@Composable
fun BackNavigationBar(onBack: () -> Unit, title: String) =
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) {
            Icon(painterResource(R.drawable.ic_back), contentDescription = stringResource(R.string.back))
        }
        // Weight 1f gives the title all the width the button leaves, so a long title wraps beside
        // the button and does not push it out of the row.
        Text(title, Modifier.weight(1f))
    }
