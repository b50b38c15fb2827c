package de.priraria.steuerphone2020.global.network.firebase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.global.network.model.PushNotification

/**
 * Helper class for the live data. It keeps track of the registrationToken and saves push
 * Messages of  BuhlFirebaseMessagingService.kt in Livedatas.
 */
object FireBaseTokenListener {
    /**
     * Each read-only view is assigned once from the mutable field, so reassigning a var would
     * leave its LiveData view pointing at the old instance.
     */
    var onNewToken = MutableLiveData<String>()
    var onNewTokenLiveData: LiveData<String> = onNewToken
    var _pushService = MutableLiveData<PushNotification>()
    var pushServiceLiveData: LiveData<PushNotification> = _pushService
}
