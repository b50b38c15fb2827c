package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

/**
 * May hold a ColCaption list, a single ColCaption, or both; each defaults to null.
 */
internal data class ColCaptions(
    val colCaptionList: List<ColCaption>? = null,
    val colCaption: ColCaption? = null
)
