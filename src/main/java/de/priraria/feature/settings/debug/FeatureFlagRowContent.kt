package de.priraria.feature.settings.debug

import de.priraria.steuerphone.core.settings.model.FeatureFlagSettingsEnum
import el.FeatureFlagKey

/** One feature flag of the debug settings: its title, the stored choice and where a new choice goes. */
class FeatureFlagRowContent(
    key: FeatureFlagKey,
    initialValue: FeatureFlagSettingsEnum,
    onChange: (FeatureFlagSettingsEnum) -> Unit,
) {
    val titleRes: Int = key.titleRes
    val selected: FeatureFlagSettingsEnum = initialValue
    val onSelected: (FeatureFlagSettingsEnum) -> Unit = onChange

    /** A flag stored as on or off: on is [FeatureFlagSettingsEnum.ACTIVE], any other choice off. */
    constructor(key: FeatureFlagKey, initialValue: Boolean, onChange: (Boolean) -> Unit) : this(
        key,
        if (initialValue) FeatureFlagSettingsEnum.ACTIVE else FeatureFlagSettingsEnum.DEACTIVATED,
        { onChange(it == FeatureFlagSettingsEnum.ACTIVE) },
    )
}
