/*
 * Updates the attachments badge in the fragment's navigation bar from a flow of counts.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import kotlinx.coroutines.flow.FlowCollector
import viewhelpers.ViewVisibilityHelper

public class NavigationBadgeEmitter public constructor(private val fragment: DialogInputFragment) : FlowCollector<Any?> {
    public override suspend fun emit(value: Any?) {
        // The value must be a Number, and fractions are truncated by toInt. For example, 3 shows
        // the frame with text "3", while 0 hides the frame.
        val count = (value as Number).toInt()
        // If the binding or its navigation bar is null, for example when no view exists, the
        // emission is ignored.
        fragment.binding?.navigationBar?.let { includeBinding ->
            val frame = includeBinding.navigationSteuerboxAttachements
            ViewVisibilityHelper.setVisible(frame, count > 0)
            includeBinding.attachmentsCounter.text = count.toString()
        }
    }
}
