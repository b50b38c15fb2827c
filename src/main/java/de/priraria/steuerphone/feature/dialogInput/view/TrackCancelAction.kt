/*
 * Records an analytics event with the fragment's context each time this function object is
 * invoked.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import analytics.AnalyticsTracker

internal class TrackCancelAction(
    private val fragment: DialogInputFragment
) : () -> Unit {
    override fun invoke() {
        AnalyticsTracker.track(fragment.context)
    }
}
