/*
 * Models the whole app feature configuration response with one nullable field per top-level JSON
 * section, and supplies a default instance for use without server data.
 */
package de.priraria.core.network.api.modules.config.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AppFeatureConfigResponse(
   @SerializedName("Common") val common: AppFeatureCommon? = null,
   @SerializedName("Infos") val infos: AppFeatureInfos? = null,
   @SerializedName("Ident") val ident: AppFeatureIdent? = null,
   @SerializedName("Features") val features: AppFeatureFeatures? = null,
   @SerializedName("DeeplinkOpenBrowserAllowedDomains") val allowedDomains: List<String>? = null,
   @SerializedName("WebKaufPrices") val webPurchasePrices: WebPurchasePrices? = null,
   @SerializedName("Tracking") val tracking: TrackingFeatureConfig? = null
) : Serializable {

   /**
    * The default fills common, infos, ident, features and purchase prices but leaves
    * allowedDomains and tracking null, so isUriAllowed answers false for it.
    */
   companion object {
      // Builds a fresh default configuration on every access
      val defaultAppFeatureConfig: AppFeatureConfigResponse
         get() = AppFeatureConfigResponse(
            common = AppFeatureCommon(),
            infos = AppFeatureInfos(),
            ident = AppFeatureIdent(),
            features = AppFeatureFeatures(),
            allowedDomains = null,
            webPurchasePrices = WebPurchasePrices(WebAboPurchaseInfo(), emptyList())
         )
   }
}
