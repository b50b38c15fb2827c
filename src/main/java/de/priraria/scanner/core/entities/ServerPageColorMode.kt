/*
 * Maps page colour modes to strings stored in MetadataBase1Page.colourFilter.
 */
package de.priraria.scanner.core.entities

enum class ServerPageColorMode(val serverValue: String) {
    Original("none"),
    AutoAdjusted("colour");
}
