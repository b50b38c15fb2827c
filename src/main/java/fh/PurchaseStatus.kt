package fh

/** The tax years the user holds a licence for (the products bought are the years). */
data class PurchaseStatus(val purchasedProductIds: Set<Int>)
