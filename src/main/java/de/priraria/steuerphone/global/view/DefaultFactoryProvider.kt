/*
 * Hands out the activity's default ViewModel factory, reading the property afresh on each call
 * rather than capturing it once.
 */
package de.priraria.steuerphone.global.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
