/*
 * Flattens a tree of server sections into text elements: each section gives its headline, text and
 * list, followed by its subsections.
 */
package textformat

import de.priraria.core.network.api.modules.shared.entities.Section
import de.priraria.core.network.api.modules.shared.entities.SectionListType
import textblock.TextElement

/** Flattens server sections, depth first, into text blocks: a section's headline, its text, its list. */
class SectionListParser {

    /**
     * For a section A with subsection B, A's elements come first, then B's, then those of A's next
     * sibling.
     */
    fun parse(sections: List<Section>): List<TextElement> = sections.flatMap { section ->
        val kind = when (section.type) {
            Section.Type.Hint -> TextElement.Kind.HINT
            Section.Type.Tip -> TextElement.Kind.TIP
            Section.Type.Important -> TextElement.Kind.IMPORTANT
            else -> TextElement.Kind.NORMAL
        }
        // Blank headlines and texts, and empty lists, are dropped.
        listOfNotNull(
            section.headline?.takeIf { it.isNotBlank() }?.let { TextElement(TextElement.Kind.HEADLINE, it) },
            section.text?.takeIf { it.isNotBlank() }?.let { TextElement(kind, it) },
            section.list?.takeIf { it.items.isNotEmpty() }?.let {
                // Any list type other than NUMBER becomes a bullet list. The entries go in items,
                // so text stays empty.
                val listKind = if (it.type == SectionListType.NUMBER) TextElement.Kind.NUMBERED_LIST else TextElement.Kind.BULLET_LIST
                TextElement(listKind, "", it.items)
            }
        ) + parse(section.sections.orEmpty())
    }
}
