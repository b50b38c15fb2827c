package documents

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.navigation.NavController
import de.priraria.box.overview.OverviewScreen
import de.priraria.box.overview.ScreenContent
import de.priraria.box.overview.entities.OverviewAction
import de.priraria.feature.box.filter.view.FilterDialogFragment
import de.priraria.feature.box.overview.view.DocumentOverviewViewModel
import de.priraria.steuerphone.R
import dialogs.safeShow
import util.findActivity
import model.OverviewState

/**
 * The box tab of the home screen: the overview's list of the user's documents by month (a tap opens a
 * document, a pull refreshes them), or its prompt to add one while none are listed; the page images
 * the view model hands out are previewed. Its top bar opens the filter and adds a document.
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
    val activity = LocalContext.current.findActivity()
    LaunchedEffect(Unit) {
        setTopBar { DocumentOverviewTopBar(viewModel, activity) }
        viewModel.documentPreview.collect { onPreview(it) }
    }
    Box(modifier = Modifier.fillMaxSize().nestedScroll(nestedScrollConnection)) {
        ScreenContent(PaddingValues(), documents, rememberLazyListState(), viewModel::onAction, rememberPullToRefreshState(), false, null, null, {}, {})
        OverviewScreen(OverviewState(failed), viewModel::onAction, showAddButton = documents.isEmpty())
    }
}

/** The box's title with its actions: the filter screen, and a new document (scanned or picked). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DocumentOverviewTopBar(viewModel: DocumentOverviewViewModel, activity: AppCompatActivity?) = TopAppBar(
    title = { Text(stringResource(R.string.home_tab_box)) },
    actions = {
        if (activity != null) {
            IconButton({ FilterDialogFragment.newInstance().safeShow(activity.supportFragmentManager) }, Modifier.testTag("boxFilter")) {
                Icon(painterResource(R.drawable.ic_favorite_filter), contentDescription = stringResource(R.string.filter_title))
            }
            IconButton({ viewModel.onAction(OverviewAction.AddNewDocument(activity)) }, Modifier.testTag("boxAdd")) {
                Icon(painterResource(R.drawable.ic_add), contentDescription = stringResource(R.string.add_document))
            }
        }
    },
)
