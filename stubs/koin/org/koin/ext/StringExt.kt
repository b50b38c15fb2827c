// Stand-in for Koin's String extension org.koin.ext.isInt (no Koin served on Maven Central has it): only the member the 2020 app calls.
package org.koin.ext

/** True when the whole string reads as an Int. */
fun String.isInt(): Boolean = toIntOrNull() != null
