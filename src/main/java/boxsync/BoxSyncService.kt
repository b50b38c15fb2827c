package boxsync

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import de.priraria.box.data.BoxData
import de.priraria.box.data.models.DocumentSyncResult
import de.priraria.box.data.types.UploadSetting
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Keeps the box's documents in step with the server while the main screen is shown: on start it
 * syncs them and listens to the server's document changes, on stop it stops listening.
 * [isSyncing] tells whether a sync is running.
 */
@Singleton
class BoxSyncService @Inject constructor(
    private val boxData: BoxData,
) : DefaultLifecycleObserver {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val syncing = MutableStateFlow(false)
    private var webhook: Job? = null

    val isSyncing: StateFlow<Boolean> = syncing

    override fun onStart(owner: LifecycleOwner) {
        sync()
        webhook = scope.launch { runCatching { boxData.webhookHelper.startWebhook() } }
    }

    override fun onStop(owner: LifecycleOwner) {
        webhook?.cancel()
        boxData.webhookHelper.stopWebhook()
    }

    /** Sends what changed here and loads the user's documents from the server, and the box's tax categories. */
    fun sync(): Job = scope.launch {
        runCatching { boxData.categoryService.updateAllCategories() }
        runCatching {
            boxData.documentService.syncDocument(UploadSetting.ALL_DOCUMENTS_AND_METADATA)
                .collect { syncing.value = it == DocumentSyncResult.Running }
        }
        syncing.value = false
    }

    /** Sends what changed here, then loads the metadata of the user's documents anew. */
    suspend fun refresh() = boxData.documentService.pullToRefresh(UploadSetting.ALL_DOCUMENTS_AND_METADATA)
}
