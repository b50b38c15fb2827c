package de.priraria.steuerphone2020.global.model

/**
 * A DeepLink is an intent started from outside the app.
 */
sealed class DeepLink {

    /**
     * Holds the hash string as given; no format check happens here.
     */
    data class OpenABA(val hash: String) : DeepLink()

}
