package resources

import android.content.Context

/** Texts from the app's string resources, for code that has no context of its own (the control parsers). */
class StringResource(private val context: Context) {

    fun getString(id: Int, vararg formatArgs: Any?): String = context.getString(id, *formatArgs)
}
