/*
 * A menu entry given by drawable and string resource ids, with optional content description and
 * switch state.
 */
package de.priraria.steuerphone.feature.dialogInput.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ks.StringResourceIds

data class ListItemMore(
    @DrawableRes
    val iconId: Int?,
    @StringRes
    val textId: Int,
    @StringRes
    val contentDescriptionId: Int? = null,
    val switchStatus: Boolean? = null
) {
    /**
     * DELETE carries no icon, content description or switch state.
     */
    companion object {
        /** Deleting the page's data (the screen asks first). */
        val DELETE = ListItemMore(null, StringResourceIds.deleteData)
    }
}
