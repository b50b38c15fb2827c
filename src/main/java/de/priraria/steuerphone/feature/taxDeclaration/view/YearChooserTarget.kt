package de.priraria.steuerphone.feature.taxDeclaration.view

import androidx.annotation.Keep

/**
 * Target handed to the view model together with the chosen tax declaration year.
 */
@Keep
enum class YearChooserTarget {
    /**
     * Kept from code shrinking so the constant names stay stable in navigation arguments.
     */
    ONBOARDING,
    TAX_DECLARATIONS_OVERVIEW
}
