/*
 * Merges post box entries from the main page info with local push notifications, which are stored
 * as a JSON list in shared preferences, into one flow that leaves out deleted items. load
 * refreshes either source: server entries are requested through loadMainPageInfo and arrive
 * through mainPageInfoFlow, while local ones are parsed from preferences and pushed into a state
 * flow. A click marks an item read, routes that status through updatePostBoxItem and then emits
 * the item for the UI to show details. Updates to notifications rewrite the stored JSON and
 * re-read it; other updates go to the repository and the main page info service.
 */
package de.priraria.steuerphone.feature.postbox.viewmodel

import postbox.PostBoxRepository
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import de.priraria.core.network.api.modules.sessionData.entities.InfoSystemData
import de.priraria.core.network.api.modules.sessionData.entities.InfoSystemStatus
import de.priraria.core.network.api.modules.sessionData.entities.InfoSystemStatusData
import de.priraria.core.network.api.modules.sessionData.entities.PostBoxType
import de.priraria.feature.base.BaseViewModel
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewCardModel
import logging.AppLogger
import json.GsonProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.combine
import mainpage.MainPageInfoService
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import subpage.SubPageFragmentNavigator
import preferences.CommonSharedPreferences
import session.SessionHandler
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * ViewModel for the post box.
 *
 * Handles loading and updating post box items, including system messages and local push notifications.
 */
@HiltViewModel
class PostBoxViewModel @Inject constructor(
    private val postBoxRepository: PostBoxRepository,
    private val mainPageInfoService: MainPageInfoService,
    private val commonSharedPreferences: CommonSharedPreferences,
    private val taxYearProvider: TaxYearProvider,
    private val toSubPageFragmentNavigator: SubPageFragmentNavigator,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
) : BaseViewModel(dispatchers, sessionHandler) {

    /**
     * The tax year is read from the provider on each call, so every load and status update uses
     * its current value.
     */
    private fun getTaxYear() = taxYearProvider.getTaxYear()

    /**
     * With no replay, a detail event emitted while nothing collects is dropped rather than
     * delivered later.
     */
    private val internalShowPostBoxDetail = MutableSharedFlow<InfoSystemData>()
    val showPostBoxDetail: SharedFlow<InfoSystemData> = internalShowPostBoxDetail

    /**
     * The empty initial value lets combine emit as soon as the main page info flow does, before
     * any local notifications have been read.
     */
    private val localPushNotificationsFlow = MutableStateFlow(emptyList<InfoSystemData>())

    /**
     * Flow of post box items, combining system messages and local push notifications
     * and leaving out deleted ones.
     */
    val postBoxItemsFlow: Flow<List<InfoSystemData>> =
        combine(mainPageInfoService.mainPageInfoFlow(), localPushNotificationsFlow) { response, localPushNotifications ->
            ((response?.infosystem?.entry ?: emptyList()) + localPushNotifications)
                .filterNot { it.status == InfoSystemStatus.Deleted }
                .toList()
        }


    /**
     * Loads post box items, optionally skipping system or local notifications.
     */
    fun load(
        skipLoadSystem: Boolean = false,
        skipLoadLocal: Boolean = false,
    ) {
        launchSafe({
            if (!skipLoadSystem)
                loadSystemMessages()
            if (!skipLoadLocal)
                loadLocalPushNotifications()
        })
    }

    /**
     * Loads local push notifications from shared preferences.
     */
    private suspend fun loadLocalPushNotifications() {
        // Gson returns null for an empty string, so an unset preference and unreadable JSON both
        // end up as an empty list through the elvis below.
        val notifications: List<InfoSystemData>? = try {
            val json = commonSharedPreferences.getString("KEY_PUSH_NOTIFICATIONS", "")
            GsonProvider.gson
                .fromJson<List<InfoSystemData>>(json, object : TypeToken<List<InfoSystemData>>() {}.type)
        } catch (jse: JsonSyntaxException) {
            AppLogger.e(jse)
            null
        }
        localPushNotificationsFlow.emit(notifications ?: emptyList())
    }

    /**
     * Loads system messages.
     */
    private suspend fun loadSystemMessages() {
        // The loaded data is not returned here; it reaches postBoxItemsFlow through
        // mainPageInfoFlow.
        mainPageInfoService.loadMainPageInfo(getTaxYear(), false)
    }

    /**
     * Updates a local push notification.
     */
    private suspend fun updateLocalPushNotification(push: InfoSystemData) {
        val notifications: List<InfoSystemData>? = try {
            val json = commonSharedPreferences.getString("KEY_PUSH_NOTIFICATIONS", "")
            GsonProvider.gson
                .fromJson<List<InfoSystemData>>(json, object : TypeToken<List<InfoSystemData>>() {}.type)
        } catch (jse: JsonSyntaxException) {
            AppLogger.e(jse)
            null
        }

        // If the stored list cannot be read, nothing is written back, but the state is still
        // reloaded below.
        if (notifications != null) {
            val newNotifications = when {
                // Entries are matched by name, so a push whose name is not stored is never added.
                // For example, with stored names A and B, a Deleted A leaves only B, and a Read A
                // replaces the stored A in place.
                push.status == InfoSystemStatus.Deleted -> notifications.filterNot { it.name == push.name }
                else -> notifications.map { if (it.name == push.name) push else it }
            }

            val newJson = GsonProvider.gson
                .toJson(newNotifications, object : TypeToken<List<InfoSystemData>>() {}.type)
            commonSharedPreferences.putString("KEY_PUSH_NOTIFICATIONS", newJson)
        }
        // Re-reading from preferences keeps localPushNotificationsFlow equal to what was actually
        // stored.
        loadLocalPushNotifications()
    }

    /**
     * Called when a post box item is clicked. Marks it as read and shows details.
     */
    fun onPostBoxClicked(item: InfoSystemData) {
        launchSafe({
            // The emitted item already carries Read status, and its status update is started
            // before the detail event is emitted.
            val data = item.copy(status = InfoSystemStatus.Read)
            updatePostBoxItem(data)
            internalShowPostBoxDetail.emit(data)
        })
    }

    /**
     * Opens a dialog with the given dialog path.
     */
    fun openDialog(
        dialogPath: String,
        dialogOverviewModel: DialogOverviewCardModel.DialogOverviewModel?,
    ) {
        toSubPageFragmentNavigator.navigateToSubPage(dialogOverviewModel, dialogPath)
    }

    /**
     * Updates the status of a post box item.
     */
    fun updatePostBoxItem(
        postBoxItem: InfoSystemData,
    ) {
        launchSafe({
            // Notifications exist only in local preferences, so only the other types are sent to
            // the repository.
            when (postBoxItem.type) {
                PostBoxType.Notification -> {
                    updateLocalPushNotification(postBoxItem)
                }

                else -> {
                    // An item without a name yields no status list, so its status is not updated
                    // anywhere.
                    val postBoxReadStatusList = postBoxItem.name?.let { postBoxName ->
                        arrayListOf(
                            InfoSystemStatusData(
                                name = postBoxName,
                                status = postBoxItem.status,
                            )
                        )
                    }
                    if (postBoxReadStatusList != null) {
                        // The repository call comes first, so if it throws, the main page info
                        // service is not given the changed item.
                        postBoxRepository.updatePostBoxStatus(getTaxYear(), postBoxReadStatusList)
                        mainPageInfoService.updateInfoSystemData(postBoxItem)
                    }
                }
            }
        })
    }
}
