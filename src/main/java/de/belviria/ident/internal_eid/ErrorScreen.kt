package de.belviria.ident.internal_eid

import android.content.Context
import android.view.View
import identui.R

/**
 * A failed eID read: its title and text; retry when a retry may help, and cancel.
 */
internal class ErrorScreen(
    private val error: EidException,
    private val onRetry: () -> Unit,
    private val onCancel: () -> Unit,
) : EidScreen("eid_error") {

    override fun createView(context: Context): View {
        val retry = button(context, R.id.ident_eid_retry, R.string.ident_eid_retry, onRetry)
        retry.visibility = if (error.isRecoverable) View.VISIBLE else View.GONE
        return column(
            context, text(context, error.errorTitle), text(context, error.errorMessage, R.id.ident_eid_status), retry,
            button(context, R.id.ident_eid_cancel, R.string.ident_eid_cancel, onCancel),
        )
    }
}
