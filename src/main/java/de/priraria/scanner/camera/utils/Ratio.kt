/*
 * Lists two aspect ratios, 4:3 and 16:9, as choices.
 */
package de.priraria.scanner.camera.utils

enum class Ratio {
    RATIO_4_3,
    RATIO_16_9
}
