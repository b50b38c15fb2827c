/*
 * Maps page cropping modes to strings stored in MetadataBase1Page.imageCropped.
 */
package de.priraria.scanner.core.entities

enum class ServerPageCropped(val serverValue: String) {
    None("none"),
    Automatic("automatic"),
    Manual("manual");
}
