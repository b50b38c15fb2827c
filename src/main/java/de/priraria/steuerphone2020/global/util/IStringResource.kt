/*
 * Resolves string resources by id with format arguments and exposes a context, which may be null.
 */
package de.priraria.steuerphone2020.global.util

import android.content.Context

interface IStringResource {
    fun getString(id: Int, vararg formatArgs: Any): String
    fun getCtx(): Context?
}
