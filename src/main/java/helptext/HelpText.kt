package helptext

import de.priraria.core.network.api.modules.shared.entities.TextBlock
import textblock.TextBlockConverter
import textformat.TextFormatter

/** A help page: its title and its body as simple HTML. */
data class HelpText(val title: String, val html: String) {

    companion object {
        /** The help page of a text block: its headline over its teaser, details and instructions; null without a block. */
        fun from(textBlock: TextBlock?): HelpText? = textBlock?.let {
            HelpText(it.headline.orEmpty(), TextFormatter.format(TextBlockConverter().convert(it, false)))
        }
    }
}
