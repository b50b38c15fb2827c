/*
 * Carries the ticket argument for the two-factor screen and converts it to and from a Bundle under
 * the key buhlTicket.
 */
package de.priraria.steuerphone2020.feature.login.twofactorauthentification

import android.os.Bundle

import androidx.navigation.NavArgs

data class TwoFAFragmentArgs(
    val buhlTicket: String? = "null"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("buhlTicket", this.buhlTicket)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TwoFAFragmentArgs {
            bundle.classLoader = TwoFAFragmentArgs::class.java.classLoader
            val __buhlTicket : String?
            if (bundle.containsKey("buhlTicket")) {
                __buhlTicket = bundle.getString("buhlTicket")
            } else {
                __buhlTicket = "null"
            }
            return TwoFAFragmentArgs(__buhlTicket)
        }
    }
}
