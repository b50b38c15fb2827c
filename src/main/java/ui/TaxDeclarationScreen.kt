/*
 * Draws the home list of tax declarations from two view-model flows. One flow's state picks the
 * list, a general error with retry, a one-time navigation or a spinner. The other flow picks the
 * dialog drawn on top. The loaded state's menu actions go up through setTopBar as a composable top
 * bar. Rows and dialogs only call the lambdas their state objects carry, and after navigating the
 * screen calls ResetStateAction so the view model leaves that state.
 */
package ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.home.viewModel.TaxDeclarationViewModel
import de.priraria.steuerphone.feature.home.viewModel.ResetStateAction
import menu.MenuAction
import menu.MenuTitle
import overview.DialogState
import overview.TaxDeclarationItem
import overview.TaxDeclarationViewState
import overview.TaxYearItem
import taxdeclarationui.TaxDeclarationStrings

/**
 * The home screen's list of the user's tax declarations by tax year (newest first): a case opens
 * on a tap and can be deleted; a case of last year can be taken over into this one. The dialogs of
 * [TaxDeclarationViewModel.dialogStateFlow] show over it; an opened case leads on through [onNavigate].
 */
@Composable
fun TaxDeclarationScreen(
    viewModel: TaxDeclarationViewModel,
    onNavigate: (NavDirections) -> Unit,
    setTopBar: (@Composable () -> Unit) -> Unit,
) {
    // collectAsState recomposes the screen each time either flow emits a new value.
    val state by viewModel.overviewStateFlow.collectAsState()
    val dialog by viewModel.dialogStateFlow.collectAsState()
    // Only a Loaded state carries menu actions, so in every other state the top bar shows its
    // title with no actions.
    val menuActions = (state as? TaxDeclarationViewState.Loaded)?.menuActions.orEmpty()
    // Keyed on the list, so the bar is handed up again only when the actions differ by equality,
    // not on every recomposition.
    LaunchedEffect(menuActions) { setTopBar { TaxDeclarationTopBar(menuActions) } }

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Loaded, Error.General and TaxYearLoaded have their own branch; any other state shows the
        // centred spinner.
        when (val current = state) {
            is TaxDeclarationViewState.Loaded -> TaxDeclarationList(current)
            is TaxDeclarationViewState.Error.General -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(stringResource(R.string.home_error_general), Modifier.padding(16.dp))
                Button(onClick = { current.onRetry() }) { Text(stringResource(R.string.home_retry)) }
            }
            is TaxDeclarationViewState.TaxYearLoaded -> LaunchedEffect(current) {
                onNavigate(current.directions)
                // navigated once: the list is the state again, so the screen shown again stays
                ResetStateAction(viewModel)()
            }
            else -> CircularProgressIndicator()
        }
    }
    // Drawn after the Box so the dialog lies over whatever the screen state shows.
    TaxDeclarationDialog(dialog)
}

/**
 * TopAppBar is experimental in Material 3, which is why the opt-in is needed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TaxDeclarationTopBar(menuActions: List<MenuAction>) = TopAppBar(
    title = { Text(stringResource(TaxDeclarationStrings.taxDeclarationMenu)) },
    actions = {
        menuActions.forEach { action ->
            // a title with a badge: the badge shows while there is something new behind the action
            BadgedBox(badge = { if ((action.title as? MenuTitle.WithBadge)?.showBadge == true) Badge { Text(stringResource(R.string.home_badge_new)) } }) {
                // The icon has no visible label, so the action's title text becomes its content
                // description.
                IconButton(onClick = action.onClick) {
                    Icon(painterResource(action.icon), contentDescription = stringResource(action.title.text))
                }
            }
        }
    },
)

@Composable
private fun TaxDeclarationList(state: TaxDeclarationViewState.Loaded) {
    val listState = rememberLazyListState()
    // Scrolls so the item before scrollToPosition is at the top, clamped at 0: position 5 goes to
    // index 4, and 0 stays at 0. Indexes count headers and rows alike, and the scroll runs again
    // only when the position changes.
    LaunchedEffect(state.scrollToPosition) { listState.scrollToItem(maxOf(0, state.scrollToPosition - 1)) }
    LazyColumn(Modifier.fillMaxSize(), state = listState) {
        // Each year adds its header and then its cases to one flat list, in the map's iteration
        // order.
        state.taxDeclarations.forEach { (year, cases) ->
            item(key = "year-${year.taxYear}") { TaxYearHeader(year) }
            // LazyColumn keys must be unique across the whole list. The year keeps equal ids of
            // different years apart, the class name keeps two item kinds with one id apart, and
            // the year- prefix keeps headers apart from rows.
            items(cases, key = { "${year.taxYear}-${it::class.simpleName}-${it.id}" }) { case ->
                TaxDeclarationRow(case, onOpen = { state.onOpenCase(case) }, onDelete = { state.onDeleteCase(case) })
            }
        }
    }
}

/**
 * The header takes taps only when the year is active; otherwise it is plain bold text.
 */
@Composable
private fun TaxYearHeader(year: TaxYearItem) = Text(
    stringResource(R.string.home_tax_year, year.taxYear),
    Modifier.fillMaxWidth().clickable(enabled = year.active, onClick = year.onClick).padding(16.dp),
    fontWeight = FontWeight.Bold,
)

