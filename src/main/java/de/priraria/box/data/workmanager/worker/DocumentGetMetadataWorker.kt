/*
 * Background work that refreshes document metadata for a user: it picks local documents based on
 * the input data, syncs tags, fetches metadata for their server ids in concurrent chunks and
 * writes the parsed result back through the document repository. The choice of documents depends
 * on the "noMetadata", "docIds" and "userId" input keys. When the feature flag is inactive, doWork
 * narrows the metadata and documents with filterDocumentsByMetadata and deletes documents whose
 * metadata was dropped, before parsing. A failed tag sync is only logged, while any other
 * exception makes the work report failure.
 */
package de.priraria.box.data.workmanager.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import de.priraria.api.endpoints.dms.entities.MetadataContainer
import de.priraria.api.endpoints.dms.entities.MetadataRequest
import de.priraria.box.data.di.DataComponent
import de.priraria.box.data.parser.DocumentMetadataParser
import de.priraria.box.database.entities.Document
import de.priraria.box.database.repositories.DocumentRepository
import featureflags.RoosterFeatureFlag
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class DocumentGetMetadataWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params),
    KoinComponent {
    private val dataComponent: DataComponent by inject()
    private val featureFlags: RoosterFeatureFlag by inject()

    /**
     * The "noMetadata" flag takes precedence over any given docIds, and an empty or missing docIds
     * list falls back to all documents of the user.
     */
    private suspend fun loadDocuments(docIds: List<String>?): List<Document> =
        when {
            inputData.getBoolean("noMetadata", false) -> loadDocumentsWithoutMetadata()
            !docIds.isNullOrEmpty() -> loadDocumentsByServerIds(docIds)
            else -> loadDocumentsForUser()
        }

    private suspend fun loadDocumentsForUser(): List<Document> =
        dataComponent.documentRepository().getDocuments(
            DocumentRepository.DocumentQueries.ByUserId(inputData.getString("userId") ?: ""),
        )

    private suspend fun loadDocumentsByServerIds(docIds: List<String>): List<Document> =
        dataComponent.documentRepository().getDocuments(
            DocumentRepository.DocumentQueries.ByServerIds(docIds),
        )

    private suspend fun loadDocumentsWithoutMetadata(): List<Document> =
        dataComponent.documentRepository().getDocuments(
            DocumentRepository.DocumentQueries.WithoutMetadata(inputData.getString("userId") ?: ""),
        )

    /**
     * Returns the documents and metadata that survive together, and both lists are empty when
     * metadata is null.
     */
    private fun filterDocumentsByMetadata(
        localDocuments: List<Document>,
        metadata: List<MetadataContainer>?,
    ): Pair<List<Document>, List<MetadataContainer>> {
        // keep metadata that has at least one expert not flagged as "Dienstplanauswertung"
        val filteredMetaData =
            metadata
                ?.filter { metadataElement ->
                    val hasNonRosterExpert =
                        metadataElement.metadata?.experts?.any { expert ->
                            expert.system?.extractionResponse?.extractValues?.any {
                                // An expert counts as non-roster when none of its extract values
                                // equal this string, and a null system or value list also counts,
                                // because null != true is true; so an entry whose experts are one
                                // roster and one without values is kept.
                                it.value == "Dienstplanauswertung"
                            } != true
                        } == true
                    // Entries with null metadata or no experts yield null or false here and are
                    // dropped.
                    hasNonRosterExpert
                } ?: emptyList()

        val filteredMetadataIds = filteredMetaData.map { it.id }.toSet()

        val filteredDocuments =
            localDocuments.filter {
                // Documents with a null serverId, or whose metadata was filtered out or never
                // returned, are excluded.
                filteredMetadataIds.contains(it.serverId)
            }
        return Pair(filteredDocuments, filteredMetaData)
    }

    private suspend fun deleteUnneededDocuments(
        metaData: List<MetadataContainer>?,
        filteredMetaData: List<MetadataContainer>,
    ) {
        // Deletes by the ids of metadata entries that the filter removed; a non-null metaData
        // still triggers a call, even with an empty list when nothing was removed.
        metaData?.filter { metadataElement ->
            filteredMetaData.none {
                metadataElement.id == it.id
            }
        }?.mapNotNull { it.id }?.let {
            dataComponent.documentRepository().deleteDocuments(it)
        }
    }

    override suspend fun doWork(): ListenableWorker.Result =
        try {
            Timber.tag("DocSyn").d("DocumentGetMetadataWorker: start")
            val docIds = inputData.getStringArray("docIds")?.toList()

            // 1. get documents
            val localDocuments = loadDocuments(docIds)

            // 2. sync tags
            val userId = inputData.getString("userId") ?: ""

            // runCatching keeps a failed tag sync from aborting the metadata fetch.
            runCatching { dataComponent.documentTagsService().syncTags(userId) }
                .onFailure { Timber.tag("DocSyn").e(it) }

            // 3. get metadata from network
            val serverIds =
                localDocuments.mapNotNull { it.serverId }.toMutableList().apply {
                    // Requested ids are merged in even when no local document has them, then
                    // duplicates and blank ids are removed.
                    addAll((docIds ?: emptyList()))
                }.distinct().filter { it.isNotBlank() }

            val deferredResults =
                coroutineScope {
                    // Each chunk of at most 250 ids becomes one concurrent request, so 600 ids
                    // give requests of 250, 250 and 100; coroutineScope returns only after all of
                    // them finish, and a failing request propagates to the catch below.
                    serverIds
                        .chunked(250)
                        .map {
                            async {
                                Timber.tag("DocSyn")
                                    .d("DocumentGetMetadataWorker: chunk")
                                dataComponent.documentFetcher().getMetadata(
                                    MetadataRequest(it),
                                ).entries.also {
                                    Timber.tag("DocSyn")
                                        .d("DocumentGetMetadataWorker: chunk success")
                                }
                            }
                        }
                }

            // Chunks whose entries are null are skipped before the results are flattened into one
            // list.
            val metaData =
                deferredResults
                    .mapNotNull { it.await() }
                    .flatten()

            Timber.tag("DocSyn")
                .d("DocumentGetMetadataWorker: is rooster feature flag active? ${featureFlags.isActive()}")
            val (documentsToWrite, metadataToWrite) =
                if (featureFlags.isActive()) {
                    Pair(localDocuments, metaData)
                } else {
                    val (filteredDocuments, filteredMetaData) =
                        filterDocumentsByMetadata(localDocuments, metaData)

                    // Deletion happens before the save so that only the filtered set is written.
                    deleteUnneededDocuments(metaData, filteredMetaData)

                    Pair(filteredDocuments, filteredMetaData)
                }

            Timber.tag("DocSyn").d("DocumentGetMetadataWorker: filtered results")
            // Tags and fields are read after the tag sync, so the parser sees the synced state.
            val tags = dataComponent.tagRepository().getTags(userId)
            val fields = dataComponent.fieldRepository().getFields(userId)

            val parseResult = DocumentMetadataParser.parse(metadataToWrite, documentsToWrite, userId, fields, tags)

            dataComponent.documentRepository()
                .saveDocuments(
                    parseResult.newDocuments,
                    parseResult.updatedDocuments,
                    parseResult.tagCrossRefs,
                    parseResult.fieldValues,
                )

            Timber.tag("DocSyn").d("DocumentGetMetadataWorker: written to db")

            Timber.tag("DocSyn").d("DocumentGetMetadataWorker: success")
            ListenableWorker.Result.success()
        } catch (e: Exception) {
            Timber.tag("DocSyn").e(e)
            ListenableWorker.Result.failure()
        }

    private companion object
}
