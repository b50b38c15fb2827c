/*
 * Groups four configuration sections, each starting null and assigned separately; being
 * Serializable, serializing it also serializes every non-null section.
 */
package de.priraria.steuerphone2020.global.network.model

import de.priraria.steuerphone2020.feature.login.model.MembershipInfoResponse
import java.io.Serializable

class AppConfigResult_V_1_0 : Serializable {
    var androidApp: PlattformInfoResponse? = null
    var common: CommonInfoResponse? = null
    var elster: Elster? = null
    var membership: MembershipInfoResponse? = null
}
