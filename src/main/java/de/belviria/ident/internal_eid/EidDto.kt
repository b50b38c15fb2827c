package de.belviria.ident.internal_eid

/**
 * Base of the eID reader's JSON messages and their parts.
 */
internal abstract class EidDto : EidState

/**
 * The parts of the messages name the same base.
 */
internal typealias BaseDto = EidDto
