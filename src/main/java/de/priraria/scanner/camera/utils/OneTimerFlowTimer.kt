/*
 * Counts down from seconds to 0 once per second in the given scope, publishing each value through
 * timerStateFlow. Stopping cancels the running job without marking completion, and a later start
 * begins again from seconds rather than resuming. Only a countdown that reaches 0 sets
 * wasCompleted, after which no start launches again.
 */
package de.priraria.scanner.camera.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import logging.AppLogger

class OneTimerFlowTimer(
    private val timerScope: CoroutineScope,
    val seconds: Int
) {
    private fun initTimer(totalSeconds: Int): Flow<Int> = (totalSeconds downTo 0).asFlow()

    /**
     * Holds seconds until the first tick and keeps its last value after stopTimer.
     */
    private val _timerStateFlow: MutableStateFlow<Int> = MutableStateFlow(seconds)
    val timerStateFlow: StateFlow<Int>
        get() = _timerStateFlow

    var wasCompleted = false
        private set

    private var job: Job? = null

    fun resetTimer() {
        stopTimer()
        startTimer()
    }

    /**
     * Returns wasCompleted as it is at call time, not the outcome of the run just launched.
     */
    fun startTimer(): Boolean {
        if (!wasCompleted && job == null) {
            AppLogger.withTag("SCANNER_SNACK").log("startTimer $seconds")

            job = timerScope.launch {
                (seconds downTo 0).asFlow()
                    .onEach {
                        // The delay comes before each emit, so seconds=3 publishes 3, 2, 1, 0 at
                        // roughly 1, 2, 3 and 4 seconds.
                        delay(1000)
                        AppLogger.withTag("SCANNER_SNACK").log("FlowTimer delay")
                    }
                    .onCompletion { cause ->
                        AppLogger.withTag("SCANNER_SNACK").log("FlowTimer onCompletion")
                        // A cancelled run has a non-null cause, so it neither emits 0 nor counts
                        // as completed.
                        if (cause == null) {
                            _timerStateFlow.emit(0)
                            wasCompleted = true
                        }
                    }
                    .onStart {
                    }
                    .collect {
                        AppLogger.withTag("SCANNER_SNACK").log("FlowTimer collect $it")
                        _timerStateFlow.emit(it)
                    }
            }
        }
        return wasCompleted
    }

    fun stopTimer() {
        job?.cancel()
        job = null
    }

    fun toggleTime() {
        if (job == null) {
            startTimer()
        } else {
            stopTimer()
        }
    }

}
