/*
 * Identification view model that also controls a long-running background check for a pending
 * PostIdent case.
 */
package de.priraria.steuerphone2020.global.viewmodel

import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationViewModel

interface ILongRunningTaskIdentificationViewModel : IIdentificationViewModel {
    fun hasPendingPostIdent(): Boolean
    fun stopLongRunningTask()
    fun longRunningCheckIfUserIsIdentified()
}
