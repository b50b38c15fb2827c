/*
 * Wraps a list of document id strings as a request body.
 */
package de.priraria.core.network.api.modules.dms.entities

data class DocumentMetadataRequestBody(val docIds: List<String>)
