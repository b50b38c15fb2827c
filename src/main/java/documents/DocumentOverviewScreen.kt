package documents

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.navigation.NavController
import de.priraria.box.overview.OverviewScreen
import de.priraria.box.overview.ScreenContent
import de.priraria.feature.box.overview.view.DocumentOverviewViewModel
import model.OverviewState

/**
 * The box tab of the home screen: the overview's list of the user's documents by month (a tap opens a
 * document, a pull refreshes them), or its prompt to add one while none are listed; the page images
 * the view model hands out are previewed. The tab has no top bar of its own.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DocumentOverviewScreen(
    viewModel: DocumentOverviewViewModel,
    nestedScrollConnection: NestedScrollConnection,
    onPreview: (List<Uri>) -> Unit,
    navController: NavController,
    setTopBar: (@Composable () -> Unit) -> Unit,
) {
    val documents by viewModel.documents.collectAsState()
    val failed by viewModel.errorVisible.collectAsState()
    LaunchedEffect(Unit) {
        setTopBar {}
        viewModel.documentPreview.collect { onPreview(it) }
    }
    Box(modifier = Modifier.fillMaxSize().nestedScroll(nestedScrollConnection)) {
        ScreenContent(PaddingValues(), documents, rememberLazyListState(), viewModel::onAction, rememberPullToRefreshState(), false, null, null, {}, {})
        OverviewScreen(OverviewState(failed), viewModel::onAction, showAddButton = documents.isEmpty())
    }
}
