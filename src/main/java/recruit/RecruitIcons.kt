package recruit

import de.priraria.steuerphone.R

/** The icons of the recommend-a-friend entry. */
object RecruitIcons {
    val recruitCustomers: Int = R.drawable.ic_recruit_customers_selected
}
