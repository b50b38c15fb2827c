package de.belviria.ident.internal_eid

import android.app.Activity
import android.content.Context
import android.view.View
import identui.R

/**
 * How to hold the card to the device: back returns to the scan, close ends the eID method.
 */
internal class ScanHelpScreen private constructor(
    private val help: String,
    private val onBack: () -> Unit,
    private val onClose: () -> Unit,
) : EidScreen("eid_scan_help") {

    override fun createView(context: Context): View = column(
        context, text(context, help),
        button(context, R.id.ident_eid_back, R.string.ident_previous, onBack),
        button(context, R.id.ident_eid_close, R.string.ident_eid_close, onClose),
    )

    companion object {
        /** The help of the ident's scan (the ident's data holds nothing the help shows). */
        @Suppress("UNUSED_PARAMETER")
        fun create(activity: Activity, identData: EidIdentData, onBack: () -> Unit, onClose: () -> Unit, scanHelpData: String) =
            ScanHelpScreen(scanHelpData, onBack, onClose)
    }
}
