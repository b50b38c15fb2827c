/*
 * Declares a suspending download that returns a file's raw bytes, looked up by server id.
 */
package de.priraria.box.sync.fetcher

interface IDocumentFileFetcher {
    suspend fun fetchFile(serverId: String): ByteArray
}
