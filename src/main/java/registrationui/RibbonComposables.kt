/*
 * Holds the ribbon drawn over the registration form for the new-account voucher.
 * VoucherRibbon.content returns a composable lambda that shows the voucher text in white on the
 * accent colour.
 */
package registrationui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.priraria.steuerphone.R

/** The ribbons over the registration form. */
object RibbonComposables {

    /** The ribbon of the voucher for a new account. */
    object VoucherRibbon {
        /**
         * Each call returns a new lambda. The background comes before the padding, so the accent
         * colour fills the padded area around the text too.
         */
        fun content(): @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.registration_voucher_ribbon),
                color = Color.White,
                modifier = Modifier
                    .background(colorResource(R.color.text_accent))
                    .padding(horizontal = 12.dp, vertical = 4.dp),
            )
        }
    }
}
