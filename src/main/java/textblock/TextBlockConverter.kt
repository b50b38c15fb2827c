package textblock

import de.priraria.core.network.api.modules.shared.entities.TextBlock
import textformat.SectionListParser

/** Turns a text block into its blocks: the headline (when asked for), teaser, details, instructions. */
class TextBlockConverter {

    fun convert(textBlock: TextBlock, withHeadline: Boolean = true): List<TextElement> {
        val parser = SectionListParser()
        val headline = textBlock.headline?.takeIf { withHeadline && it.isNotBlank() }
            ?.let { listOf(TextElement(TextElement.Kind.HEADLINE, it)) }.orEmpty()
        return headline + listOfNotNull(textBlock.teaser, textBlock.details, textBlock.instructions)
            .flatMap { parser.parse(it.sections.orEmpty()) }
    }
}
