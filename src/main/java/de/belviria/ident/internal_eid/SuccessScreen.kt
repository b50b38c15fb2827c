package de.belviria.ident.internal_eid

import android.content.Context
import android.view.View
import identui.R

/**
 * The eID method's end: its message (the ident's result, or the changed PIN), and done.
 */
internal class SuccessScreen(
    private val message: String,
    private val pinChanged: Boolean,
    private val onDone: () -> Unit,
) : EidScreen(if (pinChanged) "eid_pin_changed" else "eid_success") {

    override fun createView(context: Context): View =
        column(context, text(context, message, R.id.ident_eid_status), button(context, R.id.ident_eid_done, R.string.ident_done, onDone))
}
