/*
 * Holds a string resource id and optional format args that survive parceling, and turns them into
 * text once a Context is available.
 */
package de.priraria.steuerphone2020.global.util

import android.content.Context
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
data class ViewModelStringResource(
    private val stringResId: Int?,
    private val args: ArrayList<@RawValue Any>? = null
): Parcelable {
    /**
     * A null id gives an empty string; null args use plain getString, otherwise the args are
     * spread into the format.
     */
    fun resolve(ctx: Context) = stringResId?.let { id ->
        args?.let { arg ->
            ctx.getString(id, *(arg.toTypedArray()))
        } ?: ctx.getString(id)
    } ?: ""
}
