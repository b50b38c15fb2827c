package de.priraria.steuerphone.feature.dialogOverview.view

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Fragment-Argumente (NavArgs) für DialogOverview abrufen.
 *
 * Wirft eine IllegalStateException, wenn das Fragment keine Argumente hat.
 */
class ArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    /**
     * The arguments are read on each call, not cached, so arguments set later are returned.
     */
    override fun invoke() = fragment.arguments ?: error("Fragment $fragment has null arguments")
}
