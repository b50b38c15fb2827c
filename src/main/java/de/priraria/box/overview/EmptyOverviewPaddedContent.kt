/*
 * Draws an empty-overview state made of a top-centred decorative illustration and a centred
 * headline with a body text naming the box. Both parts keep clear of the bottom inset taken from
 * the scaffold padding.
 */
package de.priraria.box.overview

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import resources.R
import text.AppText
import text.FontSizes
import text.HeadlineText

@Composable
private fun EmptyOverviewScreen(
    paddingValues: PaddingValues,
    boxName: String,
) {
    // The Box and the Column are emitted as two siblings, not nested, so how they overlap or stack
    // is decided by the layout that calls this function.
    Box(
        modifier = Modifier
            .padding(bottom = paddingValues.calculateBottomPadding())
            .fillMaxSize(),
        contentAlignment = Alignment.TopCenter,
    ) {
        // A null content description marks the image as decorative, so accessibility services skip
        // it.
        Image(
            painter = painterResource(id = R.drawable.empty_overview_illustration),
            contentDescription = null,
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            alignment = Alignment.TopCenter,
        )
    }
    // Only start, end and bottom padding are applied here. The vertical offset of the texts comes
    // from the 20dp top padding on the headline.
    Column(
        modifier = Modifier.padding(
            start = 16.dp,
            end = 16.dp,
            bottom = paddingValues.calculateBottomPadding(),
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        HeadlineText(
            text = stringResource(id = R.string.empty_overview_title),
            modifier = Modifier
                .padding(top = 20.dp)
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            fontSize = FontSizes.large,
            fontWeight = FontWeight.SemiBold,
        )
        // The string resource is used as a format pattern with boxName as its only argument. If
        // the pattern has no placeholder, boxName is simply ignored.
        AppText(
            text = stringResource(id = R.string.empty_state_description).format(boxName),
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
        )
    }
}
