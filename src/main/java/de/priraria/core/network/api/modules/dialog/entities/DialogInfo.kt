/*
 * Bundles optional side content for a dialog: news and corona lists, links, source documents and a
 * text block. Because the class is Serializable, any non-null nested value must also be
 * serializable.
 */
package de.priraria.core.network.api.modules.dialog.entities

import de.priraria.core.network.api.modules.shared.entities.Link
import de.priraria.core.network.api.modules.shared.entities.TextBlock
import java.io.Serializable

data class DialogInfo(
        val newsList: List<News>? = null,
        val coronaList: List<News>? = null,
        val links: List<Link>? = null,
        val sourceDocuments: List<SourceDocument>? = null,
        val textBlock: TextBlock? = null
) : Serializable
