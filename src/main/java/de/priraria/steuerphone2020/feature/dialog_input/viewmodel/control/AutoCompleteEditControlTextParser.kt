package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PatternPartModel
import java.util.LinkedList

/**
 * Formats what is typed into a patterned auto-complete field (e.g. an IBAN) slot by slot, and keeps
 * the cursor next to the character just typed.
 */
class AutoCompleteEditControlTextParser(val patternParts: List<PatternPartModel>?) {

    /**
     * Marker characters for a digit, letter or either slot in the built pattern.
     */
    private val number = 'ß'
    private val letter = '§'
    private val numberOrLetter = '°'
    private val entryList = listOf(number, letter, numberOrLetter)
    private val space = ' '
    /**
     * Must stay below the marker declarations, because getPattern reads them.
     */
    private val pattern: String = getPattern()
    private val numbers = ('0'..'9').toList()
    /**
     * Only uppercase A-Z count as letters.
     */
    private val letters = ('A'..'Z').toList()
    private val numbersAndLetters = numbers + letters

    val lengthOfPattern: Int
        get() = pattern.length

    /**
     * Keeps the corrected cursor inside the display text. When both candidates overrun it, the
     * cursor goes to the end only if the text shrank by at least FAST_DELETE_THRESHOLD characters.
     */
    fun getSelection(textBefore: String?, displayText: String, selectionBefore: Int?): Int {
        val selection = selectionBefore ?: 0
        val selectionText = textBefore ?: ""
        return if (displayText.isEmpty()) {
            0
        } else {
            val newSelection = getCorrectedSelection(displayText, selectionText, selection)
            if (newSelection <= 0) {
                0
            } else if (newSelection <= displayText.length) {
                newSelection
            } else if (selection <= displayText.length) {
                selection
            } else if (selectionText.length - displayText.length >= FAST_DELETE_THRESHOLD) {
                displayText.length
            } else {
                0
            }
        }
    }

    fun parseTypingToDisplay(typingText: String?): String {
        return if (!typingText.isNullOrEmpty()) parse(typingText) else ""
    }

    /**
     * Walks the pattern once. Offset skips typed characters that fit no slot, and the queue holds
     * a character typed where a space belongs until the next slot. Example: pattern "ßß ßß" with
     * "1234" gives "12 34".
     */
    private fun parse(typingText: String): String {
        val stringBuilder = StringBuilder()
        val queue = LinkedList<Char>()
        var j = 0
        val offset = IntArray(1)

        for (i in pattern.indices) {
            val index = j + offset[0]
            // Typed text is used up: flush the characters still waiting in the queue.
            if (index >= typingText.length || index < 0) {
                var action = queue.poll()
                while (action != null) {
                    stringBuilder.append(action)
                    action = queue.poll()
                }
                return stringBuilder.toString()
            }

            val typedChar = typingText[index]
            when (pattern[i]) {
                number -> appendParsed(queue, stringBuilder, typingText, offset, index, typedChar, numbers)
                letter -> appendParsed(queue, stringBuilder, typingText, offset, index, typedChar, letters)
                numberOrLetter -> appendParsed(queue, stringBuilder, typingText, offset, index, typedChar, numbersAndLetters)
                space -> {
                    if (typedChar != space) queue.add(typedChar)
                    stringBuilder.append(pattern[i])
                }
            }
            // Any other pattern character outputs nothing but still consumes the typed character.
            ++j
        }
        return stringBuilder.toString()
    }

    private fun appendParsed(
        queue: LinkedList<Char>,
        stringBuilder: StringBuilder,
        typingText: String,
        counter: IntArray,
        indexInTypingText: Int,
        char: Char,
        characters: List<Char>,
    ) {
        // A queued character that does not fit this slot is discarded.
        val queuedChar = queue.poll()
        if (queuedChar != null) {
            if (queuedChar in characters) {
                stringBuilder.append(queuedChar)
                if (char in characters) {
                    queue.add(char)
                } else {
                    // Queue the next character that fits and count each skipped one into the offset.
                    for (k in indexInTypingText until typingText.length) {
                        if (typingText[k] in characters) {
                            queue.add(typingText[k])
                            break
                        }
                        ++counter[0]
                    }
                }
            } else if (char in characters) {
                stringBuilder.append(char)
            }
        } else if (char in characters) {
            stringBuilder.append(char)
        } else {
            for (k in indexInTypingText until typingText.length) {
                if (typingText[k] in characters) {
                    stringBuilder.append(typingText[k])
                    break
                }
                ++counter[0]
            }
        }
    }

    private fun getPattern(): String {
        val stringBuilder = StringBuilder()
        patternParts?.forEach {
            // maxQuantifier repeats the part. Null or unparseable means once, zero or less none.
            val count = it.maxQuantifier?.toIntOrNull()
            if (count != null) {
                repeat(count) { _ -> getPatternPart(stringBuilder, it) }
            } else {
                getPatternPart(stringBuilder, it)
            }
        }
        return stringBuilder.toString()
    }

    private fun getPatternPart(builder: StringBuilder, patternPartModel: PatternPartModel) {
        if (patternPartModel.constant != null) {
            // The constant \s becomes a space slot instead of literal text.
            builder.append(if (patternPartModel.constant == "\\s") space.toString() else patternPartModel.constant)
        } else {
            val key = when (patternPartModel.regEx) {
                "[0-9]" -> number
                "[\\p{L}]" -> letter
                "[\\p{L}0-9]" -> numberOrLetter
                else -> null
            }
            // Unknown regular expressions take no position in the pattern.
            if (key != null) builder.append(key)
        }
    }

    /**
     * When the text grows, the cursor moves past one entry slot or two positions. When it shrinks,
     * it moves back one or two, depending on the slot two places back. If the display is full
     * after shrinking, the cursor goes to the end.
     */
    private fun getCorrectedSelection(displayText: String, selectionText: String, correctedSelection: Int): Int {
        var selection = correctedSelection
        if (displayText.length < selectionText.length && displayText.length == pattern.length) {
            selection = displayText.length
        } else if (displayText.length > selectionText.length) {
            if (pattern.length > correctedSelection && entryList.contains(pattern[correctedSelection])) {
                ++selection
            } else {
                selection += 2
            }
        } else if (displayText.length < selectionText.length) {
            selection -= 2
            selection = if (selection < 0 || !entryList.contains(pattern[selection])) {
                correctedSelection - 2
            } else {
                correctedSelection - 1
            }
        }
        return selection
    }

    companion object {
        private const val FAST_DELETE_THRESHOLD = 4
    }
}
