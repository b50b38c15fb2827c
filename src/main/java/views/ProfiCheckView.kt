package views

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import resources.R

/** The Profi-Check ad on a screen: its title; a tap runs the click listener. */
class ProfiCheckView(context: Context) : AppCompatTextView(context) {

    init {
        text = context.getString(R.string.profi_check_ad_title)
    }

    fun setTitle(title: String) {
        text = title
    }

    fun setClickListener(action: () -> Unit) {
        setOnClickListener { action() }
    }
}
