package de.priraria.steuerphone.feature.dialogInput.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Both overloads ignore modelClass and extras and always build the model from featureConfig's
 * comingFrom and isTaxReturn, cast to whatever type was requested.
 */
class AssistedViewModelFactory(private val fragment: DialogInputFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val comingFrom = fragment.featureConfig.comingFrom
        val isTaxReturn = fragment.featureConfig.isTaxReturn
        return fragment.viewModelFactory.create(comingFrom, isTaxReturn) as T
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val comingFrom = fragment.featureConfig.comingFrom
        val isTaxReturn = fragment.featureConfig.isTaxReturn
        return fragment.viewModelFactory.create(comingFrom, isTaxReturn) as T
    }
}
