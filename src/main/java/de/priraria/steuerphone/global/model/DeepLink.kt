package de.priraria.steuerphone.global.model

/**
 * Sealed, so a when over DeepLink must cover every subtype.
 */
sealed class DeepLink {

    data object Nothing : DeepLink()

    /**
     * taxYear is null when no year is given.
     */
    data class Purchase(val taxYear: Int? = null) : DeepLink()

    data class OpenABA(val hash: String) : DeepLink()

    data class BrowserUrl(val url: String) : DeepLink()

    data class WebViewUrl(val url: String) : DeepLink()

    data class Campaign(val url: String) : DeepLink()

    /** The scan app, at the scan [scanId] into the folder [folderName], to do [action]. */
    data class Scan(val scanId: String, val folderName: String, val action: Action) : DeepLink() {
        enum class Action { SCAN }
    }
}
