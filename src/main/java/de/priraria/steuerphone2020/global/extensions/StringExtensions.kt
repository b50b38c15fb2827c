/*
 * Helpers on strings for backslash-separated dialog paths, guide HTML cleanup, date parsing, URL
 * parts and search-term highlighting. The path helpers all build on getDialogPathParts:
 * getParentPath, isRootDialogPath and the list-box checks count or rejoin the parts from that one
 * split. None keep state; each returns a new value or a flag from its receiver.
 */
package de.priraria.steuerphone2020.global.extensions

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.core.text.HtmlCompat
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Treats the literal text "null" like a real null and returns an empty string for both.
 */
fun String?.stripNull(): String = if ("null" == this || this == null) "" else this

fun String?.removeEuroTableHelperTag(): String =
    if ("null" == this || this == null) "" else this.replace("EURO_TABLE_EDIT_VIEW_CONTAINER_TAG", "")

/**
 * Returns the text before the first "[", or the whole string if there is none.
 */
fun String?.extractRootDialogName(): String? = this?.split("[")?.firstOrNull()

/**
 * A path is root when it has no backslash, so it splits into exactly one part; null is never root.
 */
fun String?.isRootDialogPath(): Boolean {
    return if (this == null) false
    else getDialogPathCount() == 1
}

fun String.getDialogPathParts(): List<String> = this.split("\\")

/**
 * Rejoins all parts but the last with backslashes, e.g. "A\B\C" gives "A\B"; a one-part path is
 * returned unchanged.
 */
fun String.getParentPath(): String =
    this.getDialogPathParts().takeIf { it.size > 1 }?.let { parts ->
        StringBuilder().also { mainStringBuilder ->
            for (i in 0 until parts.size - 1) {
                mainStringBuilder.append(parts[i])
                if (i < parts.size - 2) mainStringBuilder.append("\\")
            }
        }.toString()
    } ?: this

fun String.getDialogPathCount(): Int = this.getDialogPathParts().size


fun String.removeLastPathPartIfIsListBox(): String {
    val pathParts = getDialogPathParts()
    // A last part holding both "{" and "}" counts as a list box and is dropped, e.g. "A\B{1}"
    // gives "A".
    return if (pathParts.last().isListBoxPath()) {
        StringBuilder().also { mainStringBuilder ->
            val parentParts = pathParts.dropLast(1)
            parentParts.forEachIndexed { index, part ->
                mainStringBuilder.append(part)
                if (index != parentParts.lastIndex)
                    mainStringBuilder.append("\\")
            }
        }.toString()
    } else this
}

fun String.isListBoxPath(): Boolean {
    return getDialogPathParts().last()
        .let { lastPathPart -> lastPathPart.contains("{") && lastPathPart.contains("}") }
}

fun String.removeWhiteSpaces(): String = this.replace("\\s+".toRegex(), "")

fun String.getMainUrl(): String = "^https?:\\/\\/[^#?\\/]+".toRegex().find(this)?.value ?: ""

fun String.parseForGuide(addNewLineAtEnd: Boolean = false): String = this
    .replace("<p>".toRegex(), "")
    .replace("</p>".toRegex(), "<br><br>")
    .replace("</ p>".toRegex(), "<br><br>")
    .replace("<br><br><br>".toRegex(), "<br><br>")
    .let {
        // Without the flag, a trailing "<br><br>" (8 characters) is cut off; with it, text not
        // ending in one gets two newline characters appended.
        if (!addNewLineAtEnd && it.endsWith("<br><br>"))
            it.substring(0, it.length - 8)
        else if (addNewLineAtEnd && !it.endsWith("<br><br>"))
            "$it\n\n"
        else
            it
    }


/**
 * Example: "dd.MM.yyyy" becomes "tt.MM.jjjj".
 */
fun String.mapDateToGermanFormat(): String = this.replace("d", "t").replace("y", "j")
/**
 * A null pattern throws at the !! and, like any parse failure, falls through to "dd.MM.yyyy" and
 * then "dd.MM.", giving null if all three fail.
 */
fun String.parseToDate(pattern: String? = null): Date? = try {
    SimpleDateFormat(pattern!!).parse(this)
} catch (e: Exception) {
    try {
        SimpleDateFormat("dd.MM.yyyy").parse(this)
    } catch (e1: Exception) {
        try {
            SimpleDateFormat("dd.MM.").parse(this)
        } catch (e2: Exception) {
            null
        }
    }
}

/**
 * Splitting yields one more part than there are separators, e.g. "a,b,c" with "," gives 3 parts,
 * so number 1 returns true.
 */
fun String.containsMoreThen(str: String, number: Int): Boolean = this.split(str).size > number + 1

/**
 * Takes the first slash-enclosed year starting with 20, e.g. ".../2021/..." gives 2021; null when
 * none is found.
 */
fun String.extractYearFromUrl(): Int? = Pattern.compile("/20\\d{2}/")
    .matcher(this)
    .takeIf { it.find() }
    ?.let { matcher ->
        matcher.group(0)?.replace("/", "")
    }?.toInt()

fun String.containsPunishableByLoginError(): Boolean {
    val punishableByLoginErrors = listOf(
        "Keine SP-SessionId im restState",
        "DialogPath",
        "Es liegt kein Dialog auf dem Stack",
        "Im RestState ist bereits eine Session verlinkt"
    )
    // Both sides are lowercased, so this is a case-insensitive substring match against any listed
    // message.
    return punishableByLoginErrors.any { lowercase().contains(it.lowercase()) }
}

fun String.highlightMatchingTextIn(originalText: String): CharSequence {
    val htmlText: Spanned = HtmlCompat.fromHtml(originalText, HtmlCompat.FROM_HTML_MODE_COMPACT)
    // NFKD decomposition plus removal of combining marks lets "ü" match "u"; both texts are folded
    // the same way.
    val match: String = Normalizer.normalize(this, Normalizer.Form.NFKD)
        .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
        .lowercase(Locale.GERMAN)
    val mainText: String = Normalizer.normalize(htmlText, Normalizer.Form.NFKD)
        .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
        .lowercase(Locale.GERMAN)
    var result: CharSequence = htmlText
    var startIndexOfMatch: Int = mainText.indexOf(match)
    if (startIndexOfMatch >= 0 && match != "") {
        val builder = SpannableString(htmlText)
        while (startIndexOfMatch >= 0) {
            val start = startIndexOfMatch.coerceAtMost(htmlText.length)
            val end = (startIndexOfMatch + this.length).coerceAtMost(htmlText.length)
            builder.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The next search starts at this match's end, so overlapping hits are not bolded.
            startIndexOfMatch = mainText.indexOf(match, end)
        }
        result = builder
    }
    return result
}

fun String.extractOnlyDigits() = listOf('0','1','2','3','4','5','6','7','8','9')
    .let { digits ->
        java.lang.StringBuilder().also { sb ->
            for (i in 0 until this.length) {
                val digit = this[i]
                if(digits.contains(digit)) sb.append(digit)
            }
        }.toString()
    }


/**
 * Returns null for a null, empty or whitespace-only string, otherwise the string itself.
 */
fun String?.toStringIfNotBlank() = this.takeIf { !it.isNullOrBlank() }
