/*
 * Maps display labels to feature flag states.
 */
package de.priraria.steuerphone.core.settings.model

enum class FeatureFlagSettingsEnum(val value: String) {

    FEATURE_FLAG("Feature flag"),
    ACTIVE("Aktiv"),
    DEACTIVATED("Inaktiv");

    companion object {
        /**
         * Matching is exact, so unknown or differently cased labels such as "aktiv" fall back to
         * FEATURE_FLAG.
         */
        fun from(value: String) = FeatureFlagSettingsEnum.entries.firstOrNull { it.value == value } ?: FEATURE_FLAG
    }
}
