/*
 * Formats typed text against an input mask and corrects the cursor after reformatting. The mask is
 * built once at construction from patternParts. Each part adds either a literal constant or a
 * marker for a digit, letter or digit-or-letter slot, repeated maxQuantifier times. parseToDisplay
 * walks the mask, fills each slot with the next fitting typed character, skips characters that do
 * not fit and writes the mask's spaces. getSelection then shifts the cursor over inserted or
 * removed separators. parseDisplayToServer returns the display text unchanged.
 */
package de.priraria.steuerphone.global.parser.impl

import de.priraria.core.network.api.modules.dialog.entities.PatternPartResult
import java.util.LinkedList
import kotlin.jvm.internal.Ref

class AutoCompleteEditControlTextParser(val patternParts: List<PatternPartResult>?) : IStringParser {

    /**
     * These marker characters are only compared against the mask and are never written to the
     * display.
     */
    private val number = 'ß'
    private val letter = '§'
    private val numberOrLetter = '°'
    /**
     * getCorrectedSelection uses this to tell input slots from literal separators.
     */
    private val entryList = listOf(number, letter, numberOrLetter)
    private val space = ' '
    /**
     * This must stay below the marker fields, because property initializers run in order and
     * getPattern reads number, letter, numberOrLetter and space.
     */
    private val pattern: String = this.getPattern()
    private val numbers = listOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')
    /**
     * Only uppercase A–Z count, so lowercase or accented letters never fill a letter slot and are
     * skipped.
     */
    private val letters =
        listOf('A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z')
    private val numbersAndLetters = listOf(
        '0',
        '1',
        '2',
        '3',
        '4',
        '5',
        '6',
        '7',
        '8',
        '9',
        'A',
        'B',
        'C',
        'D',
        'E',
        'F',
        'G',
        'H',
        'I',
        'J',
        'K',
        'L',
        'M',
        'N',
        'O',
        'P',
        'Q',
        'R',
        'S',
        'T',
        'U',
        'V',
        'W',
        'X',
        'Y',
        'Z',
    )

    override val lengthOfPattern: Int get() {
        return this.pattern.length
    }

