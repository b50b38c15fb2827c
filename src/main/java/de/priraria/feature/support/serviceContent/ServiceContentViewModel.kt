package de.priraria.feature.support.serviceContent

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import de.priraria.steuerphone.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import servicecontent.ServiceContentType

/**
 * The service page of [contentType]: its address (the app's page addresses, one a type) and the
 * link shown under it, if the page has one.
 */
class ServiceContentViewModel @AssistedInject constructor(
    @Assisted val contentType: ServiceContentType,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /** A link below the page: its text and what a tap does. */
    class Link(@StringRes val textRes: Int, val onClick: () -> Unit)

    private val _url = MutableLiveData<String>()
    val url: LiveData<String> get() = _url

    private val _link = MutableStateFlow<Link?>(null)
    val link: StateFlow<Link?> get() = _link

    fun load() {
        _url.value = context.getString(
            when (contentType) {
                ServiceContentType.TermsOfUse -> R.string.service_url_terms_of_use
                ServiceContentType.PrivacyPolicy -> R.string.service_url_privacy_policy
                ServiceContentType.Contact -> R.string.service_url_contact
                ServiceContentType.Support -> R.string.service_url_support
                ServiceContentType.ProgramScope -> R.string.service_url_program_scope
                ServiceContentType.NPS -> R.string.service_url_nps
            },
        )
    }

    @AssistedFactory
    interface Factory {
        fun create(type: ServiceContentType): ServiceContentViewModel
    }
}
