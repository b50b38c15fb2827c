/*
 * Suspending block that collects the navigation flow until cancelled, passing each event to a
 * collector that closes the activity's drawer.
 */
package de.priraria.steuerphone.global.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import navigation.NavigationEvent

class NavigationCollectCoroutine(
    private val flow: Flow<NavigationEvent>,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The receiving scope is not used; collection runs in whichever coroutine calls this.
        flow.collect(NavigationFlowCollector(activity))
    }
}
