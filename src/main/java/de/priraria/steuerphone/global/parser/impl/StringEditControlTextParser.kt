/*
 * Builds a fixed mask from the pattern parts, where 'ß' marks a digit slot, '#' marks a slot for
 * digits, space, '+' or '-', and any other character is a literal constant, then keeps an edit
 * field's text aligned with that mask. parseToDisplay picks its path by comparing the text length
 * with the mask: short text is laid out as a server value, one extra char is a typed insertion,
 * and one or two missing chars are a deletion. getSelection then moves the cursor to a reachable
 * position of the resulting text, and parseDisplayToServer strips placeholders and surplus
 * separators back out. The mask is computed once at construction and shared by every method.
 */
package de.priraria.steuerphone.global.parser.impl

import de.priraria.core.network.api.modules.dialog.entities.PatternPartResult
import logging.AppLogger

class StringEditControlTextParser(val patternParts: List<PatternPartResult>?) :
    IStringParser {

    /**
     * Mask markers: 'ß' stands for a digit slot and '#' for a slot taking any char of
     * numberPlusList, while space and '_' are the literal blank and the empty-slot placeholder.
     */
    private val number: Char = 'ß'
    private val numberPlus: Char = '#'
    private val space: Char = ' '
    private val placeholder: Char = '_'

    private val pattern = getPattern()
    private val numberList = listOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')
    /**
     * The placeholder variants let a position count as fillable while a slot is still empty, as
     * isPossibleSelection and typingAddChar test.
     */
    private val numberWithPlaceholderList = numberList.toMutableList()
        .apply {
            add('_')
        }
    /**
     * Chars accepted by a '#' slot: digits, space, '+' and '-'.
     */
    private val numberPlusList = listOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' ', '+', '-', )
    private val numberPlusWithPlaceholderList = numberPlusList.toMutableList()
        .apply {
            add('_')
        }

    override val lengthOfPattern: Int get() {
        return pattern.length
    }

    /**
     * Returns the cursor index to use after the display text changed; selectionText is the text
     * before formatting and selection the raw cursor. The branches are tried in order and the
     * first match wins: step past a digit moved over a separator, snap from the end back to the
     * last reachable position, go forward to the next reachable position, fall back to the last
     * reachable position anywhere, then to the first '_', else keep the cursor. Each branch result
     * is capped at displayText.length.
     */
    override fun getSelection(selection: Int, selectionText: String, displayText: String): Int {
        var cursor = selection
        return try {
            // An empty or all-blank field puts the cursor at 0.
            if (displayText.isBlank()) {
                0
            } else if (didUserTypeNumberOrNumberPlusInFrontOfConstant(
                    cursor,
                    selectionText,
                    displayText,
                    number,
                    numberList
                )
            ) {
                // Example with mask "ßß/ßß": typing '3' at index 2 of "12/__" gives old text
                // "123/__", typingAddChar turns it into "12/3_", and cursor 3 becomes 4, just
                // after the '3'.
                cursor += 1

                if (cursor >= displayText.length) {
                    cursor = displayText.length
                }

                cursor

            } else if (didUserTypeNumberOrNumberPlusInFrontOfConstant(
                    cursor,
                    selectionText,
                    displayText,
                    numberPlus,
                    numberPlusList
                )
            ) {
                cursor += 1

                if (cursor >= displayText.length) {
                    cursor = displayText.length
                }

                cursor

            } else if (isCursorAtEndWithPossibleSelection(cursor, displayText).first) {
                // Only taken when the cursor equals the mask length; the helper is evaluated again
                // here to read the position.
                cursor = isCursorAtEndWithPossibleSelection(cursor, displayText).second

                if (cursor >= displayText.length) {
                    cursor = displayText.length
                }

                cursor

            } else if (hasPossibleSelectionAfterCurrentSelection(cursor, displayText).first) {
                // Searches forward from the cursor, so a cursor inside a run of constants lands on
                // the nearest reachable position at or after it.
                cursor = hasPossibleSelectionAfterCurrentSelection(cursor, displayText).second

                if (cursor >= displayText.length) {
                    cursor = displayText.length
                }
                cursor

            } else if (hasPossibleSelectionBeforeCurrentSelection(displayText).first) {
                // Searches the whole mask from its end and ignores the cursor, so it yields the
                // last reachable position.
                cursor = hasPossibleSelectionBeforeCurrentSelection(displayText).second

                if (cursor >= displayText.length) {
                    cursor = displayText.length
                }
                cursor

            } else if (displayText.contains(placeholder)) {
                // Reached only when no position qualified; the cursor goes to the first empty
                // slot.
                for (i in displayText.indices) {
                    if (displayText[i] == placeholder) {
                        return i
                    }
                }
                -1

            } else {
                cursor
            }
        } catch (e: StringIndexOutOfBoundsException) {
            // Any out-of-range read in the helpers, such as newText[position] when position equals
            // the text length, ends here and resets the cursor to 0.
            AppLogger.e(e)
            0
        }
    }

    /**
     * True when the cursor sits right after a constant, in front of a slot of the given kind that
     * now holds an accepted char, and the old text was longer than the mask, meaning a char was
     * just inserted; the cursor must be above 1 and inside the new text.
     */
    private fun didUserTypeNumberOrNumberPlusInFrontOfConstant(
        cursor: Int,
        oldText: String,
        newText: String,
        typedChar: Char,
        charList: List<Char>
    ): Boolean {
        return 1 < cursor && cursor < newText.length && oldText.length > lengthOfPattern && pattern[cursor - 1] != typedChar && pattern[cursor] == typedChar && charList.contains(
            newText[cursor]
        )
    }

    /**
     * Scans from the mask length down to 0 and returns (true, position) for the first reachable
     * position, else (false, -1).
     */
    private fun hasPossibleSelectionBeforeCurrentSelection(newText: String): Pair<Boolean, Int> {
        var result = Pair(false, -1)

        for (i in lengthOfPattern downTo 0) {
            if (isPossibleSelection(i, newText)) {
                result = Pair(true, i)
                break
            }
        }

        return result
    }

    /**
     * Scans from the cursor up to but not including the mask length, so the end position is never
     * returned here, and a cursor at or past the mask length yields (false, -1).
     */
    private fun hasPossibleSelectionAfterCurrentSelection(
        cursor: Int,
        newText: String
    ): Pair<Boolean, Int> {
        var result = Pair(false, -1)

        for (i in cursor until lengthOfPattern) {
            if (isPossibleSelection(i, newText)) {
                result = Pair(true, i)
                break
            }
        }

        return result
    }

    // A cursor position is possible right after an entered char or in front of a free slot of the pattern
    private fun isPossibleSelection(position: Int, newText: String): Boolean {
        val positionBefore = position - 1

        // A position equal to the text length passes this check, so the later read of
        // newText[position] can go out of range; getSelection catches that.
        if (newText.length < position) {
            return false
        }

        // At the end of the mask the position is reachable only if the last slot holds a char its
        // kind accepts.
        return if (position == pattern.length) {
            positionBefore >= 0 && positionBefore < pattern.length && positionBefore < newText.length &&
                    (pattern[positionBefore] == number && numberList.contains(newText[positionBefore]) || pattern[positionBefore] == numberPlus && numberPlusList.contains(
                        newText[positionBefore]
                    ))

        } else {
            // Position 0 is reachable only when the mask starts with a slot.
            if (positionBefore < 0) {
                if (pattern[0] == number || pattern[0] == numberPlus) {
                    true
                } else {
                    false
                }
            } else if (pattern[positionBefore] == number && numberList.contains(newText[positionBefore])) {
                true
            } else if (pattern[position] == number && numberList.contains(newText[positionBefore]) && numberWithPlaceholderList.contains(
                    newText[position]
                )
            ) {
                true
            } else if (positionBefore - 1 >= 0 && pattern[position] == number && pattern[positionBefore] != number && numberList.contains(
                    newText[positionBefore - 1]
                )
            ) {
                true
            } else if (pattern[positionBefore] == numberPlus && numberPlusList.contains(newText[positionBefore])) {
                true
            } else if (pattern[position] == numberPlus && numberPlusList.contains(newText[positionBefore]) && numberPlusWithPlaceholderList.contains(
                    newText[position]
                )
            ) {
                true
            } else if (positionBefore - 1 >= 0 && pattern[position] == numberPlus && pattern[positionBefore] != numberPlus && numberPlusList.contains(
                    newText[positionBefore - 1]
                )
            ) {
                true
            } else {
                false
            }
        }
    }

    /**
     * Only active when the cursor equals the mask length; it then scans backwards like
     * hasPossibleSelectionBeforeCurrentSelection, otherwise it returns (false, -1).
     */
    private fun isCursorAtEndWithPossibleSelection(
        cursor: Int,
        newText: String
    ): Pair<Boolean, Int> {
        val result = Pair(false, -1)

        if (cursor == lengthOfPattern) {
            for (i in lengthOfPattern downTo 0) {
                if (isPossibleSelection(i, newText)) {
                    return Pair(true, i)
                }
            }
        }

        return result
    }

    /**
     * Null pattern parts give an empty mask. A constant of "\\s" adds one space, and other
     * constants are copied with String.replace, which with String arguments swaps literal
     * substrings rather than regex matches. A regEx part adds 'ß' for "[0-9]" and '#' for the
     * three other listed expressions, and any other regEx adds nothing.
     */
    private fun getPattern(): String {
        val sb = StringBuilder()

        if (patternParts != null) {
            for (part in patternParts) {
                val constant = part.constant
                if (constant != null) {
                    if (constant == "\\s") {
                        sb.append(space)
                    } else {
                        sb.append(
                            constant
                                .replace("[\\s\\d-+]", numberPlus.toString())
                                .replace("\\s", space.toString())
                                .replace("[0-9]", number.toString())
                        )
                    }
                } else if (part.regEx == "[0-9]") {
                    sb.append(number)

                } else if (part.regEx == "[\\s\\d-+]") {
                    sb.append(numberPlus)

                } else if (part.regEx == "[\\p{L}]") {
                    sb.append(numberPlus)

                } else if (part.regEx == "[\\p{L}0-9]") {
                    sb.append(numberPlus)
                }
            }
        }

        return sb.toString()
    }

    /**
     * Empty input is returned unchanged, a mask without any user entry becomes "", and anything
     * else is cleaned for sending.
     */
    override fun parseDisplayToServer(displayText: String): String {
        return if (displayText.isEmpty()) {
            displayText
        } else {
            if (hasNoEntriesOfUser(displayText)) {
                ""
            } else {
                getCleanedText(displayText)
            }
        }
    }

    /**
     * Removes every '_', collapses runs of two or three spaces or slashes to one, and drops one
     * trailing space or '/'. Example: "12/__" becomes "12/" and then "12". Called only after
     * hasNoEntriesOfUser found an entry, so at least one char survives and the last-char read is
     * in range.
     */
    private fun getCleanedText(newText: String): String {
        newText
            .replace(placeholder.toString(), "")
            .replace("   ", " ")
            .replace("  ", " ")
            .replace("///", "/")
            .replace("//", "/")
            .let { cleaned ->
                return if (cleaned[cleaned.length - 1] == ' ' || cleaned[cleaned.length - 1] == '/') {
                    cleaned.substring(0, cleaned.length - 1)
                } else {
                    cleaned
                }
            }
    }

    /**
     * Counts an entry only for a char other than space, '/' or '_' at a slot position of the mask;
     * chars at constant positions or beyond the mask end are ignored, so an untouched mask counts
     * as empty.
     */
    private fun hasNoEntriesOfUser(newText: String): Boolean {
        var result = true
        var pos = 0

        for (character in newText) {
            pos++
            if (character !in listOf(space, '/', placeholder)) {
                when {
                    pattern.getOrNull(pos - 1) == number -> {
                        result = false
                    }
                    pattern.getOrNull(pos - 1) == numberPlus -> {
                        result = false
                    }
                }
            }
        }

        return result
    }

    /**
     * Example with mask "ßß/ßß" of length 5: 7 or more chars reset to "__/__", up to 2 chars are
     * laid out as a server value, 6 chars are an insertion, 3 or 4 chars a deletion, and exactly 5
     * chars pass through unchanged.
     */
    override fun parseToDisplay(typingText: String): String {
        return when {
            isInWrongState(typingText) -> {
                parseServerToDisplay(null)
            }
            typingText.length < pattern.length - 2 -> {
                parseServerToDisplay(typingText)
            }
            typingText.length > pattern.length -> {
                typingAddChar(typingText)
            }
            typingText.length < pattern.length -> {
                typingDeleteChar(typingText)
            }
            else -> {
                typingText
            }
        }
    }

    private fun isInWrongState(text: String): Boolean {
        // More than one char over the mask is not handled as typing, and parseToDisplay replaces
        // it with the empty mask.
        return text.length > pattern.length + 1
    }

    /**
     * With null, empty or non-matching input it emits the empty mask, constants kept and each slot
     * shown as '_'. Otherwise the text is read by mask position, not by slot count: with mask
     * "ßß/ßß", "12" gives "12/__", since text index 2 lines up with the '/' constant and indexes 3
     * and 4 are missing.
     */
    private fun parseServerToDisplay(newText: String?): String {
        val sb = StringBuilder()
        var pos = 0

        if (newText == null || newText.isEmpty() || !isFromServer(newText)) {
            while (pos < pattern.length) {
                when (pattern[pos]) {
                    number -> {
                        sb.append(placeholder)
                    }
                    numberPlus -> {
                        sb.append(placeholder)
                    }
                    else -> {
                        sb.append(pattern[pos])
                    }
                }
                pos++
            }
        } else {
            var num = 0

            while (pos < pattern.length) {
                val maskChar = pattern[pos]
                // num advances on every mask position, constants included, so it always equals
                // pos.
                val value = num++
                if (maskChar == number) {
                    append(value, numberList, newText, sb)
                } else if (maskChar == numberPlus) {
                    append(value, numberPlusList, newText, sb)
                } else {
                    sb.append(maskChar)
                }
                pos++
            }
        }

        return sb.toString()
    }

    /**
     * Checks each char against the slot kind at the same mask position, leaving chars at constant
     * positions unchecked. The text must be no longer than the mask, which parseToDisplay ensures
     * by passing only text shorter than the mask length minus 2.
     */
    private fun isFromServer(newText: String): Boolean {
        var result = true
        var pos = 0

        for (character in newText) {
            if (pattern[pos++] == number) {
                if (!numberList.contains(character)) {
                    result = false
                }
            } else if (pattern[pos - 1] == numberPlus) {
                if (!numberPlusList.contains(character)) {
                    result = false
                }
            }
        }
        return result
    }

    /**
     * A missing or unaccepted char becomes '_' as long as the output is still shorter than the
     * mask.
     */
    private fun append(index: Int, list: List<Char>, newText: String, sb: StringBuilder) {
        val char = newText.getOrNull(index)
        if (char != null && list.contains(char)) {
            sb.append(char)
        } else if (sb.length < pattern.length) {
            sb.append('_')
        }
    }

    /**
     * Handles text one char longer than the mask, read position by position so the last char is
     * dropped. A digit or '_' typed onto a constant is held and written into the next slot, whose
     * own char is then dropped, while the constant stays. Example with mask "ßß/ßß": "123/__"
     * gives "12/3_".
     */
    private fun typingAddChar(text: String): String {
        var holdChar: Char? = null
        val ret = StringBuilder()
        var pos = 0

        for (maskChar in pattern) {
            // In range for every mask position because the text is one char longer than the mask.
            val textChar = text[pos++]

            when (maskChar) {
                number -> {
                    if (holdChar != null) {
                        ret.append(holdChar)
                        holdChar = null
                    } else {
                        ret.append(textChar)
                    }
                }
                numberPlus -> {
                    if (holdChar != null) {
                        ret.append(holdChar)
                        holdChar = null
                    } else {
                        ret.append(textChar)
                    }
                }
                else -> {
                    if (textChar != maskChar && numberWithPlaceholderList.contains(textChar)) {
                        holdChar = textChar
                    }
                    ret.append(maskChar)
                }
            }
        }

        return ret.toString()
    }

    // offset counts how far the typed text lags behind the pattern positions
    private fun typingDeleteChar(text: String): String {
        // Handles text one or two chars shorter than the mask and pulls later chars forward into
        // freed slots. Example with mask "ßß/ßß": deleting '2' from "12/34" gives "1/34"; slot 1
        // sees '/' and takes the next char '3', the '/' position reads '3' again and rewrites slot
        // 1 with it, then slot 3 gets '4' and slot 4 '_', giving "13/4_".
        val ret = StringBuilder()
        var pos = 0
        var offset = 0

        for (maskChar in pattern) {
            val value = pos++
            val newValue = value - offset
            val textChar = if (newValue < text.length) text[newValue] else null

            when (maskChar) {
                number -> {
                    if (typingDeleteCharAppend(ret, text, textChar, newValue, numberList)) {
                        offset++
                    }
                }
                numberPlus -> {
                    if (typingDeleteCharAppend(ret, text, textChar, newValue, numberPlusList)) {
                        offset++
                    }
                }
                else -> {
                    // A stray char at a constant that follows a slot overwrites that slot's
                    // output; ret already holds one char per earlier mask position, so value - 1
                    // indexes it.
                    if (textChar != null && textChar != maskChar && value - 1 >= 0 && (pattern[value - 1] == number || pattern[value - 1] == numberPlus)) {
                        ret.setCharAt(value - 1, textChar)
                    } else if (textChar != null && textChar != maskChar && numberPlusList.contains(textChar)) {
                        val positionBefore = value - 1
                        if (positionBefore >= 0 && pattern[positionBefore] != number && pattern[positionBefore] != numberPlus) {
                            offset++
                        }
                    }
                    ret.append(maskChar)
                }
            }
        }
        return ret.toString()
    }

    /**
     * Fills one slot: a missing char gives '_'; an unaccepted char is skipped in favour of the
     * next text char when that one fits; otherwise the slot gets '_' and true tells the caller to
     * raise offset.
     */
    private fun typingDeleteCharAppend(ret: StringBuilder, text: String, textChar: Char?, value: Int, list: List<Char>): Boolean {
        return when {
            textChar == null -> {
                ret.append(placeholder)
                false
            }
            !list.contains(textChar) -> {
                val newValue = value + 1
                if (newValue < text.length && list.contains(text[newValue])) {
                    ret.append(text[newValue])
                } else {
                    ret.append(placeholder)
                    return true
                }
                false
            }
            else -> {
                ret.append(textChar)
                false
            }
        }
    }
}
