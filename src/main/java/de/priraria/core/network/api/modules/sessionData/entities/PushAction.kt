/*
 * Push actions, each tied to the string value it is looked up by.
 */
package de.priraria.core.network.api.modules.sessionData.entities

enum class PushAction(val value: String) {
    OPEN_BROWSER("open-browser"),
    OPEN_WEBVIEW("open-webview"),
    OPEN_ASSESSMENT("open-taxassessment");

    companion object {
        /**
         * Scans entries in declaration order for an exact, case-sensitive match, for example
         * "open-taxassessment" gives OPEN_ASSESSMENT; unknown strings give null.
         */
        fun getEnumByValue(value: String): PushAction? {
            entries.forEach { item -> if (item.value == value) return item }
            return null
        }
    }
}
