/*
 * Shows serial-number input with a dash after every five characters and maps cursor positions
 * between the raw and the dashed text; it also holds the close icon for top bars.
 */
package widgets

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/** Shows a serial number in groups of five: "ABCDE-FGHIJ-…". */
class SerialNumberVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val grouped = text.text.chunked(GROUP).joinToString("-")
        val mapping = object : OffsetMapping {
            // Each full group before the cursor adds one dash, except right at a group's end: raw
            // 5 stays 5 (before the dash), raw 6 becomes 7 ("ABCDE-F").
            override fun originalToTransformed(offset: Int): Int = offset + if (offset == 0) 0 else (offset - 1) / GROUP
            // Every six shown characters hold one dash: shown 7 maps back to 6; the result is
            // capped at the raw length.
            override fun transformedToOriginal(offset: Int): Int = (offset - offset / (GROUP + 1)).coerceAtMost(text.length)
        }
        return TransformedText(AnnotatedString(grouped), mapping)
    }

    private companion object {
        const val GROUP = 5
    }
}

/** The icons of the top bars. */
object ToolbarIcons {
    val close: @Composable () -> Unit = { Icon(Icons.Filled.Close, contentDescription = "close") }
}
