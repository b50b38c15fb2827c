package preferences

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import text.BodyText
import text.FontSizes
import text.TitleText

/** A group of a settings screen: its title, an optional explanation, then its rows. */
@Composable
fun PreferenceSection(title: String, subtitle: String?, content: @Composable ColumnScope.() -> Unit) =
    Column(Modifier.fillMaxWidth().padding(top = 16.dp)) {
        TitleText(title, Modifier.padding(horizontal = 16.dp))
        subtitle?.let { BodyText(it, Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) }
        content()
    }

/** A group within a section: a smaller title, its explanation, then its rows. */
@Composable
fun PreferenceSubSection(title: String, subtitle: String?, content: @Composable ColumnScope.() -> Unit) =
    Column(Modifier.fillMaxWidth().padding(top = 8.dp)) {
        BodyText(title, Modifier.padding(horizontal = 16.dp), fontSize = FontSizes.body, fontWeight = FontWeight.Bold)
        subtitle?.let { BodyText(it, Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) }
        content()
    }

/** A row of a settings group, its content side by side. */
@Composable
fun PreferenceRow(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    content: @Composable RowScope.() -> Unit,
) = Row(modifier.fillMaxWidth().padding(contentPadding), verticalAlignment = Alignment.CenterVertically, content = content)

/** The line between two rows. */
@Composable
fun PreferenceDivider() = HorizontalDivider(Modifier.padding(horizontal = 16.dp))
