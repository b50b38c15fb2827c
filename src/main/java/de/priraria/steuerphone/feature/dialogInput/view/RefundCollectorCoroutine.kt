/*
 * Passes every value of the flow to one RefundResultCollector created per call, suspending until
 * the flow completes or the coroutine is cancelled.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class RefundCollectorCoroutine(
    private val flow: Flow<Any>,
    private val fragment: DialogInputFragment
) {
    suspend fun CoroutineScope.collectRefunds() =
        flow.collect(
            RefundResultCollector(fragment)
        )
}
