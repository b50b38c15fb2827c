/*
 * Serializable holder of the version and build-date strings reported in the app configuration.
 */
package de.priraria.core.network.api.modules.config.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON key fullVersion fills backendVersion, which stays null when absent.
 */
data class AppConfigApi(val spVersion: String,
                        val steuerWebVersion: String,
                        val steuerWebBuildDate: String,
                        @SerializedName("fullVersion")
                        val backendVersion: String? = null) : Serializable {
}
