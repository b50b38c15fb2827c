package de.priraria.feature.addtopics.view.composable

import de.priraria.core.network.api.modules.navigation.entities.ThemeTooltip
import de.priraria.core.network.api.modules.shared.entities.Video

/** One topic of the list to add: its dialog path, its title, its tooltip and video, and whether it is checked. */
data class AddTopicsContainer(
    val checked: Boolean,
    val title: String,
    val dialogPath: String,
    val themeTooltip: ThemeTooltip,
    val videoContent: Video?,
)
