package de.priraria.steuerphone.feature.dialogOverview.view

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import de.priraria.steuerphone.R
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import models.DialogAssessmentModel
import overviewstate.DialogOverviewViewModel

/** The tag of the overview's dialogs over the whole screen. */
const val topLevelFragmentTag = "topLevelFragment"

/** The back stack entry of an assessment's PDF. */
const val PDF = "PDF"

/** The main graph's web page destination (its id's name). */
const val webViewDestination = "defaultWebViewFragment"

private const val RENDER = "render"

/** The assessment [OpenPdfFragment] shows. */
fun Bundle.putRender(render: Parcelable) = putParcelable(RENDER, render)

/** The box's documents of the declaration: [loadDocuments] asks for them anew. */
class DocumentsViewModel : ViewModel() {
    private val loads = Channel<Unit>(Channel.CONFLATED)

    val documentLoads: Flow<Unit> = loads.receiveAsFlow()

    fun loadDocuments() {
        loads.trySend(Unit)
    }
}

/** An assessment's page: its date and what it sets. */
class OpenPdfFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val model = arguments?.let { BundleCompat.getParcelable(it, RENDER, DialogAssessmentModel::class.java) }
        return TextView(requireContext()).apply { text = listOfNotNull(model?.assessmentDate, model?.assessmentValue).joinToString("\n") }
    }
}

/**
 * Asks whether to add the linked dialog; the answer goes to [onAnswer] (true: add it). An instance the system
 * recreates has no answer to give, so it closes.
 */
class AddDialogFragment(
    private val viewModel: DialogOverviewViewModel? = null,
    private val onAnswer: suspend (Boolean) -> Unit = {},
) : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(R.string.overview_add_dialog)
        .setPositiveButton(android.R.string.ok) { _, _ -> answer(true) }
        .setNegativeButton(android.R.string.cancel) { _, _ -> answer(false) }
        .create()

    private fun answer(add: Boolean) {
        val scope = activity?.lifecycleScope ?: return
        scope.launch { onAnswer(add) }
    }

    /** Shows the dialog unless the screen's state is already saved. */
    fun showWhenStarted(fragmentManager: FragmentManager, tag: String) {
        if (!fragmentManager.isStateSaved) show(fragmentManager, tag)
    }
}

/** The overview's status row: refresh, and the assistant for supporting documents. */
@Composable
fun StatusBar(
    viewModel: DialogOverviewViewModel,
    onPdfClick: (DialogAssessmentModel) -> Unit,
    onStartSupportingDocumentsAssistant: (Boolean) -> Unit,
    onRefresh: () -> Unit,
) {
    Row {
        TextButton(onClick = onRefresh) { Text(stringResource(R.string.overview_refresh)) }
        TextButton(onClick = { onStartSupportingDocumentsAssistant(false) }) { Text(stringResource(R.string.overview_supporting_documents)) }
    }
}