    /**
     * Returns 0 for empty display text. Otherwise the corrected position is clamped. Anything at
     * or below 0 gives 0. If the corrected position is past the end, the raw selection is used if
     * it fits. Failing that, a shrink of at least fastDeleteThreshold characters puts the cursor
     * at the end, and anything else gives 0.
     */
    override fun getSelection(selection: Int, selectionText: String, displayText: String): Int {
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
            } else if (selectionText.length - displayText.length >= fastDeleteThreshold) {
                displayText.length
            } else {
                0
            }
        }
    }

    override fun parseDisplayToServer(displayText: String): String {
        return displayText
    }

    override fun parseToDisplay(typingText: String): String {
        return if (typingText != "") {
            parse(typingText)
        } else {
            ""
        }
    }

    /**
     * Example: the mask "ßß ßß" with input "1234" gives "1", "2", a space with '3' queued, then
     * '3' with '4' queued. The input then runs out, the queue is flushed, and the result is "12
     * 34". A null or empty patternParts gives an empty mask, so the result is always "".
     */
    private fun parse(typingText: String): String {
        val stringBuilder = StringBuilder()
        val queue = LinkedList<Char>()
        var j = 0
        // This offset is shared with appendParsed, which raises it for each typed character it
        // skips, so later reads move past those characters.
        val offset = Ref.IntRef()

        for (i in this.pattern.indices) {
            val index = j + offset.element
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
            if (this.pattern[i] == this.number) {
                this.appendParsed(queue, stringBuilder, typingText, offset, index, typedChar, numbers)
            } else if (this.pattern[i] == this.letter) {
                this.appendParsed(queue, stringBuilder, typingText, offset, index, typedChar, letters)
            } else if (this.pattern[i] == this.numberOrLetter) {
                this.appendParsed(queue, stringBuilder, typingText, offset, index, typedChar, numbersAndLetters)
            } else if (this.pattern[i] == this.space) {
                // A non-space typed at a space position is kept for the next slot. Any other mask
                // character appends nothing but still consumes one typed position.
                if (typedChar != this.space) {
                    queue.add(typedChar)
                }

                stringBuilder.append(this.pattern[i])
            }
            ++j
        }

        // Reached only when the mask ends first; characters still queued are dropped, which caps
        // the output at the mask's length.
        return stringBuilder.toString()
    }

    private fun appendParsed(
        queue: LinkedList<Char>,
        stringBuilder: StringBuilder,
        typingText: String,
        counter: Ref.IntRef,
        indexInTypingText: Int,
        char: Char,
        characters: List<Char>,
    ) {
        // A character queued by an earlier separator fills this slot first, and the current
        // character is carried into the queue in its place.
        val queuedChar = queue.poll()
        if (queuedChar != null) {
            if (queuedChar in characters) {
                stringBuilder.append(queuedChar)
                if (char in characters) {
                    queue.add(char)
                } else {
                    // The current character does not fit, so the next fitting character is queued
                    // and every character skipped on the way raises the offset.
                    for (k in indexInTypingText until typingText.length) {
                        if (typingText[k] in characters) {
                            queue.add(typingText[k])
                            break
                        }

                        ++counter.element
                    }
                }
            } else if (char in characters) {
                stringBuilder.append(char)
            }
        } else if (char in characters) {
            stringBuilder.append(char)
        } else {
            // Example: for a digit slot with input "a5", 'a' is skipped (offset 1) and '5' is
            // appended, so the next read starts at index 2.
            for (j in indexInTypingText until typingText.length) {
                if (typingText[j] in characters) {
                    stringBuilder.append(typingText[j])
                    break
                }

                ++counter.element
            }
        }
    }

    /**
     * A part repeats maxQuantifier times. A null or unparsable quantifier adds it once, and 0 or a
     * negative count adds it zero times; for example, quantifier "3" with regex "[0-9]" gives
     * "ßßß".
     */
    private fun getPattern(): String {
        val stringBuilder = StringBuilder()
        patternParts?.forEach {
            try {
                val count = it.maxQuantifier?.toInt()
                if (count != null) {
                    var i = 0
                    while (i < count) {
                        this.getPatternPart(stringBuilder, it)
                        ++i
                    }
                } else {
                    this.getPatternPart(stringBuilder, it)
                }
            } catch (e: NumberFormatException) {
                this.getPatternPart(stringBuilder, it)
            }
        }

        return stringBuilder.toString()
    }

    /**
     * A constant takes priority over regEx and is appended as is, possibly several characters
     * long; only the constant "\\s" becomes a single space.
     */
    private fun getPatternPart(builder: StringBuilder, patternPartModel: PatternPartResult) {
        if (patternPartModel.constant != null) {
            if (patternPartModel.constant == "\\s") {
                builder.append(space)
            } else {
                builder.append(patternPartModel.constant)
            }
        } else {
            @Suppress("SpellCheckingInspection")
            val key = when (patternPartModel.regEx) {
                "[0-9]" -> this.number
                "[\\p{L}]" -> this.letter
                "[\\p{L}0-9]" -> this.numberOrLetter
                else -> null
            }
            // A regex other than the three recognized forms adds nothing to the mask.
            if (key != null) {
                builder.append(key)
            }
        }
    }

    /**
     * When the display fills the mask and is shorter than selectionText, the cursor goes to the
     * end. When it is longer, the cursor moves +1 on a slot marker and +2 otherwise; for example,
     * with mask "ßß ßß" the cursor moves 2→4 past the space. When it is shorter, the cursor moves
     * −1 if the position two back is a slot and −2 otherwise. Equal lengths leave the cursor
     * unchanged.
     */
    private fun getCorrectedSelection(displayText: String, selectionText: String, correctedSelection: Int): Int {
        var selection = correctedSelection
        if (displayText.length < selectionText.length && displayText.length == pattern.length) {
            selection = displayText.length
        } else if (displayText.length > selectionText.length) {
            if (pattern.length > correctedSelection && this.entryList.contains(pattern[correctedSelection])) {
                ++selection
            } else {
                selection += 2
            }
        } else if (displayText.length < selectionText.length) {
            selection -= 2
            if (selection < 0 || selection >= pattern.length || !this.entryList.contains(pattern[selection])) {
                selection = correctedSelection - 2
            } else {
                selection = correctedSelection - 1
            }
        }
        return selection
    }

    companion object {
        /**
         * The minimum number of characters removed at once for getSelection to move an
         * out-of-range cursor to the end instead of 0.
         */
        private const val fastDeleteThreshold = 4
    }
}
