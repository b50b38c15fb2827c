/*
 * Models a text section that can nest child sections and carry a list, links and text tables.
 * Because it is Serializable, every non-null nested value must be serializable too.
 */
package de.priraria.core.network.api.modules.shared.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Section(
        val index: Int? = null,
        @SerializedName(value = "headline", alternate = ["title"]) val headline: String? = null,
        val type: Section.Type? = null,
        val text: String? = null,
        val sections: List<Section>? = null,
        val list: SectionList? = null,
        val links: List<Link>? = null,
        val textTables: List<TextTable>? = null
) : Serializable {
    enum class Type{
        @SerializedName("normal") Normal,
        @SerializedName("hinweis") Hint,
        @SerializedName("tipp") Tip,
        @SerializedName("wichtig") Important
    }
}
