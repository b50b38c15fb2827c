package de.priraria.steuerphone.feature.dialogInput.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Both overloads ignore extras and build the model through the fragment's injected factory;
 * featureConfig's comingFrom reaches the model when the screen navigates.
 */
class AssistedViewModelFactory(private val fragment: DialogInputFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val comingFrom = fragment.featureConfig.comingFrom
        val isTaxReturn = fragment.featureConfig.isTaxReturn
        return fragment.viewModelFactory.create(modelClass)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val comingFrom = fragment.featureConfig.comingFrom
        val isTaxReturn = fragment.featureConfig.isTaxReturn
        return fragment.viewModelFactory.create(modelClass)
    }
}
