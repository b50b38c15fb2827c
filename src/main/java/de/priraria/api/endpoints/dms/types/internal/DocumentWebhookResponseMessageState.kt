/*
 * Enumerates the outcome states a document webhook message can report. These range from overall or
 * upload success to failures in document creation, analysis, timeouts, file type, infection,
 * blacklisting and size limits, and each state carries its wire text.
 */
package de.priraria.api.endpoints.dms.types.internal

/**
 * Every status string equals its constant's name, so matching incoming text against status or
 * against name finds the same constant.
 */
public enum class DocumentWebhookResponseMessageState(public val status: String) {
    Succeeded("Succeeded"),
    DocumentUploadSucceeded("DocumentUploadSucceeded"),
    CreateDocumentFailed("CreateDocumentFailed"),
    RealtimeAnalysisFailed("RealtimeAnalysisFailed"),
    DesUnknownError("DesUnknownError"),
    DesAnalyseError("DesAnalyseError"),
    DesAnalyseErrorInternal("DesAnalyseErrorInternal"),
    DesTimeout("DesTimeout"),
    Failed("Failed"),
    XmlMappingFailed("XmlMappingFailed"),
    FileMimeTypeNotSupported("FileMimeTypeNotSupported"),
    FileMimeTypeNotConsistent("FileMimeTypeNotConsistent"),
    DesImagesizeExeedsLimit("DesImagesizeExeedsLimit"),
    DesUnkownDocumentType("DesUnkownDocumentType"),
    DocumentInfected("DocumentInfected"),
    NotOcrReady("NotOcrReady"),
    ColoredDocumentAlreadyExist("ColoredDocumentAlreadyExist"),
    DocumentIsOnBlacklist("DocumentIsOnBlacklist"),
    CompressionMaxSizeExceeded("CompressionMaxSizeExceeded")
}
