package de.belviria.ident.internal_eid

import android.content.Context
import android.view.View
import identui.R

/**
 * Asks for the new PIN once more: when both agree onEntered gets the current PIN, the new one and the CAN; else it
 * says they differ.
 */
internal class RepeatPinScreen(
    private val pin: String,
    private val newPin: String,
    private val can: String?,
    private val onEntered: (String, String, String?) -> Unit,
) : EidScreen("eid_repeat_pin") {

    override fun createView(context: Context): View {
        val repeated = numberField(context, R.id.ident_eid_pin, R.string.ident_eid_repeat_pin)
        val mismatch = text(context, context.getString(R.string.ident_eid_pin_mismatch), R.id.ident_eid_status).apply { visibility = View.GONE }
        return column(
            context, text(context, context.getString(R.string.ident_eid_repeat_pin)), repeated, mismatch,
            button(context, R.id.ident_eid_ok, R.string.ident_continue) {
                if (repeated.text.toString().trim() == newPin) onEntered(pin, newPin, can) else mismatch.visibility = View.VISIBLE
            },
        )
    }
}
