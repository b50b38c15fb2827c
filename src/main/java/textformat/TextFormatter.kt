package textformat

import textblock.TextElement

/** Writes text blocks as the simple HTML the text views show: one paragraph or list per block. */
object TextFormatter {

    fun format(elements: List<TextElement>): String = elements.joinToString("") { element ->
        when (element.kind) {
            TextElement.Kind.HEADLINE -> "<p><b>${element.text}</b></p>"
            TextElement.Kind.NORMAL -> "<p>${element.text}</p>"
            TextElement.Kind.HINT -> "<p><b>Hinweis: </b>${element.text}</p>"
            TextElement.Kind.TIP -> "<p><b>Tipp: </b>${element.text}</p>"
            TextElement.Kind.IMPORTANT -> "<p><b>Wichtig: </b>${element.text}</p>"
            TextElement.Kind.BULLET_LIST -> element.items.joinToString("", "<ul>", "</ul>") { "<li>$it</li>" }
            TextElement.Kind.NUMBERED_LIST -> element.items.joinToString("", "<ol>", "</ol>") { "<li>$it</li>" }
        }
    }
}
