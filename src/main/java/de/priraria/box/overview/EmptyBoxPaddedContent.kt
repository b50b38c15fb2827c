/*
 * Lays out a centred empty state: a square illustration, a bold title and a wrapping body text
 * stacked in one column. Spacing comes from two sources: the scaffold padding supplies the
 * vertical inset, and the caller chooses the gap above the title.
 */
package de.priraria.box.overview

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import resources.R
import text.AppText
import text.FontSizes

@Composable
private fun EmptyBoxScreen(
    paddingValues: PaddingValues,
    titleTopPadding: Dp,
) {
    // The bottom inset is used for both top and bottom padding. With centred arrangement this
    // keeps the group at the true middle of the area above the bottom bar; the horizontal padding
    // is fixed at 48dp.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 48.dp, vertical = paddingValues.calculateBottomPadding()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The fixed 108dp by 108dp size keeps the illustration square, whatever the drawable's own
        // dimensions are.
        Image(
            painter = painterResource(id = R.drawable.empty_box_illustration),
            contentDescription = stringResource(id = R.string.empty_state_description),
            modifier = Modifier
                .width(108.dp)
                .height(108.dp),
        )
        // Only this gap is configurable, so callers can move the title without changing the body
        // text's fixed 8dp offset.
        AppText(
            text = stringResource(id = R.string.empty_box_title),
            modifier = Modifier.padding(top = titleTopPadding),
            textAlign = TextAlign.Center,
            fontSize = FontSizes.regular,
            fontWeight = FontWeight.Bold,
        )
        // Int.MAX_VALUE removes any line limit, so long translations wrap fully instead of being
        // cut off.
        AppText(
            text = stringResource(id = R.string.empty_box_text),
            modifier = Modifier.padding(top = 8.dp),
            textAlign = TextAlign.Center,
            fontSize = FontSizes.regular,
            fontWeight = FontWeight.Normal,
            maxLines = Int.MAX_VALUE,
        )
    }
}
