/*
 * Wraps one Room-loaded document together with its server field values, user-altered field values,
 * optional category and tags, and derives display, search, filter and sort data from them. Each
 * field read goes through getField, which matches a raw field row by key and converts it with the
 * given ActionIds. Altered values win over server values by default. The @Ignore values are
 * computed once, in declaration order, at construction; checkedByUser, displayAmount and
 * documentOrderDate are recomputed on every access.
 */
package de.priraria.box.database.relations

import de.priraria.box.database.entities.AlteredDocumentFieldValue
import de.priraria.box.database.entities.BaseDocumentField
import de.priraria.box.database.entities.Category
import de.priraria.box.database.entities.Document
import de.priraria.box.database.entities.DocumentFieldValue
import de.priraria.box.database.entities.Tag
import de.priraria.box.database.types.ActionIds
import de.priraria.box.database.types.ActionIds.AnyField
import de.priraria.box.database.types.ActionIds.DecimalField
import de.priraria.box.database.types.CreationExpert
import de.priraria.box.database.types.DetailCategoryType
import de.priraria.box.database.types.DocumentFieldKey
import de.priraria.box.database.types.DocumentStatus
import de.priraria.box.database.types.FieldStatus
import de.priraria.box.database.types.QuickLoginState
import androidx.room.Embedded
import androidx.room.Ignore
import androidx.room.Junction
import androidx.room.Relation
import formatting.DateFormatter

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Tags are loaded through the DocumentTagCrossRef junction table; both field lists are matched on
 * doc_id.
 */
