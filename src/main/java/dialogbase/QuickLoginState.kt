package dialogbase

import android.os.Bundle
import androidx.navigation.NavArgs

/** The euro table screen's navigation arguments: its title. */
data class QuickLoginState(val title: String) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("title", title) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QuickLoginState = QuickLoginState(bundle.getString("title").orEmpty())
    }
}
