/*
 * Serializable holder of shared settings: three integers that default to 0 and two nullable
 * strings.
 */
package de.priraria.steuerphone2020.global.network.model

import java.io.Serializable

class CommonInfoResponse :Serializable {
    var npsProbabilityApp = 0
    var npsProbabilityWeb = 0
    var NPSProbabilityPhone = 0
    var buhlIdentInfoMessage: String? = null
    var startupInfo: String? = null
}
