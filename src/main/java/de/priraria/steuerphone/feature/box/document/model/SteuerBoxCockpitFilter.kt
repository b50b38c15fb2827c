/*
 * Names the three cockpit filter kinds: dialog category, basket and tax year.
 */
package de.priraria.steuerphone.feature.box.document.model

import androidx.annotation.Keep

@Keep
enum class SteuerBoxCockpitFilter {
    DialogCategory,
    Basket,
    TaxYear
}
