/*
 * Exposes the ids of string resources that several screens share.
 */
package common

import de.priraria.steuerphone.R

/** The common strings. */
object CommonStrings {
    val recruitCustomers: Int = R.string.recruit_customers
    val filing_pending_title = R.string.filing_pending_title
    val backButtonDescription: Int = R.string.back_button_description
}
