/*
 * Converts a pattern-constrained text field between three forms: the server value, a masked
 * display string and the raw text after a keystroke. getPattern turns the PatternPartModel list
 * into a mask where 'ß' marks a digit slot, '#' marks a digit/space/plus/minus slot and any other
 * character is a fixed literal. Display strings have exactly the mask's length, with each slot
 * holding an accepted character or '_'. parseTypingToDisplay uses the typed text's length against
 * the mask length to choose reset, insert, delete or re-parse. parseDisplayToServer strips the
 * mask filler again, and getAllowedSelection keeps the cursor on a slot position.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PatternPartModel

@Suppress("TooManyFunctions")
class StringEditControlTextParser(val patternParts: List<PatternPartModel>?) {

    private val number = 'ß' // Can handle only pattern [0-9]
    private val numberPlus = '#' // Can handle only pattern  [\s\d-+]
    private val space = ' ' // Can handle only pattern \s
    private val placeholder = '_'

    /**
     * Kotlin runs property initializers in declaration order, so this must stay below number,
     * numberPlus and space, which getPattern reads.
     */
    private val pattern: String = getPattern()

    private val numberList: List<Char> = listOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')
    private val numberWithPlaceholderList: List<Char> =
        listOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', placeholder)
    private val numberPlusList: List<Char> =
        listOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' ', '+', '-')
    private val numberPlusWithPlaceholderList: List<Char> =
        listOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' ', '+', '-', placeholder)

    /**
     * Builds a display string from server text: null, empty or non-conforming input yields an
     * empty mask, otherwise each slot takes the matching server character or '_'. Example with
     * mask "ßß/ß": "12" gives "12/_", and null gives "__/_".
     */
    private fun parseServerToDisplay(serverText: String?): String {
        val sb = StringBuilder()
        if (serverText.isNullOrEmpty() || !isFromServer(serverText)) {
            pattern.forEach { char ->
                if (char == number || char == numberPlus) {
                    sb.append(placeholder)
                } else {
                    sb.append(char)
                }
            }
        } else {
            // Checks the server character at the same index as the slot; a missing or disallowed
            // character becomes '_' while the builder is still shorter than the mask.
            val replaceFunction = { index: Int, rules: List<Char> ->
                val charToReplace = if (serverText.length > index) serverText[index] else null
                if (charToReplace != null && rules.contains(charToReplace)) {
                    sb.append(charToReplace)
                } else if (sb.length < pattern.length) {
                    sb.append(placeholder)
                }
            }

            pattern.forEachIndexed { index, char ->
                when (char) {
                    number -> replaceFunction(index, numberList)
                    numberPlus -> replaceFunction(index, numberPlusList)
                    else -> sb.append(char)
                }
            }
        }
        return sb.toString()
    }

    /**
     * Accepts the text only if every character at a slot index is allowed for that slot;
     * characters at literal positions are not checked.
     */
    private fun isFromServer(serverText: String): Boolean {
        var result = true
        val checkFunc = { rules: List<Char>, c: Char ->
            if (!rules.contains(c)) result = false
        }
        serverText.forEachIndexed { index, c ->
            val parser = pattern[index]
            when (parser) {
                number -> checkFunc(numberList, c)
                numberPlus -> checkFunc(numberPlusList, c)
            }
        }
        return result
    }

    /**
     * Classifies the edit by length, with a mask length of 4 in this example: 6 or more resets to
     * an empty mask, 0 or 1 is re-parsed as server text, 5 is treated as one inserted character, 2
     * or 3 as a deletion, and exactly 4 is returned unchanged.
     */
    fun parseTypingToDisplay(typingText: String?): String? {
        return if (typingText == null || isInWrongState(typingText)) {
            parseServerToDisplay(null)
        } else if (typingText.length < pattern.length - 2) {
            parseServerToDisplay(typingText)
        } else if (typingText.length > pattern.length) {
            typingAddChar(typingText)
        } else if (typingText.length < pattern.length) {
            typingDeleteChar(typingText)
        } else {
            typingText
        }
    }

    /**
     * Returns "" when no slot holds a real value, meaning every slot character is a space, '/' or
     * '_'. Otherwise it removes '_', collapses runs of spaces and slashes and drops one trailing
     * space or slash. Example: "12/_" becomes "12/" and then "12".
     */
    fun parseDisplayToServer(displayText: String?): String {
        if (displayText == null) {
            return ""
        }

        var result = true
        displayText.forEachIndexed { index, char ->
            if (char != space && char != '/' && char != placeholder &&
                (pattern[index] == number || pattern[index] == numberPlus)
            ) {
                result = false
            }
        }

        if (result) {
            return ""
        }

        return displayText
            .replace(placeholder.toString(), "")
            .replace("   ", " ")
            .replace("  ", " ")
            .replace("///", "/")
            .replace("//", "/")
            .let {
                if (it[it.length - 1] == ' ' || it[it.length - 1] == '/') {
                    it.substring(0, it.length - 1)
                } else {
                    it
                }
            }
    }

    /**
     * Returns the cursor index to use after an edit. If an insertion lands on the first slot after
     * a literal and that slot already holds a valid character, it moves one step past it. If the
     * cursor is at the end, it searches backwards for an allowed position. Otherwise it searches
     * forward from the cursor, then backwards from the end, and finally keeps the selection. An
     * out-of-range index falls back to 0.
     */
    @Suppress("NestedBlockDepth")
    fun getAllowedSelection(selection: Int, changedText: String?, displayText: String?): Int {
        if (displayText == null) {
            return 0
        }

        val size = pattern.length

        try {
            // Skip space bevor first number and set it to the first number
            if (changedText != null && selection > 1 && selection < displayText.length &&
                changedText.length > size &&
                pattern[selection - 1] != number && pattern[selection] == number &&
                numberList.contains(displayText[selection])
            ) {
                val index = selection + 1
                return if (index >= displayText.length) {
                    displayText.length
                } else {
                    index
                }
            } else if (changedText != null && selection > 1 && selection < displayText.length &&
                changedText.length > size &&
                pattern[selection - 1] != numberPlus && pattern[selection] == numberPlus &&
                numberPlusList.contains(displayText[selection])
            ) {
                val index = selection + 1
                return if (index >= displayText.length) {
                    displayText.length
                } else {
                    index
                }
            }

            // At the end of the mask, step back to the last allowed position instead of scanning
            // forward from there.
            if (selection == size) {
                for (i in size downTo 0) {
                    if (isPossibleSelection(i, displayText)) {
                        return if (i >= displayText.length) {
                            displayText.length
                        } else {
                            i
                        }
                    }
                }
            }

            for (i in selection until size) {
                if (isPossibleSelection(i, displayText)) {
                    return if (i >= displayText.length) {
                        displayText.length
                    } else {
                        i
                    }
                }
            }

            for (i in size downTo 0) {
                if (isPossibleSelection(i, displayText)) {
                    return if (i >= displayText.length) {
                        displayText.length
                    } else {
                        i
                    }
                }
            }

            return selection
        } catch (ex: StringIndexOutOfBoundsException) {
            return 0
        }
    }

    /**
     * Text two or more characters longer than the mask cannot come from a single keystroke, so the
     * caller resets the field.
     */
    private fun isInWrongState(typingText: String): Boolean {
        return typingText.length > pattern.length + 1
    }

    /**
     * A cursor index is allowed when the character before it fills a slot, when it sits on a slot
     * right after a filled character, or when it is the first slot after a literal that follows a
     * filled character. Index 0 is allowed only if the mask starts with a slot, and the end index
     * only if the last slot is filled.
     */
    private fun isPossibleSelection(index: Int, displayText: String): Boolean {
        val bevorIndex = index - 1
        val length = displayText.length

        if (length < index) {
            return false
        } else if (index == pattern.length) {
            return bevorIndex >= 0 && bevorIndex < pattern.length && bevorIndex < displayText.length &&
                ((pattern[bevorIndex] == number && numberList.contains(displayText[bevorIndex])) ||
                    (pattern[bevorIndex] == numberPlus && numberPlusList.contains(displayText[bevorIndex])))
        } else if (bevorIndex < 0) {
            if (pattern[0] == number) {
                return true
            } else if (pattern[0] == numberPlus) {
                return true
            }
        } else {
            if (pattern[bevorIndex] == number &&
                numberList.contains(displayText[bevorIndex])
            ) {
                return true
            } else if (pattern[index] == number &&
                numberList.contains(displayText[bevorIndex]) &&
                numberWithPlaceholderList.contains(displayText[index])
            ) {
                return true
            } else if (bevorIndex - 1 >= 0 && pattern[index] == number &&
                pattern[bevorIndex] != number &&
                numberList.contains(displayText[bevorIndex - 1])
            ) {
                return true
            } else if (pattern[bevorIndex] == numberPlus &&
                numberPlusList.contains(displayText[bevorIndex])
            ) {
                return true
            } else if (pattern[index] == numberPlus &&
                numberPlusList.contains(displayText[bevorIndex]) &&
                numberPlusWithPlaceholderList.contains(displayText[index])
            ) {
                return true
            } else if (bevorIndex - 1 >= 0 && pattern[index] == numberPlus &&
                pattern[bevorIndex] != numberPlus && numberPlusList.contains(displayText[bevorIndex - 1])
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Only constants and the regexes "[0-9]" and "[\s\d-+]" contribute to the mask; a part with
     * any other regEx adds nothing, and a null list gives an empty mask. The constant "\s" becomes
     * a single space, and any other constant has those regex tokens replaced textually by their
     * markers.
     */
    private fun getPattern(): String {
        val sb = StringBuilder()
        patternParts?.forEach { patternPart ->
            val constant = patternPart.constant
            if (constant != null) {
                if (constant == "\\s") {
                    sb.append(space)
                } else {
                    sb.append(
                        constant.replace("[\\s\\d-+]", numberPlus.toString())
                            .replace("\\s", space.toString())
                            .replace("[0-9]", number.toString())
                    )
                }
            } else {
                if (patternPart.regEx == "[0-9]") {
                    sb.append(number)
                } else if (patternPart.regEx == "[\\s\\d-+]") {
                    sb.append(numberPlus)
                }
            }
        }
        return sb.toString()
    }

    /**
     * Rebuilds the mask from text that has one extra character, reading only the first mask-length
     * characters. A digit typed onto a literal position is held back and placed into the next
     * slot. Example with mask "ßß/ß": "123/_" gives "12/" plus the held '3', so the result is
     * "12/3".
     */
    private fun typingAddChar(typingText: String): String {
        var skippedChar: Char? = null

        val builder = StringBuilder()
        var textIndex = 0
        pattern.forEach { parser ->
            val char = typingText[textIndex]
            textIndex++
            if (parser == number || parser == numberPlus) {
                if (skippedChar != null) {
                    builder.append(skippedChar)
                    skippedChar = null
                } else {
                    builder.append(char)
                }
            } else if (char != parser && numberWithPlaceholderList.contains(char)) {
                builder.append(parser)
                skippedChar = char
            } else {
                builder.append(parser)
            }
        }
        return builder.toString()
    }

    /**
     * Rebuilds the mask from shorter text. A slot that receives an invalid character takes the
     * next valid one instead, or '_' while shifting the read offset. A slot past the end of the
     * text becomes '_'. Example with mask "ßß/ß": "1/3" gives "13/_".
     */
    private fun typingDeleteChar(typingText: String): String {
        var placeholderSkipped = 0
        val sb = StringBuilder()
        val replaceFunction = { char: Char?, index: Int, rules: List<Char> ->
            if (char == null) {
                sb.append(placeholder)
            } else if (!rules.contains(char)) {
                val afterIndex = index + 1
                if (afterIndex < typingText.length && rules.contains(typingText[afterIndex])) {
                    sb.append(typingText[afterIndex])
                } else {
                    sb.append(placeholder)
                    placeholderSkipped++
                }
            } else {
                sb.append(char)
            }
        }

        pattern.forEachIndexed { index, parser ->
            val dynamicIndex = index - placeholderSkipped
            val charToReplace = if (dynamicIndex < typingText.length) typingText[dynamicIndex] else null
            when (parser) {
                number -> replaceFunction(charToReplace, dynamicIndex, numberList)
                numberPlus -> replaceFunction(charToReplace, dynamicIndex, numberPlusList)
                else -> {
                    val bevorIndex = index - 1
                    if (charToReplace != null && charToReplace != parser && bevorIndex >= 0 &&
                        (pattern[bevorIndex] == number || pattern[bevorIndex] == numberPlus)
                    ) {
                        // A value found at a literal position is pulled back into the preceding
                        // slot so the literal stays fixed.
                        sb.setCharAt(bevorIndex, charToReplace)
                    } else if (charToReplace != null && charToReplace != parser &&
                        numberPlusList.contains(charToReplace) && bevorIndex >= 0 &&
                        (pattern[bevorIndex] != number && pattern[bevorIndex] != numberPlus)
                    ) {
                        placeholderSkipped++
                    }
                    sb.append(parser)
                }
            }
        }

        return sb.toString()
    }

    fun getLengthOfPattern(): Int = pattern.length
}
