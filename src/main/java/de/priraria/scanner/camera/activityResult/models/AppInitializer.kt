/*
 * Lists the app identifiers whose string value createIntent sends as an extra.
 */
package de.priraria.scanner.camera.activityResult.models

enum class AppInitializer(val value: String) {
    WISO("wiso"),
    FB("fb"),
}
