package loading

import de.priraria.steuerphone.progressbar.model.LoadingType
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * What the loading indicator of the app shows: the screen observes [loadingType]. Loads that
 * overlap are counted: the indicator goes when the last one ends.
 */
@Singleton
class LoadingDialogService @Inject constructor() {
    private val state = MutableStateFlow<LoadingType>(LoadingType.DontShow)
    private var running = 0
    private var type: LoadingType = LoadingType.Spinner

    val loadingType: StateFlow<LoadingType> = state

    /** The kind of indicator the next loads show. */
    fun setLoadingType(loadingType: LoadingType) {
        type = loadingType
    }

    @Synchronized
    fun show(loadingType: LoadingType = type) {
        running++
        state.value = loadingType
    }

    @Synchronized
    fun hide() {
        if (running > 0) running--
        if (running == 0) state.value = LoadingType.DontShow
    }
}
