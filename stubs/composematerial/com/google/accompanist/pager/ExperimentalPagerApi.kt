// Stand-in of Accompanist's pager (not served on Maven Central): only its opt-in marker, which the app's search
// screen carries.
package com.google.accompanist.pager

@RequiresOptIn(message = "Accompanist Pager is experimental.", level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalPagerApi
