/*
 * Contract for app lifecycle callbacks, push token handling, and getting or setting a nullable
 * current activity.
 */
package de.priraria.steuerphone2020.global.viewmodel

import de.priraria.steuerphone2020.global.view.BaseActivity

interface IBaseApplicationViewModel {
    fun onAppInForeGround()
    fun onAppInBackground()
    fun onNewToken(token: String)
    fun getCurrentActivity(): BaseActivity?
    fun setCurrentActivity(currentActivity: BaseActivity?)
}
