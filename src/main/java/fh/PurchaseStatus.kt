package fh

/**
 * The tax years the user holds a licence for (the products bought are the years), and the years the
 * shop sells a product for that hold no licence yet.
 */
data class PurchaseStatus(val purchasedProductIds: Set<Int>, val availableYears: Set<Int> = emptySet())
