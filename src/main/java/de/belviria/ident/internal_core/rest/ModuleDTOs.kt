package de.belviria.ident.internal_core.rest

/**
 * The video chat module of a case; its settings are not read yet.
 */
class VideoChatDTO

/**
 * The user self assessment module of a case; its settings are not read yet.
 */
class UserSelfAssessmentModuleDTO

/**
 * An image the server sends (e.g. the basic ident's coupon): its MIME type and its bytes in Base64.
 */
data class ImageDTO(val mimeType: String?, val data: String?)
