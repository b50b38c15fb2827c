package ar

import android.os.Bundle
import androidx.navigation.NavArgs

/** The data transfer's arguments: the tax year a declaration is taken over into ("taxYear", as the year chooser hands it). */
data class ActionIds(private val taxYear: Int) : NavArgs {
    fun actionId(): Int = taxYear

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ActionIds(bundle.getInt("taxYear"))
    }
}
