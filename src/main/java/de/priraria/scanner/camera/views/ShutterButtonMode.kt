/*
 * Three visual states for the shutter button, each with its own drawable.
 */
package de.priraria.scanner.camera.views

enum class ShutterButtonMode {
    MANUAL, AUTOMATIC, DISABLED
}
