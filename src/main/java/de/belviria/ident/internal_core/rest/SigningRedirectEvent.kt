package de.belviria.ident.internal_core.rest

import java.io.IOException

/**
 * Signals that a signing redirect was received.
 *
 * @property url the url, where the plugin should be redirected to. This is Signing URL.
 */
internal class SigningRedirectEvent(val url: String) : IOException("Signing Redirect")
