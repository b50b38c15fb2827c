package label

import android.content.Context
import androidx.annotation.StringRes

/** The label a purchase step hands on (e.g. to tracking): a text of the app's resources. */
sealed interface PurchaseLabel {

    fun toText(context: Context): String

    data class Resource(@StringRes val id: Int) : PurchaseLabel {
        override fun toText(context: Context): String = context.getString(id)
    }
}
