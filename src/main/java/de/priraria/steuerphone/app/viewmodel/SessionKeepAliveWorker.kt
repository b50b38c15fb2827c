package de.priraria.steuerphone.app.viewmodel

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import qh.CoroutineDispatchers
import kotlinx.coroutines.withContext
import sessiondata.SessionDataService
import taxdeclaration.TaxDeclarationStateRepository

class SessionKeepAliveWorker(
    context: Context,
    params: WorkerParameters,
    private val sessionDataService: SessionDataService,
    private val dispatchers: CoroutineDispatchers,
    private val taxDeclarationStateRepository: TaxDeclarationStateRepository
) : CoroutineWorker(context, params) {

    /**
     * Runs on the io dispatcher. If no tax declaration state is fetched, keepSessionAlive is
     * skipped and the work fails. Otherwise the transfer ticket of the fetched state is passed to it.
     */
    override suspend fun doWork(): Result = withContext(dispatchers.io) {
        taxDeclarationStateRepository.taxDeclarationState?.let {
            sessionDataService.keepSessionAlive(it.transferticket)
            Result.success()
        } ?: Result.failure()
    }

}
