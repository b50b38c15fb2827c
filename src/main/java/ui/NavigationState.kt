package ui

import android.content.Context
import androidx.annotation.StringRes

/** What a screen's toolbar shows as its title: a text resource, filled with a name where it takes one. */
sealed class NavigationState {
    abstract fun resolve(context: Context): String

    data class Title(@StringRes val resId: Int, val name: String = "") : NavigationState() {
        override fun resolve(context: Context): String = context.getString(resId, name)
    }
}
