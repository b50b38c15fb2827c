/*
 * Outcome states a webhook message can report, each carrying its own name as its status string.
 */
package de.priraria.core.network.api.modules.webhook.entities

/**
 * Gson matches the State JSON string against constant names, so renaming a constant changes the
 * accepted input, and an unknown string deserializes to null.
 */
enum class DocumentWebhookResponseMessageState (val status: String) {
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
    FileMimeTypeNotSupported("FileMimeTypeNotSupported"), // not supported document
    DesImagesizeExeedsLimit("DesImagesizeExeedsLimit"), // to big document
    DesUnkownDocumentType("DesUnkownDocumentType"), // not supported document type
    DocumentInfected("DocumentInfected"), // infected document
    NotOcrReady("NotOcrReady"),
    ColoredDocumentAlreadyExist("ColoredDocumentAlreadyExist")
}