data class DocumentWithFields(
    @Embedded
    val document: Document,

    @Relation(parentColumn = "doc_id", entityColumn = "doc_id")
    val fields: List<DocumentFieldValue>,

    @Relation(parentColumn = "doc_id", entityColumn = "doc_id")
    val fieldsAltered: List<AlteredDocumentFieldValue>,

    @Embedded
    val dbCategory: Category?,

    @Relation(parentColumn = "doc_id", entityColumn = "tag_id", associateBy = Junction(DocumentTagCrossRef::class, parentColumn = "doc_id", entityColumn = "tag_id"))
    val tags: List<Tag>
) : Comparable<DocumentWithFields> {

    companion object {
        const val TAX_YEAR_ALL_YEARS = 0
    }

    /**
     * Resolves the category to show. A null category gives Unassigned when creationExpert is NONE
     * and NotForMyTax otherwise. A loaded row whose id equals Unassigned or NotForMyTax is swapped
     * for that shared object; any other row is used as it is.
     */
    @Ignore
    val category: Category =
        if (dbCategory == null && document.creationExpert == CreationExpert.Values.NONE) {
            Category.Unassigned
        } else {
            if (dbCategory != null && dbCategory.id == Category.Unassigned.id) {
                Category.Unassigned
            } else if (dbCategory == null || dbCategory.id == Category.NotForMyTax.id) {
                Category.NotForMyTax
            } else {
                dbCategory
            }
        }

    /**
     * Null entries are dropped and tag labels are appended. The amount stays a BigDecimal rather
     * than lowercased text. This relies on category being initialised above it.
     */
    @Ignore
    val searchableProperties = listOfNotNull(
        getField(QuickLoginState.sender())?.lowercase(),
        getField(QuickLoginState.description())?.lowercase(),
        getField(AnyField<BigDecimal>(DocumentFieldKey.AMOUNT.key)),
        getField(QuickLoginState.date())?.let { DateFormatter.format(it) },
        category.name?.lowercase()
    ) + tags.map { it.tagLabel.lowercase() }

    /**
     * Exact, case-sensitive match of the newest document-type value against three fixed labels; a
     * missing value gives false.
     */
    @Ignore
    val isBillType = listOf("Rechnung", "Kassenbon", "Ticket").contains(getField(AnyField<String>(DocumentFieldKey.DOCUMENT_TYPE.key)))


    /**
     * Computed once at construction through checkedByUser, which reads category. This declaration
     * therefore has to stay below category.
     */
    @Ignore
    val hasUnsupportedType: Boolean =
        !checkedByUser && !isBillType && document.status != DocumentStatus.READING_CONTENTS


    val checkedByUser: Boolean
        get() {
            // && binds tighter than ||. The result is true when a non-NONE creationExpert comes
            // with category id 0, or when the stored checked flag is true.
            return document.creationExpert != CreationExpert.Values.NONE && category.id == 0 ||
                    getField(QuickLoginState.checkedByUser(), defaultValue = false)
        }

    /**
     * GUI Hilfsfeld.
     *
     * Expenses and uncategorized documents are shown with the sign opposite to the field value in DB
     */
    val displayAmount: BigDecimal?
        get() = run {
            // Null amounts stay null. Example: a stored 12.50 under an Expense or
            // NoCatOrNotForTaxes category is returned as -12.50.
            getField(DecimalField(DocumentFieldKey.AMOUNT.key)).let {
                if (de.priraria.box.database.types.getDocumentTypeByCategoryId(category.id)
                        .let { it == DetailCategoryType.Expense || it == DetailCategoryType.NoCatOrNotForTaxes }
                ) it?.negate() else it
            }
        }

    val documentOrderDate: Calendar
        get() {
            // The document's date field is used only once the user has checked it, and falls back
            // to the creation time when that field is missing.
            val date = if (checkedByUser) {
                getField(QuickLoginState.date(), defaultValue = document.created)
            } else {
                document.created
            }
            return Calendar.getInstance().also { it.time = date }
        }

    fun <T> getField(
        fieldType: ActionIds<T>,
        fieldStatus: FieldStatus = FieldStatus.NEWEST_VALUE
    ): T? {
        return when (fieldStatus) {
            FieldStatus.NEWEST_VALUE -> {
                // Falls back to the server value when the altered lookup finds no row or converts
                // to null.
                getField(fieldsAltered, fieldType) ?: getField(fields, fieldType)
            }

            FieldStatus.ALTERED_VALUE -> {
                getField(fieldsAltered, fieldType)
            }

            FieldStatus.SERVER_VALUE -> {
                getField(fields, fieldType)
            }
        }
    }

    fun <T : Any> getField(
        fieldType: ActionIds<T>,
        fieldStatus: FieldStatus = FieldStatus.NEWEST_VALUE,
        defaultValue: T
    ): T {
        return (getField(fieldType, fieldStatus) ?: defaultValue)
    }

    /**
     * find returns the first row with a matching key, so any later duplicate of that key is
     * ignored.
     */
    private fun <T> getField(list: List<BaseDocumentField>, fieldType: ActionIds<T>): T? {
        return list.find { it.fieldKey == fieldType.fieldKey }?.let {
            fieldType.convert(it.value)
        }
    }

    /**
     * Belagte Felder nehmen wenn vorhanden
     * @param taxYear 0 means all years!
     */
    fun isUsableForTaxYear(taxYear: Int): Boolean {
        val taxYearInDocumentField = getField(QuickLoginState.taxYear())
        // A missing tax year counts as 0, which matches every year. Example: a query for 2023
        // matches documents with 2023, 0 or no year, but not 2022.
        return (taxYearInDocumentField ?: 0).let {
            taxYear == TAX_YEAR_ALL_YEARS || it == TAX_YEAR_ALL_YEARS || it == taxYear
        }
    }

    /**
     * Document data for shared text.
     */
    fun textForSharing(radioText: String): String {
        // A missing year gives an empty line, and 0 gives the unlimited-period text.
        val taxYear = getField(QuickLoginState.taxYear()).let {
            when {
                it == null -> ""
                it == 0 -> "Unbegrenzter Zeitraum"
                else -> it
            }
        }

        val sender = getField(QuickLoginState.sender()) ?: ""
        val description = getField(QuickLoginState.description()) ?: ""
        val date = getField(QuickLoginState.date())?.let {
            SimpleDateFormat(
                "dd.MM.yyyy",
                Locale.getDefault()
            ).format(it)
        } ?: ""
        val categoryName = category.name
        // Uses the signed displayAmount, so expenses appear negative in the shared text.
        val amount = displayAmount ?: ""

        return "Absender: $sender\nBezeichnung: $description\nDatum: $date\n" +
                "Steuerjahr: $taxYear\nKategorie: $categoryName, $radioText\n" +
                "Betrag: $amount\u00A0${0x20AC.toChar()} \n"
    }

    /**
     * Unchecked documents sort before checked ones. Checked documents are ordered by creation
     * time, oldest first. Two unchecked documents compare as equal.
     */
    override fun compareTo(other: DocumentWithFields): Int {
        val thisChecked = if (checkedByUser) 1 else 0
        val otherChecked = if (other.checkedByUser) 1 else 0

        return if (thisChecked != otherChecked) {
            thisChecked.compareTo(otherChecked)
        } else {
            if (thisChecked != 0) {
                document.created.compareTo(other.document.created)
            } else {
                0
            }
        }
    }

}
