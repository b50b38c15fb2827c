/*
 * Contract between the help screen and its view model: the view observes the five LiveData streams
 * and reports video clicks, privacy acceptance and help link clicks through the three callbacks.
 */
package de.priraria.steuerphone2020.feature.help.viewmodel

import androidx.lifecycle.LiveData

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.YoutubeVideo

interface IHelpViewModel {
    val contentLiveData: LiveData<Pair<String, String>>
    val youTubeVideosLiveData: LiveData<List<YoutubeVideo>>
    val helpUrlLiveData: LiveData<String>
    val youTubeVideoForActivityLiveData: LiveData<YoutubeVideo>
    val showPrivacyPopupLiveData: LiveData<YoutubeVideo>

    var dialogPath: String?

    fun onYouTubeLinkClicked(video: YoutubeVideo)
    fun onAcceptPrivacyClicked(video: YoutubeVideo)
    fun onHelpLinkClicked(url: String)
}
