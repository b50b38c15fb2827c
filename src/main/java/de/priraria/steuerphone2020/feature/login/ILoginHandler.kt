/*
 * Lets login view models leave the login flow in one shared way. Both navigation methods post the
 * implementer's navigation target to the view model's activity navigation LiveData, and the
 * tracking variant also records a LOGIN event. The interface also extends the V1 migration
 * handler, and its migrateDataV1 override only forwards to that interface's default.
 */
package de.priraria.steuerphone2020.feature.login

import de.priraria.steuerphone2020.feature.tracking.Tracking
import de.priraria.steuerphone2020.feature.v1_welcome.IV1MigrationHandler
import de.priraria.steuerphone2020.global.model.BuhlNavigation
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

interface ILoginHandler<T: BaseViewModel>: IV1MigrationHandler<BaseViewModel> {

    val buhlNavigationToLogin: BuhlNavigation

    fun goToMainActivity(handler: T) {
        handler.navigationActivityLiveData.postValue(buhlNavigationToLogin)
    }

    fun goToMainActivityWithTracking(handler: T, commonSharedPreferences: ICommonSharedPreferences) {
        handler.navigationActivityLiveData.postValue(buhlNavigationToLogin)
        Tracking.track(Tracking.Type.LOGIN)
    }

    override fun migrateDataV1(handler: BaseViewModel) {
        super<IV1MigrationHandler>.migrateDataV1(handler)
    }

}
