/*
 * Gives access to the four coroutine dispatchers through an injected implementation rather than
 * the global Dispatchers object.
 */
package de.priraria.steuerphone2020.global.network.util

import kotlinx.coroutines.CoroutineDispatcher

interface IDispatcher {
    fun getDefault(): CoroutineDispatcher

    fun getMain(): CoroutineDispatcher

    fun getIO(): CoroutineDispatcher

    fun getUnconfined(): CoroutineDispatcher
}
