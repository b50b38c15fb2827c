package de.belviria.ident.internal_eid

/**
 * What the eID method shows of the ident: the message of its result.
 */
internal class EidIdentData(val identResult: IdentResult) {
    class IdentResult(val message: String)
}
