package de.priraria.api

/**
 * The servers behind "<serverUrl>rest/": each request path starts with one of these roots.
 * The archive servers (DMS) take the rest state without the session id.
 */
enum class EndpointServer(val root: String, val api: BuhlApi? = null) {
    DMS_DOCUMENTS(root = "dms/documents", api = BuhlApi.BUHL_ARCHIV),
    DMS(root = "dms", api = BuhlApi.BUHL_ARCHIV),
    DOKUMAIL(root = "dokumail"),
    EDITOR(root = "editor"),
    STEUER_BOX(root = "steuerbox"),
    ;

    companion object {
        /**
         * The server whose root follows "rest/" in the url; the longer root wins (dms/documents
         * before dms).
         */
        fun getEndpointServer(url: String): EndpointServer? {
            val path = url.substringAfter("rest/", missingDelimiterValue = "")
            return entries.firstOrNull { path == it.root || path.startsWith(it.root + "/") || path.startsWith(it.root + "?") }
        }

        fun findApiToRequest(url: String): BuhlApi? = getEndpointServer(url)?.api

        fun needsSessionId(url: String): Boolean = findApiToRequest(url) != BuhlApi.BUHL_ARCHIV
    }
}
