/*
 * Mutable detection thresholds with defaults; reset writes the same literal values back, so a
 * changed default must be changed in both places.
 */
package de.priraria.scanner.core.detection

data class FunnelSettings(
    var maxNumberOfRectangles: Int = 20,
    var minNumberOfRectangles: Int = 3,
    var matchingThreshold: Double = 65.0,
    var minNumberOfMatches: Int = 3,
    var autoScanThreshold: Int = 30,
    var autoScanMatchingThreshold: Double = 30.0
){
    fun reset(){
        maxNumberOfRectangles = 20
        minNumberOfRectangles = 3
        matchingThreshold = 65.0
        minNumberOfMatches = 3
        autoScanThreshold = 30
        autoScanMatchingThreshold = 30.0

    }
}
