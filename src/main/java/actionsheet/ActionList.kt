/*
 * Renders a list of sheet actions as tappable rows, each with an optional icon and its label,
 * followed by a row that closes the sheet. It overloads the other ActionSheet by its parameters.
 */
package actionsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import sheet.SheetAction
import theme.AppDimens

/** A sheet's [actions], one a row with its icon; the last row closes it ([dismiss]). */
@Composable
fun ActionSheet(actions: List<SheetAction>, dismiss: () -> Unit) = Column(Modifier.fillMaxWidth()) {
    actions.forEach { action ->
        Row(Modifier.fillMaxWidth().clickable(onClick = action.onClick).semantics { contentDescription = action.contentDescription }.padding(AppDimens.padding)) {
            // An action without an icon shows only its label; the image has no description of its
            // own because the row already carries one.
            action.icon?.let { Image(painterResource(it), contentDescription = null) }
            Text(action.label, Modifier.padding(start = AppDimens.padding))
        }
    }
    // The closing row calls dismiss only; hiding the sheet is left to the caller.
    Text("✕", Modifier.fillMaxWidth().clickable(onClick = dismiss).padding(AppDimens.padding))
}
