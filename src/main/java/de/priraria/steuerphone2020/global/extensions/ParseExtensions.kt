/*
 * Converts server HTML into styled Android text, and converts dates between the dd.MM.yyyy server
 * form, Date objects and calendar values. fromHtml first swaps icon placeholders for img tags via
 * replaceIconTag, then parses the result with HtmlCompat and an ImageGetter. When a context is
 * given, it also replaces every BulletSpan with an ImprovedBulletSpan; fromHtmlAndAddAsterisk
 * builds on fromHtml. The date functions use the German locale, and the parse functions return
 * null instead of throwing when input does not match.
 */
package de.priraria.steuerphone2020.global.extensions

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.BulletSpan
import android.text.style.ForegroundColorSpan
import android.widget.DatePicker

import androidx.core.text.HtmlCompat

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.util.ImprovedBulletSpan

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Appends one asterisk after the parsed HTML and colours only that asterisk with asterixColor,
 * which is used directly as a colour value. It then paints the whole text, asterisk included, with
 * the background looked up from the textBackgroundColor resource id. fromHtml is called without a
 * context here, so bullets keep the default BulletSpan look.
 */
fun String.fromHtmlAndAddAsterisk(
    context: Context,
    asterixColor: Int,
    textBackgroundColor: Int = R.color.white
): Spannable {
    val spannableStringBuilder = SpannableStringBuilder()
    spannableStringBuilder.append(this.fromHtml())
    // The length is read before appending, so the asterisk span covers exactly one character, from
    // indexOfAppendix to endOfAppendix.
    val indexOfAppendix = spannableStringBuilder.length
    spannableStringBuilder.append("*")
    val endOfAppendix = spannableStringBuilder.length
    spannableStringBuilder.setSpan(
        ForegroundColorSpan(asterixColor),
        indexOfAppendix,
        endOfAppendix,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    spannableStringBuilder.setSpan(
        BackgroundColorSpan(context.resources.getColor(textBackgroundColor, context.theme)),
        0, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannableStringBuilder
}


/**
 * These are the src values that replaceIconTag writes into img tags, and ImageGetter receives them
 * as the image source to resolve.
 */
const val BLUE_TAG = "vast_blue"
const val FILLED_TAG = "filled"
const val GENERATED_TAG = "generated"
const val ERROR_TAG = "error"
const val HINT_TAG = "hint"
const val DEFAULT_TAG = "default"
const val DUE_TAG = "due_16"

// Turns the icon placeholders into img tags whose sources are resolved by ImageGetter
fun String.replaceIconTag() =
    this.replace("<ICON-REPLACEMENT-TAG-ES_VAST/>", "<img src=$BLUE_TAG>")
            .replace("<ICON-REPLACEMENT-TAG-ES_FILLED/>", "<img src=$FILLED_TAG>")
            .replace("<ICON-REPLACEMENT-TAG-ES_GENERATED/>", "<img src=$GENERATED_TAG>")
            .replace("<ICON-REPLACEMENT-TAG-ES_ERROR/>", "<img src=$ERROR_TAG>")
            .replace("<ICON-REPLACEMENT-TAG-ES_HINT/>", "<img src=$HINT_TAG>")
            .replace("<ICON-REPLACEMENT-TAG-ES_DEFAULT/>", "<img src=$DEFAULT_TAG>")

fun String.fromHtml(context: Context? = null): Spanned {
    val spannedFromHtml = HtmlCompat.fromHtml(
        this.replaceIconTag(),
        HtmlCompat.FROM_HTML_MODE_COMPACT,
        ImageGetter(context), null
    )
    val spannableStringBuilder = SpannableStringBuilder(spannedFromHtml)

    // Replacing bullets needs a context to convert dp to pixels, so without one the BulletSpan
    // produced by HtmlCompat stays in place.
    context?.let {
        val bullets = spannableStringBuilder.getSpans(0, spannableStringBuilder.length, BulletSpan::class.java)
        bullets.forEach {
            val start = spannableStringBuilder.getSpanStart(it)
            val end = spannableStringBuilder.getSpanEnd(it)

            // The old span is removed before the new one is set on the same start and end.
            // getSpans returned an array, so changing spans inside the loop does not disturb the
            // iteration.
            spannableStringBuilder.removeSpan(it)
            spannableStringBuilder.setSpan(
                ImprovedBulletSpan(3.dpToPx(context), 8.dpToPx(context)),
                start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

    }
    return spannableStringBuilder
}

const val localDatePattern = "dd.MM.yyyy"

/**
 * Shared by getParsedServerDate and getDateStringForServer, while parseServerDate creates its own
 * formatter instances.
 */
val sdf = SimpleDateFormat(localDatePattern, Locale.GERMAN)

fun String.getParsedServerDate(): Date? {
    return try {
        sdf.parse(this)
    } catch (e: ParseException) {
        null
    } catch (e: java.lang.NullPointerException) {
        null
    }
}

/**
 * Parses the receiver as dd.MM.yyyy and formats it with the given pattern. It returns null when
 * the receiver does not match that form.
 */
fun String.parseServerDate(pattern: String): String? {
    return try {
        val targetFormat = SimpleDateFormat(pattern, Locale.GERMAN)
        val parsedDate = SimpleDateFormat(localDatePattern, Locale.GERMAN).parse(this)
        targetFormat.format(parsedDate)
    } catch (e: ParseException) {
        null
    } catch (e: java.lang.NullPointerException) {
        null
    }
}

fun Date.getDateStringForServer(): String? {
    return try {
        sdf.format(this)
    } catch (e: ParseException) {
        null
    } catch (e: java.lang.NullPointerException) {
        null
    }
}

/**
 * DatePicker months are zero-based like Calendar.MONTH, so they pass through unchanged. The hour,
 * minute and seconds stay those of the current moment.
 */
fun DatePicker.getDate(): Date {
    val calendar = Calendar.getInstance(Locale.GERMAN)
    calendar.set(Calendar.YEAR, year)
    calendar.set(Calendar.MONTH, month)
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
    return calendar.time
}

/**
 * As in getDate, the time of day comes from the current moment, not midnight.
 */
fun getFirstDayOfYear(year: Int): Date {

    val calendar = Calendar.getInstance(Locale.GERMAN)
    calendar.set(Calendar.YEAR, year)
    calendar.set(Calendar.DAY_OF_YEAR, 1)

    return calendar.time
}

/**
 * getActualMaximum is read after the year is set, so it gives 366 for a leap year and 365
 * otherwise.
 */
fun getLastDayOfYear(year: Int): Date {
    val calendar = Calendar.getInstance(Locale.GERMAN)
    calendar.set(Calendar.YEAR, year)
    calendar.set(
        Calendar.DAY_OF_YEAR,
        calendar.getActualMaximum(Calendar.DAY_OF_YEAR)
    )

    return calendar.time
}
