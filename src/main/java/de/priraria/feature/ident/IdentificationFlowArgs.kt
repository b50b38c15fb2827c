package de.priraria.feature.ident

import android.os.Bundle

/** Where the identification was opened from: [flag] when from the supporting documents of the filing. */
data class IdentificationFlowArgs(val flag: Boolean = false) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): IdentificationFlowArgs = IdentificationFlowArgs(bundle.getBoolean("comingFromSupportingDocuments"))
    }
}
