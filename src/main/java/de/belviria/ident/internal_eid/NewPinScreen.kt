package de.belviria.ident.internal_eid

import android.content.Context
import android.view.View
import identui.R

/**
 * Asks for the new PIN of a PIN change: onEntered gets the current PIN, the new one and the CAN.
 */
internal class NewPinScreen(
    private val pin: String,
    private val can: String?,
    private val onEntered: (String, String, String?) -> Unit,
) : EidScreen("eid_new_pin") {

    override fun createView(context: Context): View {
        val newPin = numberField(context, R.id.ident_eid_pin, R.string.ident_eid_new_pin)
        return column(
            context, text(context, context.getString(R.string.ident_eid_new_pin)), newPin,
            button(context, R.id.ident_eid_ok, R.string.ident_continue) { onEntered(pin, newPin.text.toString().trim(), can) },
        )
    }
}
