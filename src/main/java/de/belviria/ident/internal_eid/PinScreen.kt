package de.belviria.ident.internal_eid

import android.content.Context
import android.view.View
import android.widget.EditText
import identui.R

/**
 * Asks for the card's PIN, and its CAN when withCan: both go to onEntered (the CAN as null without it).
 */
internal class PinScreen(
    route: String,
    private val intro: String,
    private val withCan: Boolean,
    private val onEntered: (String, String?) -> Unit,
) : EidScreen(route) {

    override fun createView(context: Context): View {
        val pin = numberField(context, R.id.ident_eid_pin, R.string.ident_eid_pin)
        val can = numberField(context, R.id.ident_eid_can, R.string.ident_eid_can)
        can.visibility = if (withCan) View.VISIBLE else View.GONE
        return column(
            context, text(context, intro), pin, can,
            button(context, R.id.ident_eid_ok, R.string.ident_continue) {
                onEntered(pin.value(), if (withCan) can.value() else null)
            },
        )
    }

    private fun EditText.value() = text.toString().trim()
}
