package de.belviria.ident.internal_eid

/**
 * Starts the held manager by calling EidManager.start when invoked.
 */
internal class StartAction constructor(val manager: EidManager) : (() -> Unit) {
    override fun invoke() {
        EidManager.start(manager)
    }
}
