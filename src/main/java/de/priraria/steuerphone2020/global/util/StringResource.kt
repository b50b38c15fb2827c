/*
 * Forwards string lookups to the held Context, spreading the format arguments so each one reaches
 * the formatter separately.
 */
package de.priraria.steuerphone2020.global.util

import android.content.Context

class StringResource(val context: Context) : IStringResource {
    override fun getCtx(): Context = context

    override fun getString(id: Int, vararg formatArgs: Any): String {
        return context.getString(id, *formatArgs)
    }
}
