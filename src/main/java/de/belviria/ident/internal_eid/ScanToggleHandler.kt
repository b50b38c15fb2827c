/*
 * Enables or disables the manager's scanner and then the screen currently held in the shared ref,
 * both with the same flag.
 */
package de.belviria.ident.internal_eid

import kotlin.jvm.internal.Ref

internal class ScanToggleHandler(private val manager: EidManager, private val screen: Ref.ObjectRef<ScanScreen>) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        manager.scanner().setEnabled(enabled)
        screen.element.setEnabled(enabled)
    }
}
