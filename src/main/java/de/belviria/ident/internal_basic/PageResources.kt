package de.belviria.ident.internal_basic

import identui.R

/**
 * The pictures of the basic ident's process description pages, in page order.
 */
internal object PageResources {
    val first = R.drawable.ident_pd_page_first
    val second = R.drawable.ident_pd_page_second
    val third = R.drawable.ident_pd_page_third
}
