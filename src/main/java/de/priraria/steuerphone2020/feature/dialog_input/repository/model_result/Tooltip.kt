/*
 * Serializable tooltip whose equals and hashCode are overridden so the sections array is compared
 * and hashed by content rather than by reference, keeping the two consistent.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import java.io.Serializable

data class Tooltip(
        val title: String? = null,
        val teaser: Teaser? = null,
        val sections: Array<Section>? = null) : Serializable {

        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as Tooltip

                if (title != other.title) return false
                if (teaser != other.teaser) return false
                // Two null arrays count as equal; a null array never equals a non-null one.
                if (sections != null) {
                        if (other.sections == null) return false
                        if (!sections.contentEquals(other.sections)) return false
                } else if (other.sections != null) return false

                return true
        }

        override fun hashCode(): Int {
                var result = title?.hashCode() ?: 0
                result = 31 * result + (teaser?.hashCode() ?: 0)
                // contentHashCode pairs with contentEquals, so tooltips that are equal always
                // share a hash.
                result = 31 * result + (sections?.contentHashCode() ?: 0)
                return result
        }
}
