/*
 * Exposes a uri paired with a position, and takes resume and pause events.
 */
package de.priraria.steuerphone2020.feature.youtube

import android.net.Uri
import androidx.lifecycle.LiveData

interface IYoutubeViewModel {
    val youtubeLiveData : LiveData<Pair<Uri, Long>>

    fun onResume()

    fun onPause(seekLength: Long?)
}
