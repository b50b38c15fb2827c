package de.priraria.box.database.repositories

/**
 * The user's documents as the sync keeps them.
 */
interface DocumentRepository {

    /**
     * Takes the server's listing: documents it knows that are missing here are added (ready ones
     * without metadata yet, pending ones as still being read), known ones take the new state.
     */
    suspend fun updateFindExtend(
        userId: String,
        documentIds: List<String>?,
        pendingIndexIds: List<String>?,
        pendingDesIds: List<String>?,
    )
}
