/*
 * Lazy list header item that, when a quick login button type is given, draws a bordered, rounded
 * Card holding the QuickLoginButton. The outer invoke builds the Card, and the nested
 * HeaderCardContent fills its column and picks the button's end padding.
 */
package de.priraria.box.overview

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import dimens.Spacing
import quicklogin.QuickLoginButton
import quicklogin.QuickLoginButtonType
import resources.Colors
import dimens.Dimens

internal class HeaderItemContent(
    private val header: QuickLoginButtonType?
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A null header draws nothing, leaving the item empty.
        header?.let {
            Card(
                modifier = Modifier.padding(Spacing.itemPadding()),
                border = BorderStroke(
                    width = 1.dp,
                    color = colorResource(Colors.cardBorder),
                ),
                shape = RoundedCornerShape(dimensionResource(Dimens.cardCornerRadius)),
                content = { HeaderCardContent(it)(this) },
            )
        }
    }

    /**
     * Takes a non-null header, so the card content is only built after the null check has passed.
     */
    private class HeaderCardContent(
        private val header: QuickLoginButtonType
    ) {
        @Composable
        operator fun invoke(scope: ColumnScope) {
            val endPadding: Dp
            // Without a trailing icon the end padding matches the start padding; with one it
            // switches to the trailing padding.
            when (header.trailingIcon) {
                null -> {
                    endPadding = Spacing.itemPadding()
                }
                else -> {
                    endPadding = Spacing.trailingPadding()
                }
            }
            // Vertical padding is applied first, then start and end, so the insets stack on the
            // button.
            QuickLoginButton(
                header,
                Modifier
                    .padding(vertical = Spacing.verticalPadding())
                    .padding(start = Spacing.itemPadding(), end = endPadding),
            )
        }
    }
}
