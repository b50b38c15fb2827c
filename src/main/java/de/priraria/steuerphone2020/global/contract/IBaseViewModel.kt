/*
 * Contract shared by view models for navigation events, loading and dimming flags, exception
 * streams and job cancellation. Screens observe the navigation and exception live data to react,
 * while the view model emits on them.
 */
package de.priraria.steuerphone2020.global.contract

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.ListItemMore
import de.priraria.steuerphone2020.global.model.BuhlException
import de.priraria.steuerphone2020.global.model.BuhlNavigation
import de.priraria.steuerphone2020.global.model.ProgressExplanationModel

interface IBaseViewModel {
    val safeArgsNavigationLiveData: LiveData<NavDirections>
    val navigationLiveData: LiveData<BuhlNavigation>
    val navigationSafeArgsLiveData: LiveData<NavDirections>
    fun navigateToLogin()
    fun navigateToTaxDeclarationsClearingBackstack(forceCloseTaxDeclaration: Boolean)
    fun navigateBack()
    val loadingLiveData: LiveData<Boolean>
    val dimmingLiveData: LiveData<Boolean>
    fun cancelJobs()
    /**
     * Nullable list, so observers must handle null as well as an empty list.
     */
    val loadingWithWExplanationLiveData: MutableLiveData<ArrayList<ProgressExplanationModel>?>
    /**
     * Each entry is a separate stream.
     */
    val exceptionLiveDatas: List<LiveData<BuhlException>>
    /**
     * The default getter builds a new three-item list on every access, so changing it never
     * affects later reads. Implementers may override it.
     */
    val bottomSheetItems: ArrayList<ListItemMore>
        get() = arrayListOf(
            ListItemMore(R.drawable.ic_help_blue, R.string.more_help),
            ListItemMore(R.drawable.ic_overview, R.string.nav_to_overview),
            ListItemMore(R.drawable.ic_delete_blue, R.string.more_delete_content)
        )
}
