package pinning

/**
 * A certificate pin the host app gives the ident SDK: the host and the pin ("sha256/" + base64 of the key hash).
 */
data class PinnedCertificate(val host: String, val pin: String)
