/*
 * Holds an optional list of column captions and an optional single caption, both null by default.
 */
package de.priraria.steuerphone.feature.dialogInput.model

data class ColCaptions(
    val colCaptionList: List<ColCaption>? = null,
    val colCaption: ColCaption? = null,
)
