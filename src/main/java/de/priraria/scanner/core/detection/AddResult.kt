/*
 * Three result constants: show nothing, show only, or show and auto-scan.
 */
package de.priraria.scanner.core.detection

enum class AddResult{
    SHOW_NOTHING,
    SHOW_AND_AUTO_SCAN,
    SHOW_ONLY
}
