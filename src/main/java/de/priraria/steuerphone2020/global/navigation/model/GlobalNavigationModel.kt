/*
 * Navigation target: a required action resource id plus optional arguments bundle.
 */
package de.priraria.steuerphone2020.global.navigation.model

import android.os.Bundle
import androidx.annotation.IdRes

data class GlobalNavigationModel(
    @IdRes val actionId: Int,
    val bundle: Bundle? = null
)
