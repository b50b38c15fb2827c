package de.priraria.feature.ident

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the identification choice: where it was opened from. */
data class IdentificationOptionsFragmentArgs(val isFromOnboarding: Boolean = false, val isVerified: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): IdentificationOptionsFragmentArgs =
            IdentificationOptionsFragmentArgs(bundle.getBoolean("isFromOnboarding"), bundle.getBoolean("isVerified"))
    }
}
