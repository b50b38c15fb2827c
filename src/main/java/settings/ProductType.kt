package settings

import de.priraria.core.network.api.modules.shared.entities.TaxType

/** The kind of declaration the app's product makes: the income tax return. */
object ProductType {
    fun id(): String = TaxType.EST.name
}
