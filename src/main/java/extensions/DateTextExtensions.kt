package extensions

/** The separator of a date pattern: its first '.', '/' or ','; '.' when it has none. */
fun String.getSeparator(): Char = firstOrNull { it == '.' || it == '/' || it == ',' } ?: '.'

/** The positions of the separator in a pattern, e.g. [2, 5] for '.' in "dd.MM.yyyy". */
fun String.getSeparatorIndices(separator: Char): List<Int> = indices.filter { this[it] == separator }

/** The text with the char put in before the position. */
fun String.insertCharAt(char: Char, index: Int): String = StringBuilder(this).insert(index, char).toString()

/** Each of the first [replaceOnCount] separators that match [replaceRegex] becomes [replaceWith]. */
fun replaceSeparators(text: String, replaceRegex: Regex, replaceWith: Char, replaceOnCount: Int): String {
    var count = 0
    return replaceRegex.replace(text) { match ->
        if (count++ < replaceOnCount) replaceWith.toString() else match.value
    }
}
