package common

import de.priraria.steuerphone.R

/** The common strings. */
object CommonStrings {
    val recruitCustomers: Int = R.string.recruit_customers
}
