package screen

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseFragment
import errors.AppException
import errors.HttpException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import navigation.NavigationRequest
import toolbar.ToolbarUiState

/**
 * The base of the form screens: the activity's spinner, the toolbar's title, the keyboard's height and the view
 * to keep above it, the toolbar's back button, an HTTP 412 answer (the server's session of the form has moved on)
 * handed to the screen, and the collection of its view models' flows along the screen's lifecycle.
 */
abstract class DialogBaseFragment : BaseFragment() {

    /** The view the activity keeps visible above the keyboard. */
    open fun getViewToShowWhenKeyboardVisible(): View? = null

    /** Called with the keyboard's height when it opens (0 when it closes). */
    open fun onKeyboardHeightChanged(height: Int) {}

    open fun onToolbarBackButtonClicked() {
        navigateBack()
    }

    /** An HTTP 412 answer of the backend; other errors go to the activity. */
    open fun onHTTPException412(exception: HttpException) {
        super.onException(exception)
    }

    override fun onException(exception: AppException) {
        if (exception is HttpException && exception.code == 412) onHTTPException412(exception) else super.onException(exception)
    }

    fun showProgress() {
        baseActivity?.showLoading()
    }

    fun hideProgress() {
        baseActivity?.hideLoading()
    }

    fun setToolbarTitle(title: String?, subtitle: String? = null) {
        toolbarRepository.update(ToolbarUiState.defaultConfig().copy(title = title.orEmpty(), subTitle = subtitle))
    }

    /** Opens another screen (login, main, onboarding) through the activity. */
    fun onNavigation(request: NavigationRequest) {
        baseActivity?.openScreen(request)
    }

    /** Hands each value of [flow] to [action] from now until the screen is destroyed. */
    fun <T> collectFlowOnCreate(flow: Flow<T>, action: FlowCollector<T>) {
        lifecycleScope.launch { flow.collect(action) }
    }

    fun <T> collectFlowOnCreate(flow: Flow<T>, action: suspend (T) -> Unit) {
        lifecycleScope.launch { flow.collect { action(it) } }
    }

    /** Hands each value of [flow] to [action] while the screen is on screen ([action] of an older value stops). */
    fun <T> collectLatestOnResumeScope(flow: Flow<T>, action: suspend (T) -> Unit) {
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.RESUMED) { flow.collectLatest { action(it) } } }
    }

    /** Hands each value of [flow] to [action] while the screen is started. */
    fun <T> collectFlowOnViewModel(flow: Flow<T>, action: suspend (T) -> Unit) {
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect { action(it) } } }
    }

    /** Runs [action] on each value of [flow] (the value itself is not needed) until the screen is destroyed. */
    fun <T> collectFlowOnCreate(flow: Flow<T>, action: () -> Unit) {
        lifecycleScope.launch { flow.collect { action() } }
    }
}
