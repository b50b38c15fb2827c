/*
 * Sets up HTTPS trust for CIO engines through TrustManager with no exception logger, and installs
 * DebugAntilog as Napier's logger.
 */
package de.priraria.api

import io.github.aakira.napier.DebugAntilog
import io.github.aakira.napier.Napier
import io.ktor.client.engine.cio.CIOEngineConfig

fun CIOEngineConfig.configure(isDebugMode: Boolean) {
    https {
        trustManager = TrustManager(isDebugMode = isDebugMode, logException = null)
    }
}

fun initNapier() {
    Napier.base(DebugAntilog())
}
