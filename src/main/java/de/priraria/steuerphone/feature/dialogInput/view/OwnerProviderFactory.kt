package de.priraria.steuerphone.feature.dialogInput.view

import androidx.lifecycle.h1_2

/**
 * Calls factory on every invocation; nothing is cached.
 */
class OwnerProviderFactory(private val factory: () -> h1_2) : () -> h1_2 {
    override fun invoke(): h1_2 = factory()
}
