/*
 * Top-level app configuration that groups the common, Android, membership, Elster, version and
 * template sections.
 */
package de.priraria.core.network.api.modules.config.entities

import java.io.Serializable

/**
 * Every section defaults to null, so callers must check each one before use.
 */
data class AppConfigResponse(val common: AppConfigCommonInfo? = null,
                             val androidApp: AppConfigPlatformInfo? = null,
                             val membership: AppConfigMembershipInfo? = null,
                             val elster: Elster? = null,
                             val api: AppConfigApi? = null,
                             val templates: AppConfigTemplates? = null) : Serializable {


}
