/*
 * Collects the given flow until cancelled and hands every emitted value to a new BookmarksEmitter
 * bound to the fragment.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import kotlinx.coroutines.flow.Flow

public class BookmarksCollectingAction public constructor(
    private val flow: Flow<*>,
    private val fragment: DialogInputFragment,
) {
    public suspend operator fun invoke() {
        flow.collect(BookmarksEmitter(fragment))
    }
}
