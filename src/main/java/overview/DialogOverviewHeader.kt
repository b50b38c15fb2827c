/*
 * Renders the overview's header as a clickable column. It always shows the bold display name; for
 * the welcome state it adds a line with the tax year and the refund formatted as currency. Because
 * clickable comes before padding, the whole padded area takes the tap.
 */
package overview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewHeaderState
import java.text.NumberFormat
import java.util.Locale

/** The overview's header: the declaration's name; with a welcome, the tax year and its refund. A tap shows the refund. */
@Composable
fun DialogOverviewHeader(modifier: Modifier, headerState: DialogOverviewHeaderState, onClick: () -> Unit) {
    Column(modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp)) {
        Text(headerState.displayName, fontWeight = FontWeight.Bold, fontSize = 20.sp)
        if (headerState is DialogOverviewHeaderState.DialogOverviewWelcomeModel) {
            // Formatted with the German locale whatever the device's locale, so a refund of 1234.5
            // reads "1.234,50 €".
            val refund = NumberFormat.getCurrencyInstance(Locale.GERMANY).format(headerState.refund)
            Text(stringResource(R.string.overview_header_refund, headerState.taxYear, refund))
        }
    }
}
