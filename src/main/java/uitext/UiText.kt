package uitext

import android.content.Context
import androidx.annotation.StringRes

/**
 * A text shown on the screen: a plain text, or a string resource.
 */
sealed class UiText {
    data class Plain(val text: String) : UiText()
    data class Res(@StringRes val id: Int) : UiText()

    fun asString(context: Context): String = when (this) {
        is Plain -> text
        is Res -> context.getString(id)
    }
}
