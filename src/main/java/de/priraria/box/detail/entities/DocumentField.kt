/*
 * Models the fields of a document detail view as a closed set of typed variants. Each variant
 * holds a raw value, a key, an optional label override and an enabled flag. Each one turns its
 * value into displayValue, and a null value becomes an empty string. Amounts and dates go through
 * the shared formatting helpers. Tax-year and tags fields also carry their selectable options next
 * to the value.
 */
package de.priraria.box.detail.entities

import java.math.BigDecimal
import java.util.Date
import formatting.DateFormatter
import formatting.formatAmountNullToEmpty

/**
 * Being sealed, a when over a DocumentField can cover every variant without an else branch.
 */
sealed class DocumentField<T> {
    abstract val fieldKey: String
    abstract val alternativeLabel: String?
    val label get() = alternativeLabel ?: fieldKey
    abstract val value: T?
    abstract val displayValue: String
    abstract val enabled: Boolean

    data class TextField(
        override val value: String?,
        override val fieldKey: String,
        override val alternativeLabel: String? = null,
        val textLength: Int = 255,
        override val enabled: Boolean = true
    ) : DocumentField<String>() {
        override val displayValue: String
            get() = value ?: ""
    }

    data class TextBlockField(
        override val value: String?,
        override val fieldKey: String,
        override val alternativeLabel: String? = null,
        val textLength: Int = 1000,
        override val enabled: Boolean = true
    ) : DocumentField<String>() {
        override val displayValue: String
            get() = value ?: ""
    }

    data class AmountField(
        override val value: BigDecimal?,
        override val fieldKey: String,
        override val alternativeLabel: String? = null,
        val radioItems: List<Int>?,
        val integerLength: Int = 7,
        val decimalLength: Int = 2,
        val errorTextTooLong: String = "Maximal 7 Vor- und 2 Nachkommastellen m\u00f6glich",
        override val enabled: Boolean = true
    ) : DocumentField<BigDecimal>() {
        /**
         * abs() drops the sign before formatting, so -12.50 and 12.50 display identically.
         */
        override val displayValue: String
            get() = value?.abs()?.formatAmountNullToEmpty() ?: ""
        /**
         * Digit count excluding the separator, fixed at construction: the defaults 7 and 2 give 9.
         */
        val amountLengthWithoutSeparator = integerLength + decimalLength
    }

    data class TaxYearField(
        val taxYears: List<String>,
        override val value: String?,
        override val fieldKey: String,
        override val alternativeLabel: String? = null,
        override val enabled: Boolean = true
    ) : DocumentField<String>() {
        override val displayValue: String
            get() = value ?: ""
        /**
         * Computed once at construction; it is -1 when value is null or absent from taxYears, and
         * 1 when value equals the second entry.
         */
        val selectedIndex = taxYears.indexOf(value)
    }

    data class TaxCategoryField(
        override val value: Category?,
        override val fieldKey: String,
        override val alternativeLabel: String? = null,
        override val enabled: Boolean = true
    ) : DocumentField<Category>() {
        /**
         * Shows the category's name property.
         */
        override val displayValue: String
            get() = value?.name ?: ""
    }

    data class TagsField(
        val tags: List<DocumentTag>,
        override val value: String?,
        override val fieldKey: String,
        override val alternativeLabel: String? = null,
        override val enabled: Boolean = true
    ) : DocumentField<String>() {
        override val displayValue: String
            get() = value ?: ""
    }

    data class DateField(
        override val value: Date?,
        override val fieldKey: String,
        override val alternativeLabel: String? = null,
        val documentTaxYear: Int,
        override val enabled: Boolean = true
    ) : DocumentField<Date>() {
        /**
         * A null date yields "" without calling DateFormatter.
         */
        override val displayValue: String
            get() = value?.let { DateFormatter.format(it) } ?: ""
    }

}
