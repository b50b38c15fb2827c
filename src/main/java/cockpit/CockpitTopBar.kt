package cockpit

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import appbar.TopAppBar
import box.R
import buttons.BackButton
import de.priraria.steuerphone.feature.box.document.model.SteuerBoxCockpitFilter
import text.AppText
import text.TextStyles

/** The cockpit's bar: back, the [title] with the [subTitle] of the tax year, and the action on the chosen documents. */
object CockpitTopBar {
    @Composable
    fun Content(
        selectedNumber: Int,
        @StringRes title: Int,
        @StringRes subTitle: Int,
        goToSelectable: SteuerBoxCockpitFilter,
        subTitleText: String?,
        onActionClick: () -> Unit,
        onBackClick: () -> Unit,
    ) = TopAppBar(actions = {
        // the chosen documents' action: into the basket, else into the form
        if (selectedNumber > 0) {
            TextButton(onClick = onActionClick) {
                AppText(stringResource(if (goToSelectable == SteuerBoxCockpitFilter.Basket) R.string.basket_action else R.string.import_action) + " ($selectedNumber)")
            }
        }
    }) {
        BackButton(onClick = onBackClick)
        Column(Modifier.weight(1f)) {
            AppText(stringResource(title), style = TextStyles.title)
            AppText(listOfNotNull(stringResource(subTitle), subTitleText).joinToString(" "), style = TextStyles.caption)
        }
    }
}
