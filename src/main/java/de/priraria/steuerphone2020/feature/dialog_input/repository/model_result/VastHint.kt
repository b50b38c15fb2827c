/*
 * Holds one hint's name, type, ignore flags and TextBlock.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class VastHint(
    val contextPath: String,
    val ignoreDb: String,
    val ignored: Boolean,
    val name: String,
    val textBlock: TextBlock,
    val type: String
) {
    /**
     * Rebuilt per read: bold headline, details, a space, instructions; nulls become empty.
     */
    val text
        get() = "<b>${textBlock.headline}</b>${textBlock.details ?: ""} ${textBlock.instructions ?: ""}"
}
