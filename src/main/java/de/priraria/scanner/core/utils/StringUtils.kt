/*
 * Splits text into words, then counts or tests the words of at least MIN_LENGTH_OF_TEXT
 * characters.
 */
package de.priraria.scanner.core.utils

import android.text.Html
import android.text.Spanned

const val MIN_LENGTH_OF_TEXT = 1

fun String.countWords(): Int {
    val MIN_LENGTH = MIN_LENGTH_OF_TEXT

    return getWords().filter { it.length >= MIN_LENGTH }.size
}

fun String.fromHtml(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)


fun String.getWords(): List<String> {
    // Characters other than word characters and the space are deleted before splitting on
    // whitespace. Runs of spaces yield empty entries that the length filter drops, so "" counts 0.
    return trim().replace("[^\\w\\d ]".toRegex(), "").split("\\s".toRegex())
}

fun String.hasValidWord(): Boolean {
    val MIN_LENGTH = MIN_LENGTH_OF_TEXT

    return getWords().any { it.length >= MIN_LENGTH }
}

fun List<String>.hasValidWord(): Boolean {
    val MIN_LENGTH = MIN_LENGTH_OF_TEXT

    return any { it.length >= MIN_LENGTH }
}

fun List<String>.countWords(): Int {
    val MIN_LENGTH = MIN_LENGTH_OF_TEXT

    return filter { it.length >= MIN_LENGTH }.size
}
