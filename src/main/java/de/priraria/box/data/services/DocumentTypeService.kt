/*
 * Declares a single suspending call that synchronizes document types.
 */
package de.priraria.box.data.services

interface DocumentTypeService {
    suspend fun syncDocumentTypes()
}
