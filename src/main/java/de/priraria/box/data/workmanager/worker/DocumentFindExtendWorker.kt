/*
 * Runs as a WorkManager job that asks the server for an extended document search over the wildcard
 * term "*", excluding hidden items, and stores the returned id lists for one user. The document
 * fetcher and the repository both come from the injected DataComponent. Any exception from the
 * request or the store is logged and the run ends with Result.failure(), which WorkManager does
 * not retry.
 */
package de.priraria.box.data.workmanager.worker

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import de.priraria.api.endpoints.dms.entities.FindExtendRequest
import de.priraria.api.endpoints.dms.entities.SortColumn
import de.priraria.api.endpoints.dms.types.SortColumnOrderOptions
import de.priraria.box.data.di.DataComponent

import logging.AppLogger

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DocumentFindExtendWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {
    private val diComponent: DataComponent by inject()

    override suspend fun doWork(): Result {
        AppLogger.tag("DocSyn").info("DocumentFindExtendWorker: start")
        return try {
            // Three sort columns built from SortColumnOrderOptions, each with false as its second
            // argument.
            val sortColumn = listOf(
                SortColumn(SortColumnOrderOptions.DOCUMENT_CHECKED.orderBy,false),
                SortColumn(SortColumnOrderOptions.RECEIPT_DATE.orderBy,false),
                SortColumn(SortColumnOrderOptions.CREATED.orderBy,false))
            val request = FindExtendRequest(
                term = "*",
                sortColumns = sortColumn,
                searchType = "WITHOUT_HIDDEN"
            )
            // The three id lists in the response go to the repository unchanged.
            val response = diComponent.documentFetcher().postFindExtend(request)
            diComponent.documentRepository().updateFindExtend(
                userId = inputData.getString("userId") ?: "",
                documentIds = response.documentReadyIds,
                pendingIndexIds = response.pendingIndexIds,
                pendingDesIds = response.pendingDesIds
            )
            AppLogger.tag("DocSyn").info("DocumentFindExtendWorker: success")
            Result.success()
        }
        catch (e: Exception){
            AppLogger.tag("DocSyn").error(e)
            Result.failure()
        }
    }
}
