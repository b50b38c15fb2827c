/*
 * Carries a nullable status code and a required, read-only list of wrapped document entries.
 */
package de.priraria.steuerphone.feature.scan.model

data class DocumentMetaDataResult_V_1_0(var statusCode: Int? = null, val entries: List<DocumentListMetadataWrap>)
