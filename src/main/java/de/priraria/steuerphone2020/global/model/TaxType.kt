/*
 * Tax types with stable Int codes. getTaxTypeByValue maps 0, 1 and 2 back to the constants and any
 * other code to null.
 */
package de.priraria.steuerphone2020.global.model

/**
 * Differenzierung der Steuerarten
 */
enum class TaxType(val value: Int) {
    EST(0),
    UST(1),
    GST(2);

    companion object {
        /**
         * @return Liste aller [TaxType]-Werte
         */
        fun getAllTaxTypes(): kotlin.collections.ArrayList<TaxType> {
            // Builds a new list in declaration order on each call, so a caller may change it
            // without affecting anyone else.
            val list = ArrayList<TaxType>()
            list.add(EST)
            list.add(UST)
            list.add(GST)
            return list
        }

        fun getTaxTypeByValue(value: Int) : TaxType?{
            return when(value){
                0 -> EST
                1 -> UST
                2 -> GST
                else -> null
            }
        }
    }
}
