package money

import kotlinx.serialization.Serializable

/**
 * An amount of money in a currency (ISO 4217 code).
 */
@Serializable
data class MonetaryAmount(
    val amount: Double,
    val currency: String = "EUR",
)
