package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import java.io.Serializable

data class Link(
    val index: Int? = null,
    val href: String? = null,
    val type: Type? = null,
    val text: String? = null
) : Serializable {

    // href and text are comma separated; the first part is the link target
    fun getLink(): String {
        // A non-null href always wins, even if its first part is empty; text is then ignored.
        if (href != null) {
            return href.split(",")[0]
        }
        if (text != null) {
            return text.split(",")[0]
        }
        return ""
    }

    // the second comma separated part is the label, falling back to href's label
    fun getTextToDisplay(): String {
        // mehr links always show this fixed label, whatever href and text hold.
        if (type == Type.mehr) return "mehr..."

        var textHref = ""
        var textText = ""

        text?.let {
            val split = text.split(",")
            // A one-part text is its own label: "a" gives "a", "a,b" gives "b".
            textText = if (split.size == 1) split[0] else split[1]
        }
        if (textText.isEmpty()) {
            href?.let {
                val split = href.split(",")
                // Parts after the second are dropped; a one-part href leaves the label empty.
                if (split.size > 1) textHref = href.split(",")[1]
            }
        }

        return if (textHref.isNotEmpty()) textHref else textText
    }

    enum class Type {
        hilfe,
        gesetz,
        urteil,
        verwaltungsanweisung,
        dialog,
        mehr
    }
}
