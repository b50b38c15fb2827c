package de.belviria.ident.internal_core.start

import com.squareup.moshi.JsonClass
import de.belviria.ident.internal_core.SdkResultCodes

/** The holder of what an ident error is shown with (its screen is not in the tree), handed on as JSON. */
object FragmentError {

    @JsonClass(generateAdapter = true)
    data class ErrorMessageData(
        val title: String,
        val message: String,
        val resultCode: SdkResultCodes,
        val isDeeplink: Boolean,
        val allowBackToMethodSelection: Boolean,
    )
}
