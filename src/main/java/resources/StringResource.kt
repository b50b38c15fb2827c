package resources

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** The app's strings for classes that have no context of their own (the form control parsers). */
class StringResource @Inject constructor(@ApplicationContext private val context: Context) {

    fun getString(id: Int, vararg formatArgs: Any?): String = context.getString(id, *formatArgs)
}
