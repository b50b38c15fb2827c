/*
 * Collects navigation events only while the owner's lifecycle is at least the given state, handing
 * each one to the activity.
 */
package de.priraria.steuerphone.global.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import navigation.NavigationEvent

class LifecycleNavigationCoroutine(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<NavigationEvent>,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // repeatOnLifecycle starts a fresh collection each time the state is reached, cancels it
        // when the lifecycle drops below it, and suspends until the owner is destroyed.
        owner.lifecycle.repeatOnLifecycle(state, NavigationCollectCoroutine(flow, activity))
    }
}
