/*
 * Handles each emitted MapsIntentData. If the Google privacy terms were accepted, it opens
 * MapsActivity through the fragment's document picker launcher. Otherwise it shows a privacy popup
 * that cannot be cancelled and whose confirm action carries the same data. The popup appears only
 * while the fragment has an activity.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import de.priraria.feature.maps.MapsActivity
import de.priraria.feature.maps.MapsResources
import de.priraria.feature.maps.model.MapsIntentData
import extensions.showInfoPopup
import kotlinx.coroutines.flow.FlowCollector
import im.StringRes

class MapsIntentCollector<T>(
    private val fragment: DialogInputFragment
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        value as MapsIntentData
        if (value.hasAcceptedGooglePrivacy) {
            // The intent is built from the fragment's current context together with the emitted
            // data.
            val intent = fragment.context?.let {
                MapsActivity.createIntent(
                    it,
                    value
                )
            }
            fragment.documentPickerLauncher.launch(intent)
        } else {
            // Privacy consent is missing, so ask for it before opening the map
            fragment.activity?.let {
                // Confirm runs the fragment's MapsIntentAction for this value, and the neutral
                // button runs its MessageAction.
                showInfoPopup(
                    activity = it,
                    headerStringRes = MapsResources.PRIVACY_HEADER,
                    messageStringRes = MapsResources.PRIVACY_MESSAGE,
                    png = MapsResources.PRIVACY_IMAGE,
                    confirmStringRes = StringRes.CONFIRM,
                    confirmActionProvider = fragment.MapsIntentAction(value),
                    neutralActionProvider = fragment.MessageAction(),
                    cancelable = false,
                )
            }
        }
    }
}
