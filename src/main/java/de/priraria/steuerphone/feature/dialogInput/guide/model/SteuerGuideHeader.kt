/*
 * Plain holder for a guide header's title, text and icon string.
 */
package de.priraria.steuerphone.feature.dialogInput.guide.model

data class SteuerGuideHeader(
        val title: String,
        val text: String,
        val icon: String
)
