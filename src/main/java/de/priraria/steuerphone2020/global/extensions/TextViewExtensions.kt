/*
 * Fills a TextView from a string resource with annotation spans, turning annotated ranges into
 * clickable, styled links and then substituting regex tags. The listener at index i is bound to
 * the annotation whose value is "link" followed by i. Link spans are set first on a copy of the
 * resource text. Tag replacements then run on a builder made from that copy.
 */
package de.priraria.steuerphone2020.global.extensions

import android.content.Context
import android.graphics.Paint
import android.text.Annotation
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import de.priraria.steuerphone2020.R
import java.util.regex.Pattern

fun TextView.setTextAndLinkClickListeners(
    stringId: Int,
    isPrimaryLink: Boolean,
    vararg listeners: () -> Unit,
    tagsToReplace: List<String>? = null,
    replacements: List<String>? = null
) {
    // Only styled resources come back as SpannedString; for other text the cast gives null and the
    // view is left unchanged.
    val text = context.getText(stringId) as? SpannedString
    text?.let { nonNullText ->
        val spannedText = SpannableString(nonNullText)
        val annotations = nonNullText.getSpans(0, nonNullText.length, Annotation::class.java)

        listeners.forEachIndexed { index, listener ->
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener()
                }
            }

            // A listener with no matching annotation is skipped.
            val matchingAnnotation = annotations.firstOrNull { annotation ->
                annotation.value == "link$index"
            }

            matchingAnnotation?.let { annotation ->
                spannedText.setSpan(
                    clickableSpan,
                    nonNullText.getSpanStart(annotation),
                    nonNullText.getSpanEnd(annotation),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Primary links get the key colour; the others are only underlined.
                context?.let { context: Context ->
                    spannedText.setSpan(
                        if (isPrimaryLink) ForegroundColorSpan(
                            context.getColor(R.color.keyColor)
                        ) else UnderlineSpan(),
                        nonNullText.getSpanStart(annotation),
                        nonNullText.getSpanEnd(annotation),
                        0
                    )
                }
            }
        }

        var builder = SpannableStringBuilder(spannedText)

        // Each tag is a regex replaced by the replacement at the same index.
        tagsToReplace?.let { tags ->
            tags.forEachIndexed { i, tag ->
                try {
                    val replacement = replacements?.get(i)
                    val pattern = Pattern.compile(tag)
                    val matcher = pattern.matcher(builder)
                    var searchFrom = 0
                    while (matcher.find(searchFrom)) {
                        val start = matcher.start()
                        val end = matcher.end()
                        builder = builder.replace(start, end, replacement)
                        // The search resumes after the inserted text, so a replacement that itself
                        // matches is not replaced again; an empty match steps one further to avoid
                        // looping. Example: a match at 4 replaced by "abc" resumes at 7.
                        searchFrom = start + (replacement?.length ?: 0) + (if (start == end) 1 else 0)
                    }
                } catch (e: NullPointerException) {
                    // tag without a replacement is left as it is
                } catch (e: IndexOutOfBoundsException) {
                    // tag without a replacement is left as it is
                }
            }
        }

        // The clickable spans only receive taps with LinkMovementMethod set.
        movementMethod = LinkMovementMethod.getInstance()
        setText(builder)
    }
}

fun TextView.underline() {
    // ORs the flag in so the other paint flags are kept.
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}
