package common

import de.priraria.steuerphone.R

/** The common icons. */
object CommonIcons {
    val recruitCustomers: Int = R.drawable.ic_recruit_customers
}
