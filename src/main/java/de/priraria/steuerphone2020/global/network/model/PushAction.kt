package de.priraria.steuerphone2020.global.network.model

/**
 * value holds the wire string that lookups compare against.
 */
enum class PushAction(val value: String) {

    OPEN_BROWSER("open-browser");

    companion object {

        /**
         * Get the enum for the given value.
         */
        fun getEnumByValue(value: String): PushAction? {
            // The match is exact and case-sensitive, so "open_browser" or any unknown string
            // returns null.
            return values().firstOrNull { it.value == value }
        }
    }
}
