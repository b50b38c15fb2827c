/*
 * Holds one compile-time string constant, SECTION_PREFIX, in a singleton object.
 */
package de.priraria.steuerphone2020.feature.onboarding.common

object Common {
    const val SECTION_PREFIX = "SECTION_"
}
