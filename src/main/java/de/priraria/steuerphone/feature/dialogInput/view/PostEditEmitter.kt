/*
 * Casts each value from the flow to PostEditModel and shows it as a post-edit popup; null or any
 * other type makes the cast throw.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import de.priraria.steuerphone.feature.dialogInput.view.control.model.PostEditModel
import kotlinx.coroutines.flow.FlowCollector

internal class PostEditEmitter(private val fragment: DialogInputFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val postEditModel = value as PostEditModel
        fragment.showPostEditPopup(postEditModel)
    }
}
