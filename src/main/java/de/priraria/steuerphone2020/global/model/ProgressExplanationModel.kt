/*
 * Holds one progress explanation: a title, an optional string resource id for it, body text and a
 * delay.
 */
package de.priraria.steuerphone2020.global.model

import androidx.annotation.StringRes

data class ProgressExplanationModel(val title: String,
                                    @StringRes val titleResId: Int? = null,
                                    val text: String,
                                    val delay: Long)
