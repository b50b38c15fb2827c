package de.priraria.steuerphone2020.global.network.model

import java.io.Serializable

/**
 * Which ABA (filing) backend the server uses; both fields may be absent.
 */
class AbaInfoResponse : Serializable {
    var mode: AbaMode? = null
    var server: String? = null

    enum class AbaMode {
        LIVE, PRELIVE, TEST, DEV, SERVER
    }
}
