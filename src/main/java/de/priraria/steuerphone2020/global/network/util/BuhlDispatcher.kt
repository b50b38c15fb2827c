/*
 * Supplies the standard kotlinx.coroutines dispatchers through IDispatcher, and each getter
 * returns the matching Dispatchers singleton unchanged. Code that takes an IDispatcher can
 * therefore be given another implementation with different dispatchers.
 */
package de.priraria.steuerphone2020.global.network.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class BuhlDispatcher : IDispatcher {
    override fun getDefault(): CoroutineDispatcher {
        return Dispatchers.Default
    }

    override fun getMain(): CoroutineDispatcher {
        return Dispatchers.Main
    }

    override fun getIO(): CoroutineDispatcher {
        return Dispatchers.IO
    }

    override fun getUnconfined(): CoroutineDispatcher {
        return Dispatchers.Unconfined
    }
}
