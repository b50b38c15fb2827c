/*
 * Serializable help content for a dialog, whose methods turn its lists into HTML strings by
 * concatenating each item's output. The two link methods return an empty string unless helpServer
 * is non-empty and links is non-null and non-empty. The sections, news and source document methods
 * simply join the items in list order with no separator, and yield an empty string when their list
 * is null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import java.io.Serializable

data class DialogInfo(
    val title: String? = null,
    val teaser: Teaser? = null,
    val newsList: List<News>? = null,
    val coronaList: List<News>? = null,
    val sections: List<Section>? = null,
    val links: List<Link>? = null,
    val sourceDocuments: List<SourceDocument>? = null
) : Serializable {
    /**
     * A single link becomes a bare anchor followed by a space, while two or more become items of a
     * ul list; each href is scheme + helpServer + link path with "#//" collapsed to "#/", e.g.
     * "#//a" ends up as "#/a".
     */
    fun getLinksAsHtmlText(helpServer: String?, scheme: String): String {
        var cnt = 0
        val html = StringBuilder()
        if (!helpServer.isNullOrEmpty() &&
                links?.let {
                    cnt = it.size
                    cnt > 0
                } == true
        ) {
            if (cnt > 1) {
                html.append("<ul>")
            }
            links.forEach { link ->
                val fullLink =
                        (scheme + helpServer + link.getLink()).replace("#//", "#/")
                if (cnt > 1) {
                    html.append("<li><a href='").append(fullLink).append("'>").append(link.getTextToDisplay()).append("</a></li>")
                } else
                    html.append("<a href='").append(fullLink).append("'>").append(link.getTextToDisplay()).append("</a> ")
            }
            if (cnt > 1) {
                html.append("</ul>")
            }
        }
        return html.toString()
    }

    /**
     * Always emits bare li items with no enclosing list element, even for a single link.
     */
    fun getLinksAsLiHtmlText(helpServer: String?, scheme: String): String {
        var cnt = 0
        val html = StringBuilder()
        if (!helpServer.isNullOrEmpty() &&
                links?.let {
                    cnt = it.size
                    cnt > 0
                } == true
        ) {
            links.forEach { link ->
                val fullLink =
                        (scheme + helpServer + link.getLink()).replace("#//", "#/")
                html.append("<li><a href='").append(fullLink).append("'>").append(link.getTextToDisplay()).append("</a></li>")
            }
        }
        return html.toString()
    }

    /**
     * Unlike the link methods, helpServer is passed to each section unchecked, so null or empty
     * values reach getSectionContent.
     */
    fun getSectionsContent(helpServer: String?, scheme: String): String {
        val html = StringBuilder()
        sections?.let { sl ->
            sl.forEach { section ->
                html.append(section.getSectionContent(helpServer, scheme))
            }
        }
        return html.toString()
    }

    /**
     * Only newsList is rendered; coronaList is not read here.
     */
    fun getNews(helpServer: String?, scheme: String): String {
        val html = StringBuilder()
        newsList?.let { nl ->
            nl.forEach { news ->
                html.append(news.getContent(helpServer, scheme))
            }
        }
        return html.toString()
    }

    fun getSourceDocumentsText(): String {
        val html = StringBuilder()
        sourceDocuments?.let { sl ->
            sl.forEach { section ->
                html.append(section.text)
            }
        }
        return html.toString()
    }
}
