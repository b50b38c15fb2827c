package de.priraria.steuerphone2020.feature.youtube

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

/**
 * YoutubeViewModel holds the logic to show a Youtube uri in a player.
 * The logic asks an YoutubeRepository to get the Youtube uri.
 *
 * @param [youtubeId] the id of the Youtube video
 * @param [isFirstTime] is this the first time the page is loaded
 * @param [repository] the Repository to get and store the uri and the seek length
 */
class YoutubeViewModel(
    private val repository: IYoutubeRepository,
    private val youtubeId: String?,
    isFirstTime: Boolean,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), IYoutubeViewModel {

    private val pageStatusLiveData = MutableLiveData<Pair<Uri, Long>>()

    init {
        // A first visit drops the stored uri and position so an earlier video is not resumed.
        if (isFirstTime) {
            repository.clearData()
        }
    }

    override val youtubeLiveData: LiveData<Pair<Uri, Long>>
        get() = pageStatusLiveData

    override fun onResume() {
        val buffer = repository.getUri()
        val lastSeekLength = repository.getSeekLength()
        // A stored uri wins over youtubeId, so the network is only asked when nothing is stored.
        if (buffer != null) {
            // if youtube video is already in the Repository we restore last uri and restart from time point.
            pageStatusLiveData.postValue(Pair(buffer, lastSeekLength))
        } else {
            // otherwise we fetch the youtube uri from the network.
            launchSafe(work = {
                // With no id or no stream found, nothing is posted. The uri is saved before
                // posting so the next resume reuses it.
                youtubeId?.let {
                    repository.getUri(youtubeId)?.let {
                        repository.saveUri(it)
                        pageStatusLiveData.postValue(Pair(it, lastSeekLength))
                    }
                }
            })
        }
    }

    override fun onPause(seekLength: Long?) {
        // A null position keeps the last saved one.
        if (seekLength != null) {
            repository.saveSeekLength(seekLength)
        }
    }
}
