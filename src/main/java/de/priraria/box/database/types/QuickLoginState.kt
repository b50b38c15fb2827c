/*
 * Hands out typed field accessors: each call builds a new ActionIds that pairs a DocumentFieldKey
 * key with the conversion of its stored text.
 */
package de.priraria.box.database.types

import de.priraria.box.database.types.ActionIds.AnyField
import de.priraria.box.database.types.ActionIds.BoolField
import de.priraria.box.database.types.ActionIds.DateField
import de.priraria.box.database.types.ActionIds.IntField
import java.util.Date

/**
 * The typed document fields a document's list entry and detail show.
 */
object QuickLoginState {
    fun sender(): ActionIds<String> = AnyField(DocumentFieldKey.SENDER.key)
    fun description(): ActionIds<String> = AnyField(DocumentFieldKey.DESCRIPTION.key)
    fun title(): ActionIds<String> = AnyField(DocumentFieldKey.TITLE.key)
    fun date(): ActionIds<Date> = DateField(DocumentFieldKey.DATE.key)
    fun checkedByUser(): ActionIds<Boolean> = BoolField(DocumentFieldKey.CHECKED_BY_USER.key)
    /**
     * IntField goes through BigDecimal and toInt, so "7.9" gives 7 and text that is no number
     * gives null.
     */
    fun taxYear(): ActionIds<Int> = IntField(DocumentFieldKey.TAX_YEAR.key)
}
