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
 * An image the server sends (e.g. a coupon); its content is not read yet.
 */
class ImageDTO
