package de.belviria.ident.internal_eid

import android.content.Context
import android.view.View
import android.widget.TextView
import identui.R

/**
 * Asks the user to hold the card to the device while it is read; shows when it is connected, and when reading is
 * off. Help opens the scan help.
 */
internal class ScanScreen(
    private val identContext: IdentContext,
    private val onHelp: () -> Unit,
) : EidScreen("eid_scan") {

    enum class IdentContext { IDENT, PIN_CHANGE }

    private var status: TextView? = null
    private var connected = false
    private var enabled = true

    override fun createView(context: Context): View {
        val intro = context.getString(if (identContext == IdentContext.PIN_CHANGE) R.string.ident_eid_scan_pin_change else R.string.ident_eid_scan)
        status = text(context, "", R.id.ident_eid_status)
        showStatus()
        return column(context, text(context, intro), status!!, button(context, R.id.ident_eid_help, R.string.ident_eid_help, onHelp))
    }

    fun setConnected(connected: Boolean) {
        this.connected = connected
        showStatus()
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        showStatus()
    }

    private fun showStatus() {
        status?.setText(
            when {
                !enabled -> R.string.ident_eid_scan_off
                connected -> R.string.ident_eid_card_connected
                else -> R.string.ident_eid_waiting_for_card
            }
        )
    }
}
