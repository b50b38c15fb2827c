/*
 * Pairs each of the two item kinds with the exact string stored as its serverValue.
 */
package de.priraria.core.network.api.modules.sessionSteuerBox.entities

enum class SteuerBoxType(val serverValue: String) {
    DMS_DOCUMENT("DMS_DOCUMENT"), BOOKING("BOOKING");
}
