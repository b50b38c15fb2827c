package de.priraria.steuerphone.feature.taxDeclaration.view

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the year chooser: what the chosen year is for (onboarding when none is given). */
data class TaxDeclarationYearChooserFragmentArgs(val target: YearChooserTarget = YearChooserTarget.ONBOARDING) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TaxDeclarationYearChooserFragmentArgs =
            TaxDeclarationYearChooserFragmentArgs(bundle.getString("target")?.let(YearChooserTarget::valueOf) ?: YearChooserTarget.ONBOARDING)
    }
}
