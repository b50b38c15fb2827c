// Stand-in for Koin 2's String extension org.koin.ext.isInt (the Koin on Maven Central, 3.5.6 here, has none): only the member the 2020 app calls.
package org.koin.ext

/** True when the whole string reads as an Int. */
fun String.isInt(): Boolean = toIntOrNull() != null
