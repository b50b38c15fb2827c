/*
 * Pairs a nullable dialog path with a nullable VaStAssistentDueType.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import de.priraria.steuerphone2020.global.model.VaStAssistentDueType

/**
 * Neither field has a default, so callers must pass both.
 */
data class ClearDialogResult(
    val currentDialogPath: String?,
    val vaStAssistentDueType: VaStAssistentDueType?
)
