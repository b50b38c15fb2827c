/*
 * Text block that derives a bold-wrapped headline and an index-sorted view of its sections from
 * its stored fields.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class TextBlock(
    var headline: String? = null,
    var details: String? = null,
    var instructions: String? = null,
    val sections: List<Section>? = null,
    val text: String? = null
) {
    val headlineBold: String?
        get() {
            // A headline that already contains <b> is returned as is; "Hi" becomes "<b>Hi</b>",
            // and null stays null.
            return headline?.let { if (it.contains("<b>")) it else "<b>$it</b>" }
        }

    val sortedSectionByIndex: List<Section>?
        get() {
            // Computed anew on each access; sortedBy is stable, so sections sharing an index keep
            // their original order.
            return sections?.sortedBy { it.index }
        }
}
