package pinning

/**
 * The pins that the ident SDK's connections to one domain accept.
 */
data class PinnedDomain(val domain: String, val pins: List<String>)
