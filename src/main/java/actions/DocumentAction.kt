package actions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * An action offered for a document of the box's overview: its label and icon, and what it does
 * with the id of the document it was picked for.
 */
data class DocumentAction(
    @StringRes val label: Int,
    @DrawableRes val icon: Int,
    val onClick: (String) -> Unit,
)
