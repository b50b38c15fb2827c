/*
 * Defines the app's text sizes and styles, plus thin composables that pick one and pass it to
 * Material 3 Text. Most string variants go through AppText, which always ellipsizes overflow and
 * lets an explicit size, weight or colour win over the chosen style. The annotated, decorated and
 * clickable variants call Text or ClickableText directly, so they keep those components' default
 * overflow. The typealiases are extra names for the same objects, and pluralResource reads strings
 * from the composition's context.
 */
package text

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** The text sizes of the app's screens. */
object FontSizes {
    /**
     * Several sizes share a value: caption and small are 12 sp, body and regular 14, title and
     * toolbarTitle 18, headline and large 20. Changing one does not change its twin.
     */
    val caption = 12.sp
    val small = 12.sp
    val body = 14.sp
    val title = 18.sp
    val toolbarTitle = 18.sp
    val headline = 20.sp
    val regular = 14.sp
    val large = 20.sp
}

/** The same sizes, imported under other names. */
typealias TextSizes = FontSizes
/**
 * TextSize is the same object as FontSizes and TextSizes, so TextSize.body is FontSizes.body.
 */
typealias TextSize = FontSizes

/** The text styles of the app's screens. */
object TextStyles {
    /**
     * Each style sets only a size, plus a weight or an underline where given; colour, family and
     * line height are left for Text's defaults or the caller.
     */
    val caption = TextStyle(fontSize = FontSizes.caption)
    val body = TextStyle(fontSize = FontSizes.body)
    val link = TextStyle(fontSize = FontSizes.body, textDecoration = TextDecoration.Underline)
    val title = TextStyle(fontSize = FontSizes.title, fontWeight = FontWeight.Medium)
    val toolbarTitle = TextStyle(fontSize = FontSizes.toolbarTitle, fontWeight = FontWeight.Medium)
    val headline = TextStyle(fontSize = FontSizes.headline, fontWeight = FontWeight.Bold)
}

/** The same styles, imported under other names. */
typealias AppTypography = TextStyles
typealias AppTextStyles = TextStyles

/** The styles by kind of text. */
object TextType {
    /**
     * These are the same TextStyle instances as in TextStyles, not copies.
     */
    val Body = TextStyles.body
    val Title = TextStyles.title
    val Headline = TextStyles.headline
}

/**
 * The app's text: [style] with the given size, weight and colour over it (unset ones keep the
 * style's).
 */
@Composable
fun AppText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
) = Text(
    text = text,
    modifier = modifier,
    color = color,
    fontSize = fontSize,
    fontWeight = fontWeight,
    fontFamily = fontFamily,
    textAlign = textAlign,
    maxLines = maxLines,
    overflow = TextOverflow.Ellipsis,
    style = style,
)

/**
 * Arguments reach AppText by position, so their order must match AppText's parameter list;
 * fontFamily goes in as null. The default 14 sp equals the body style's own size.
 */
@Composable
fun BodyText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = FontSizes.body,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
) = AppText(text, modifier, color, TextStyles.body, fontSize, fontWeight, null, textAlign, maxLines)

/**
 * Defaults to one line, so with AppText's ellipsis overflow a longer title is cut and ends in an
 * ellipsis.
 */
@Composable
fun TitleText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = FontSizes.title,
    fontWeight: FontWeight? = FontWeight.Medium,
    maxLines: Int = 1,
) = AppText(text, modifier, color, TextStyles.title, fontSize, fontWeight, maxLines = maxLines)

/**
 * This overload names its size parameter size and has no textAlign, so any call that passes
 * textAlign resolves to the overload further down.
 */
@Composable
fun HeadlineText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    size: TextUnit = FontSizes.headline,
    fontWeight: FontWeight? = FontWeight.Bold,
) = AppText(text, modifier, color, TextStyles.headline, size, fontWeight)

/** Text in a given style (a title, a headline, ...). */
@Composable
fun StyledText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = TextStyles.body,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
) = AppText(text, modifier, color, style, fontWeight = fontWeight, textAlign = textAlign)

/** Body text without styling. */
@Composable
fun PlainText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
) = AppText(text, modifier, color, TextStyles.body, textAlign = textAlign, maxLines = maxLines)

/**
 * Calls Text directly, so overflow is Text's default clipping rather than AppText's ellipsis.
 */
@Composable
fun AppAnnotatedText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = TextStyles.body,
    maxLines: Int = Int.MAX_VALUE,
) = Text(text = text, modifier = modifier, color = color, style = style, maxLines = maxLines)

/**
 * The style is fixed to body; only colour, alignment and line count can be set.
 */
@Composable
fun AnnotatedBodyText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
) = Text(text = text, modifier = modifier, color = color, style = TextStyles.body, textAlign = textAlign, maxLines = maxLines)

/** Text with links: [onClick] gets the offset of the character tapped. */
@Composable
fun HtmlText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = TextStyles.body,
    onClick: (Int) -> Unit = {},
) = ClickableText(text = text, modifier = modifier, style = style.copy(color = if (color == Color.Unspecified) style.color else color), onClick = onClick)

/** The link that opens a product choice (for example the serial-number entry). */
@Composable
fun ProductPicker(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyles.link,
    onClick: () -> Unit,
) = Text(text = text, modifier = modifier.clickable(onClick = onClick), style = style)

/** The quantity string for [count]; with no items, the plain text [zeroRes]. */
@Composable
fun pluralResource(@PluralsRes pluralRes: Int, count: Int, @StringRes zeroRes: Int): String {
    // Resources come from the composition's context, so the string follows that context's locale
    // and configuration.
    val resources = LocalContext.current.resources
    // A count of 0 always uses zeroRes, whatever the locale's plural rules say. Any other count
    // both picks the plural form and fills its placeholder: count 3 selects the form for 3 and
    // formats it with 3.
    return if (count == 0) resources.getString(zeroRes) else resources.getQuantityString(pluralRes, count, count)
}

/** Body text with a [textDecoration] (a link's underline). */
@Composable
fun StyledText(
    text: String,
    modifier: Modifier = Modifier,
    textDecoration: TextDecoration?,
) = Text(text = text, modifier = modifier, style = TextStyles.body, textDecoration = textDecoration)

/** A headline aligned and sized as its caller asks. */
@Composable
fun HeadlineText(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign?,
    fontSize: TextUnit = FontSizes.headline,
    fontWeight: FontWeight? = FontWeight.Bold,
) = AppText(text, modifier, style = TextStyles.headline, fontSize = fontSize, fontWeight = fontWeight, textAlign = textAlign)
