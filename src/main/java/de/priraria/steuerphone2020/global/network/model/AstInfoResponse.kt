package de.priraria.steuerphone2020.global.network.model

import java.io.Serializable

/**
 * Which AST (tax data retrieval) backend the server uses; both fields may be absent.
 */
class AstInfoResponse : Serializable {
    var mode: AstMode? = null
    var server: String? = null

    enum class AstMode {
        LIVE, PRELIVE, TEST, DEV, SERVER
    }
}
