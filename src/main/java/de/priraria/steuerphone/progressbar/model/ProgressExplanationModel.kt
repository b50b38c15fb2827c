/*
 * One timed explanation step; title, text and delay are required, titleResId optional.
 */
package de.priraria.steuerphone.progressbar.model

import androidx.compose.runtime.Immutable

@Immutable
data class ProgressExplanationModel(
    val title: String,
    val titleResId: Int? = null,
    val text: String,
    val delay: Long
)
