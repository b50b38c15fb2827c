/*
 * Closes the activity's navigation drawer for every emitted event, whatever the event contains.
 */
package de.priraria.steuerphone.global.view

import kotlinx.coroutines.flow.FlowCollector
import navigation.NavigationEvent

class NavigationFlowCollector<T>(private val activity: MainActivity) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a NavigationEvent throws ClassCastException here, before the drawer
        // is touched.
        value as NavigationEvent
        activity.closeDrawer()
    }
}
