package de.belviria.ident.internal_eid

/**
 * Finishes the session that EidManager.session returns for the held manager.
 */
internal class FinishSessionAction constructor(val manager: EidManager) : (() -> Unit) {
    override fun invoke() {
        EidManager.session(manager).finish()
    }
}
