package de.priraria.box.database.types

import java.math.BigDecimal
import java.util.Date

/**
 * A document field by its key, with the conversion of its stored text into the field's type.
 */
sealed class ActionIds<T>(val fieldKey: String) {

    abstract fun convert(value: String?): T?

    /** The stored text as is. */
    class AnyField<T>(key: String) : ActionIds<T>(key) {
        @Suppress("UNCHECKED_CAST")
        override fun convert(value: String?): T? = value as T?
    }

    class DecimalField(key: String) : ActionIds<BigDecimal>(key) {
        override fun convert(value: String?): BigDecimal? = value?.trim()?.toBigDecimalOrNull()
    }

    class IntField(key: String) : ActionIds<Int>(key) {
        override fun convert(value: String?): Int? = value?.trim()?.toBigDecimalOrNull()?.toInt()
    }

    class BoolField(key: String) : ActionIds<Boolean>(key) {
        override fun convert(value: String?): Boolean? = value?.trim()?.toBooleanStrictOrNull()
    }

    /** Dates are stored as epoch milliseconds (the server's VAL_DATE). */
    class DateField(key: String) : ActionIds<Date>(key) {
        override fun convert(value: String?): Date? = value?.trim()?.toLongOrNull()?.let { Date(it) }
    }
}
