/*
 * Converts date text between what the user types, what a date control shows and what the server
 * gets, all driven by the control's dateFormatterPattern and taxYear. While typing, typingToTyping
 * adds or trims separators and getSelection places the cursor. typingToDisplay lays the input onto
 * the pattern with preFormatText and then pads or completes each part with correctValues.
 * displayToServer reuses typingToDisplay, turns '/' into '.' and fills a missing day, month or
 * year in checkMissingFormats. serverToDisplay goes the other way by parsing fixed dotted patterns
 * and formatting with the control's pattern.
 */
package de.priraria.steuerphone.global.parser.impl

import android.annotation.SuppressLint
import de.priraria.core.network.api.modules.dialog.entities.Period
import de.priraria.steuerphone.global.model.DateControlAbstract
import extensions.getSeparator
import extensions.getSeparatorIndices
import extensions.insertCharAt
import extensions.replaceSeparators
import logging.AppLogger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateEditControlTextParser {

    /**
     * On deletion the cursor stays where the widget put it; otherwise it jumps to the end after an
     * automatic separator, or is clamped to the text length when the text became shorter than the
     * old selection end.
     */
    fun getSelection(didUserDelete: Boolean, isSeparatedAutomatically: Boolean, typingText: String, editTextSelectionEnd: Int): Int {
        var cursorPosition = editTextSelectionEnd
        if (!didUserDelete) {
            when {
                isSeparatedAutomatically -> cursorPosition = typingText.length // Wenn per "Tippen" eine Separators erzeugt wurde, wird der Cursor automatisch am Ende positioniert.
                typingText.length < editTextSelectionEnd -> cursorPosition = typingText.length
            }
        }
        return cursorPosition
    }

    /**
     * With "dd.MM.yyyy" there are 2 separators and '.' is expected; a pattern without '.' such as
     * "MM/yyyy" expects '/'. The result always goes through getNormalizedTyping, so it never
     * exceeds the pattern length.
     */
    fun typingToTyping(typing: String, control: DateControlAbstract, didUserDelete: Boolean): String {
        val formatString = control.dateFormatterPattern

        //Step1: Anzahl der Separators (./,) ermitteln bzw. feststellen, welcher Separator moeglich ist
        val numberOfSeparators = formatString.fold(0) { acc, char ->
            when (char) {
                '.', '/', ',' -> acc + 1
                else -> acc
            }
        }

        val completeSeparator = when {
            formatString.contains(".") -> '.' // "25.12." Hier wird '.' als Separator angesehen
            else -> '/' // "12/25/2000" Hier wird '/' als Separator angesehen
        }

        // Ermittle alle Positionen, wo Separators im Typing vorkommen muessen
        val completeSeparatorPositions = formatString.getSeparatorIndices(completeSeparator)

        // Eine Eingabe, die nur aus dem Separator besteht, ist ungueltig
        val isInvalidInput = invalidInput(typing, completeSeparator)

        val ret = if (isInvalidInput) {
            ""
        } else {
            addSeparators(typing, didUserDelete, completeSeparator, completeSeparatorPositions)
        }

        return getNormalizedTyping(ret, formatString, numberOfSeparators)
    }

    /**
     * Only the last character is inspected and deletions pass through unchanged. The branches are
     * tried in order, so a separator already at an expected position is kept before the
     * zero-padding case can apply.
     */
    private fun addSeparators(
        typing: String,
        didUserDelete: Boolean,
        completeSeparator: Char,
        completeSeparatorPositions: List<Int>
    ): String {

        var ret = typing

        if (didUserDelete.not() && typing.isNotEmpty() && typing.length >= 2) {
            when {
                typing.last() == completeSeparator && typing[typing.lastIndex - 1] == completeSeparator -> {
                    // Fall: "12.." Wenn der letzte Char und der letzte Vorgaengerchar Separators sind, dann soll der letzte Char entfernt werden.
                    // Ergebnis: "12."
                    ret = typing.substring(0, typing.lastIndex)
                }
                typing.last() != completeSeparator && typing.lastIndex in completeSeparatorPositions -> {
                    // Der letzte Char ist kein Separator, aber sein Index ist eine Separator-Position: dort einen Separator einfuegen.
                    ret = typing.insertCharAt(completeSeparator, typing.lastIndex)
                }
                typing.last() == completeSeparator && typing.lastIndex in completeSeparatorPositions -> {
                    // Separator steht bereits an der richtigen Stelle
                }
                // Inserting before the second-to-last char turns an early separator such as "1."
                // into "01.".
                typing.last() == completeSeparator && typing[typing.lastIndex - 1].toString() != "0" -> {
                    // Separator an einer unerwarteten Stelle: eine "0" vor dem vorletzten Char einfuegen.
                    ret = typing.insertCharAt('0', typing.lastIndex - 1)
                }
            }
        }
        return ret
    }

    private fun invalidInput(typing: String, completeSeparator: Char) = typing.length == 1 && typing.first() == completeSeparator

    /**
     * Text longer than the pattern is cut and returned without separator replacement, e.g.
     * "12.05.20241" with "dd.MM.yyyy" gives "12.05.2024". Otherwise ',' (and for "MM/yyyy" also
     * '.') is unified to the pattern's separator, with the pattern's separator count as
     * replaceOnCount.
     */
    private fun getNormalizedTyping(typing: String, formatString: String, numberOfSeparators: Int): String {
        return when {
            typing.isEmpty() -> ""
            typing.length > formatString.length -> typing.substring(0, formatString.length)
            else -> when {
                formatString == "MM/yyyy" -> replaceSeparators(typing, replaceRegex = Regex("[/,.]"), replaceWith = '/', replaceOnCount = numberOfSeparators)
                else -> replaceSeparators(typing, replaceRegex = Regex("[,.]"), replaceWith = '.', replaceOnCount = numberOfSeparators)
            }
        }
    }


    /**
     * Falls back to the raw value when no pattern is set, when nothing parses, or when formatting
     * throws (logged). Example: "24.12.2023" with "MM/yyyy" parses via "dd.MM.yyyy" and shows
     * "12/2023".
     */
    @SuppressLint("SimpleDateFormat")
    fun serverToDisplay(value: String?, abstract: DateControlAbstract): String {
        return when {
            value == null -> ""
            abstract.dateFormatterPattern.isEmpty() -> value
            else -> {
                try {
                    value.parseToDate(null)?.let { SimpleDateFormat(abstract.dateFormatterPattern).format(it) } ?: value
                } catch (ex: Exception) {
                    AppLogger.e(ex)
                    value
                }
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun typingToDisplay(text: String?, abstract: DateControlAbstract) = if (text.isNullOrEmpty()) {
        ""
    } else {
        text.preFormatText(abstract.dateFormatterPattern).correctValues(abstract.dateFormatterPattern, abstract.taxYear)
    }

    /**
     * Unlike serverToDisplay, an empty pattern gives "" here. isTo only matters when the pattern
     * has no day part.
     */
    @SuppressLint("SimpleDateFormat")
    fun displayToServer(value: String?, abstract: DateControlAbstract, isTo: Boolean = false): String {
        return when {
            value.isNullOrEmpty() -> ""
            abstract.dateFormatterPattern.isEmpty() -> ""
            else -> {
                typingToDisplay(value, abstract).replace('/', '.').checkMissingFormats(abstract, isTo)
            }
        }
    }


    /**
     * Either side empty yields an empty period; the end is converted with isTo, so a month-only
     * end such as "02/2024" becomes "29.02.2024" while the start gets day 01.
     */
    fun periodDisplayToServer(first: String, second: String, abstractFirst: DateControlAbstract, abstractSecond: DateControlAbstract): Period =
        if (first.isEmpty() || second.isEmpty()) {
            Period(
                from = "",
                to = ""
            )
        } else {
            Period(
                from = displayToServer(first, abstractFirst),
                to = displayToServer(second, abstractSecond, true)
            )
        }

    /**
     * For "dd.MM." every run of four digits is removed, so "24.12.2023" becomes "24.12.".
     */
    fun parseDateToString(date: String?, abstract: DateControlAbstract): String {
        return when {
            date == null -> ""
            abstract.dateFormatterPattern == "dd.MM." -> date.replace(Regex("\\d{4}"), "") // Entferne die Jahreszahl
            else -> serverToDisplay(date, abstract)
        }
    }

    companion object {
        const val DEFAULT_PATTERN = "dd.MM.yyyy"
        val numberCharList = listOf('d', 'M', 'y', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9')
        /**
         * Only these count as typed separators in preFormatText; a typed ',' is treated like a
         * digit there.
         */
        val separatorCharList = listOf('.', '/')

    }
}

/**
 * Tries the optional pattern, then "dd.MM.yyyy", then "dd.MM."; each failure is logged and the
 * next tried, and null remains if none parses.
 */
@SuppressLint("SimpleDateFormat")
private fun String.parseToDate(dateFormat: String? = null): Date? {

    val list = listOfNotNull(dateFormat, "dd.MM.yyyy", "dd.MM.")

    var date: Date? = null
    list.forEach {
        try {
            date = SimpleDateFormat(it).parse(this)
            if (date != null) {
                // Das erste passende Format gewinnt
                return date
            }
        } catch (ex: Throwable) {
            AppLogger.e(ex)
        }

    }
    return date
}

/**
 *  Fuege entsprechend vom Pattern einen Separator in den String ein oder entferne ihn
 *  oder ersetze ihn mit dem richtigen format.
 */
private fun String.preFormatText(formatString: String): String {
    // textIndexCount walks the pattern; subtracting separatedIndexCount gives the position in the
    // typed text. With "dd.MM.yyyy", "1205" becomes "12.05." and "1.05" becomes "1.05.", because
    // slots and characters are realigned below.
    var textIndexCount = 0
    var separatedIndexCount = 0
    val builder = StringBuilder()
    formatString.forEach { formatChar: Char ->
        val isNumber = formatChar in DateEditControlTextParser.Companion.numberCharList

        when {
            textIndexCount - separatedIndexCount >= this.length -> {
                if (isNumber.not()) {
                    // Setze einen Separator dazu
                    builder.append(formatString.getSeparator())
                }
            }
            else -> {
                val currentChar = this[textIndexCount - separatedIndexCount]

                val isSeparator = currentChar in DateEditControlTextParser.Companion.separatorCharList
                when {
                    isNumber && isSeparator.not() -> {
                        builder.append(currentChar)
                    }
                    // A typed separator in a digit slot consumes that slot and is read again at
                    // the next one.
                    isNumber && isSeparator -> {
                        separatedIndexCount += 1
                    }
                    // A digit in a separator slot gets a separator before it and is read again at
                    // the next slot.
                    isNumber.not() && isSeparator.not() -> {
                        separatedIndexCount += 1
                        builder.append(formatString.getSeparator())
                    }
                    isNumber.not() && isSeparator -> {
                        builder.append(formatString.getSeparator())
                    }
                }
            }
        }
        textIndexCount++
    }
    return builder.toString()
}

private fun String.correctValues(dateFormatterPattern: String, taxYear: Int): String {
    // Two-digit years are compared with the tax year's last two digits plus 10: with taxYear 2023
    // the limit is 33, so "24" becomes 2024 and "50" becomes 1950; an empty year becomes the tax
    // year.
    val yearPrefix = taxYear.toString().substring(startIndex = 2, endIndex = 4).toIntOrNull() ?: 0
    val separator = dateFormatterPattern.getSeparator()
    val texts = this.split(separator)
    val formatTexts = dateFormatterPattern.split(separator)

    return formatTexts.foldIndexed(
        StringBuilder()
    ) { index, acc, el ->
        when (el) {
            "yyyy" -> {
                val number = texts[index].toIntOrNull() ?: 0
                acc.append(
                    when {
                        texts[index].isEmpty() -> taxYear.toString()
                        number < 100 -> (if (number > yearPrefix + 10) 1900 + number else 2000 + number).toString()
                        else -> number.toString()
                    }
                )
            }
            "dd", "MM" -> {
                // Unparsable parts become 01, zero stays 00 and single digits are padded, e.g. "1"
                // gives "01"; each day or month part gets a trailing separator.
                val number = texts[index].toIntOrNull() ?: 1
                acc.append(
                    when {
                        number == 0 -> "00"
                        number < 10 -> "0$number"
                        else -> number.toString()
                    }
                ).append(separator)
                acc
            }
            else -> acc.append(el)
        }
    }.toString()

}

/**
 * Splits on '.' because '/' was already replaced, and matches parts to the pattern by position. A
 * blank month becomes 01, a blank year the tax year, a blank day 01 or, for isTo, the month's last
 * day; any exception is logged and the input returned.
 */
@SuppressLint("SimpleDateFormat")
private fun String.checkMissingFormats(dca: DateControlAbstract, isTo: Boolean = false): String {
    return try {
        val separator = dca.dateFormatterPattern.getSeparator()
        val texts = this.split('.')
        val formatTexts = dca.dateFormatterPattern.split(separator)

        var day = ""
        var month = ""
        var year = ""
        formatTexts.forEachIndexed { index, s ->
            val text = texts[index]
            when (s) {
                "MM" -> month = text
                "yyyy" -> year = text
                "dd" -> day = text
            }
        }

        if (month.isBlank()) {
            month = "01"
        }
        if (year.isBlank()) {
            year = dca.taxYear.toString()
        }
        if (day.isBlank()) {
            day = when {
                isTo -> {
                    val calendar = Calendar.getInstance(Locale.GERMAN)

                    // Calendar months are zero-based; year 2024 and month "02" give 29.
                    calendar.set(year.toInt(), month.toInt() - 1, 1)
                    val lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                    lastDayOfMonth.toString()
                }
                else -> "01"
            }
        }

        "$day.$month.$year"
    } catch (ex: Exception) {
        AppLogger.logException(ex)
        this
    }
}
