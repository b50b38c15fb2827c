/*
 * Draws a rounded label holding the price over the element's top-right corner, after the element's
 * own content so that it stays on top.
 */
package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp

/** A price tag drawn over the top end of the element: [price] in [textStyle] on a [badgeColor] label. */
fun Modifier.priceBadge(price: String, badgeColor: Color, textStyle: TextStyle): Modifier = composed {
    // composed gives the measurer a composition to be remembered in, once per element; the price
    // itself is measured again on every draw.
    val textMeasurer = rememberTextMeasurer()
    drawWithContent {
        drawContent()
        val text = textMeasurer.measure(price, textStyle)
        val padding = 4.dp.toPx()
        // Example: a 40×20 px text with 8 px padding gives a 56×28 badge at the right edge and y
        // 0, with the text drawn 8 px in and 4 px down.
        val badge = Size(text.size.width + 2 * padding, text.size.height + padding)
        val topLeft = Offset(size.width - badge.width, 0f)
        drawRoundRect(badgeColor, topLeft, badge, CornerRadius(padding))
        drawText(text, topLeft = Offset(topLeft.x + padding, topLeft.y + padding / 2))
    }
}
