/*
 * Runs as a WorkManager job that calls the session keep-alive endpoint with the server year of the
 * currently held tax declaration state. Dependencies are field-injected from the application's
 * component during construction, so they are ready before doWork runs. The work succeeds after the
 * call and fails when no tax declaration state is held.
 */
package de.priraria.steuerphone2020.global.viewmodel

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.model.serverYear
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository

import javax.inject.Inject

import kotlinx.coroutines.withContext

class SessionKeepAliveWorker(
    private val application: BaseApplication,
    params: WorkerParameters
) : CoroutineWorker(application, params) {

    /**
     * The constructor WorkManager's default factory calls.
     */
    constructor(context: Context, params: WorkerParameters) : this(context.applicationContext as BaseApplication, params)

    @Inject
    lateinit var dispatcher: IDispatcher

    @Inject
    lateinit var sessionDataService: SessionDataService_V_1_0

    @Inject
    lateinit var taxDeclarationStateRepository: ITaxDeclarationStateRepository

    init {
        // This must run at construction: doWork reads the lateinit fields, and reading one before
        // injection throws an exception.
        application.appComponent.inject(this)
    }

    override suspend fun doWork(): Result {
        // The keep-alive call runs on the dispatcher's IO context.
        return withContext(dispatcher.getIO()) {
            // Without state there is no year to send, so the work returns failure. An exception
            // from the call propagates out of doWork.
            taxDeclarationStateRepository.taxDeclarationState?.let {
                val year: Int = it.serverYear
                sessionDataService.sessionKeepAlive(year)
                Result.success()
            } ?: Result.failure()
        }
    }
}
