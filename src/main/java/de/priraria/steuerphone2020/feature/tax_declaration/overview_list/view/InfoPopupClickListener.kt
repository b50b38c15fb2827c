/*
 * Click handler that shows an info popup with a title, a text about creating tax declarations and
 * a link. Tapping the link runs an InfoLinkHandler, which reaches the fragment through this
 * listener.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import android.view.View

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.showInfoPopupWithLink

class InfoPopupClickListener(val fragment: TaxDeclarationsOverviewFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        fragment.showInfoPopupWithLink(
            resIdTitle = R.string.dialog_info_title,
            resIdContent = R.string.dialog_create_tax_declarations_text,
            linkListener = InfoLinkHandler(this)
        )
    }
}
