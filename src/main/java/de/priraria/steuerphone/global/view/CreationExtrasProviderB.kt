/*
 * Resolves creation extras for a ViewModel: the caller's provider wins, the activity's default
 * extras fill in otherwise.
 */
package de.priraria.steuerphone.global.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProviderB(
    private val extrasProvider: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * Both a missing provider and a null result from it fall through to the activity defaults.
     */
    override fun invoke(): CreationExtras =
        extrasProvider?.invoke()
            ?: activity.defaultViewModelCreationExtras
}
