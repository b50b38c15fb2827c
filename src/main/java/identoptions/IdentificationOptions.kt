package identoptions

import androidx.annotation.StringRes
import de.priraria.steuerphone.R

/**
 * The identification providers offered (each on unless the remote config turns it off) and the
 * texts of the choice: for a user whose mobile number is verified, or not yet.
 */
open class IdentificationOptions(
    private val verimi: Boolean = true,
    private val postIdent: Boolean = true,
    private val yes: Boolean = true,
) {
    @get:StringRes
    open val titleRes: Int get() = R.string.identification_options_title

    @get:StringRes
    open val subHeader: Int get() = R.string.identification_options_sub_header

    fun showVerimi(): Boolean = verimi

    fun showPostIdent(): Boolean = postIdent

    fun showYes(): Boolean = yes

    class Verified : IdentificationOptions() {
        override val subHeader: Int get() = R.string.identification_options_sub_header_verified
    }

    class Unverified : IdentificationOptions()
}
