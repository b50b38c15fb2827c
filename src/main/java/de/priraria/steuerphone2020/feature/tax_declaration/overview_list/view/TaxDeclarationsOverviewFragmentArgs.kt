/*
 * Navigation arguments for the overview fragment, made of two flags that both default to true.
 * toBundle writes both under their property names, and fromBundle reads them back, falling back to
 * true for any missing key.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import android.os.Bundle

import androidx.navigation.NavArgs

data class TaxDeclarationsOverviewFragmentArgs(
    val clearAppPrice: Boolean = true,
    val forceCloseTaxDeclaration: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("clearAppPrice", this.clearAppPrice)
        result.putBoolean("forceCloseTaxDeclaration", this.forceCloseTaxDeclaration)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TaxDeclarationsOverviewFragmentArgs {
            // Sets the bundle's class loader to this class's loader before anything is read.
            bundle.classLoader = TaxDeclarationsOverviewFragmentArgs::class.java.classLoader
            val __clearAppPrice : Boolean
            // containsKey is checked because getBoolean alone would return false for a missing
            // key, not the true default.
            if (bundle.containsKey("clearAppPrice")) {
                __clearAppPrice = bundle.getBoolean("clearAppPrice")
            } else {
                __clearAppPrice = true
            }
            val __forceCloseTaxDeclaration : Boolean
            if (bundle.containsKey("forceCloseTaxDeclaration")) {
                __forceCloseTaxDeclaration = bundle.getBoolean("forceCloseTaxDeclaration")
            } else {
                __forceCloseTaxDeclaration = true
            }
            return TaxDeclarationsOverviewFragmentArgs(__clearAppPrice, __forceCloseTaxDeclaration)
        }
    }
}
