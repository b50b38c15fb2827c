package de.priraria.dialog.subpage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import content.ContentItem
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import navigation.NavigateViewModel
import navigation.NavigationService
import overviewstate.DialogOverviewViewModel
import overviewstate.findTopic
import qh.TaxYearProvider
import retrofit2.Retrofit

/**
 * The view model of the sub page: the topic at [key] in the declaration's tree of pages, its title as
 * a text and each of its pages as an info.
 */
class SubPageViewModel @AssistedInject constructor(
    @Assisted private val key: String,
    retrofit: Retrofit,
    private val taxYearProvider: TaxYearProvider,
) : ViewModel(), NavigateViewModel {

    @AssistedFactory
    interface SubPageViewModelFactory {
        fun create(key: String): SubPageViewModel
    }

    override val navigationService = NavigationService()

    private val endpoint = retrofit.create(DialogOverviewViewModel.Endpoint::class.java)

    private val content = MutableStateFlow<SubPageState>(SubPageState.Empty)
    val state: StateFlow<SubPageState> = content

    /** Loads the topic; without it (an unknown key, no connection) the page stays empty. */
    fun loadData() {
        viewModelScope.launch(AppDispatchers.dispatcher()) {
            val topic = endpoint.findTopic(taxYearProvider.getTaxYear(), key) ?: return@launch
            content.value = SubPageState.Content(
                listOf(ContentItem.Text(topic.title.orEmpty())) + topic.children.orEmpty().map { ContentItem.Info(it.title) },
            )
        }
    }
}