@Composable
private fun TaxDeclarationRow(case: TaxDeclarationItem, onOpen: () -> Unit, onDelete: () -> Unit) = Row(
    Modifier.fillMaxWidth().clickable(onClick = onOpen).padding(horizontal = 16.dp, vertical = 8.dp),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically,
) {
    // weight(1f) gives the texts all the width the delete button leaves, so the button stays at
    // the row's end.
    Column(Modifier.weight(1f)) {
        Text(case.title)
        // A Blank case offers to be taken over into the following year, so a Blank of 2022 shows
        // the text filled with 2023.
        if (case is TaxDeclarationItem.Blank) Text(stringResource(R.string.home_take_over, case.taxYear + 1))
    }
    TextButton(onClick = onDelete) { Text(stringResource(R.string.home_delete)) }
}

/** The dialog of [dialog] (none for [DialogState.None]). */
@Composable
private fun TaxDeclarationDialog(dialog: DialogState) {
    // Cases given null for cancel show only an OK button, and dismissing them calls onOk. Closing
    // wraps onOk to pass its item, and Blocked supplies its own title and button texts.
    when (dialog) {
        DialogState.None -> Unit
        is DialogState.Password -> PasswordDialog(dialog)
        is DialogState.ConfirmDelete -> Question(stringResource(R.string.home_delete_text, dialog.item.title), dialog.onOk, dialog.onCancel)
        is DialogState.Delete -> Question(stringResource(R.string.home_delete_text, dialog.item.title), dialog.onOk, dialog.onCancel)
        is DialogState.Locked -> Question(stringResource(R.string.home_locked_text), dialog.onOk, null)
        is DialogState.Blocked -> Question(dialog.message, dialog.onOk, dialog.onCancel, dialog.title, dialog.main, dialog.alternative)
        is DialogState.Action -> Question(stringResource(R.string.home_action_text, dialog.item.title), dialog.onOk, null)
        is DialogState.Closing -> Question(
            stringResource(R.string.home_closing_text, dialog.item.title), { dialog.onOk(dialog.item) }, dialog.onCancel,
        )
        is DialogState.UpdateRequired -> Question(
            stringResource(R.string.home_update_required_text, dialog.item.title, dialog.alternativeMessage), dialog.onOk, null,
        )
        is DialogState.UpdateOptional -> Question(
            stringResource(R.string.home_update_optional_text, dialog.item.title, dialog.alternativeMessage), dialog.onOk, null,
        )
        is DialogState.SaveError -> Question(stringResource(R.string.home_save_error_text, dialog.item.title), dialog.onOk, null)
        is DialogState.EditCase -> Question(
            stringResource(R.string.home_edit_case_text, dialog.item.title, dialog.taxYear), dialog.onOk, dialog.onDismiss,
        )
        is DialogState.TaxYearLocked -> Question(stringResource(R.string.home_tax_year_locked_text), dialog.onOk, null)
    }
}

/**
 * Shows a text dialog where OK and the optional cancel each close it and call their lambda; the
 * button texts default to the home OK and cancel strings.
 */
@Composable
private fun Question(
    text: String,
    onOk: () -> Unit,
    onCancel: (() -> Unit)?,
    title: String? = null,
    okText: String = stringResource(R.string.home_ok),
    cancelText: String = stringResource(R.string.home_cancel),
) {
    // A dialog closes once it is answered, as the system's dialogs do, though its state may stay until the next one.
    var open by remember(text) { mutableStateOf(true) }
    // Once answered, the dialog draws nothing until a different text resets open.
    if (!open) return
    // A back press or an outside tap counts as cancel, or as OK when there is no cancel.
    AlertDialog(
        onDismissRequest = { open = false; (onCancel ?: onOk)() },
        title = title?.let { heading -> @Composable { Text(heading) } },
        text = { Text(text) },
        confirmButton = { TextButton(onClick = { open = false; onOk() }) { Text(okText) } },
        dismissButton = onCancel?.let { cancel -> @Composable { TextButton(onClick = { open = false; cancel() }) { Text(cancelText) } } },
    )
}

@Composable
private fun PasswordDialog(dialog: DialogState.Password) {
    // Both values are remembered per dialog value, so a new Password state clears the field and
    // opens again.
    var password by remember(dialog) { mutableStateOf("") }
    var open by remember(dialog) { mutableStateOf(true) }
    if (!open) return
    // Confirm passes the typed password without setting open to false, so the dialog stays up
    // until the dialog state changes. Cancel and dismissal close it and call onCancel.
    AlertDialog(
        onDismissRequest = { open = false; dialog.onCancel() },
        title = { Text(stringResource(R.string.home_password_title)) },
        text = {
            Column {
                // When reason is true, the wrong-password text replaces the plain prompt.
                Text(stringResource(if (dialog.reason) R.string.home_password_wrong else R.string.home_password_text))
                // The masking changes only the display; password keeps the plain text that goes to
                // onOk.
                OutlinedTextField(
                    value = password, onValueChange = { password = it }, singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    label = { Text(stringResource(R.string.home_password_title)) },
                )
            }
        },
        confirmButton = {
            TextButton(onClick = { dialog.onOk(password) }) {
                // The confirm label is delete when isDelete is set and open otherwise, so one
                // dialog serves both actions.
                Text(stringResource(if (dialog.isDelete) R.string.home_delete else R.string.home_open))
            }
        },
        dismissButton = { TextButton(onClick = { open = false; dialog.onCancel() }) { Text(stringResource(R.string.home_cancel)) } },
    )
}
