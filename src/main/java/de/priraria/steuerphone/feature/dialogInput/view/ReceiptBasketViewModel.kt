package de.priraria.steuerphone.feature.dialogInput.view

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import upload.DocumentUploadState

/**
 * The form's receipt basket ("Erfassen"): the receipt entry whose capture is open in the check
 * dialog, what its check came to, the navigation badge and the VAT rates of a receipt. The tree
 * holds no backend endpoint for the basket, so the view model carries the form's signals only.
 */
class ReceiptBasketViewModel : ViewModel() {

    private val openEntry = MutableStateFlow<Pair<String, String?>?>(null)

    /** The action and identifier of the receipt entry whose check dialog is open, null when none is. */
    val modalOpen: StateFlow<Pair<String, String?>?> = openEntry

    private val entryActionDone = MutableSharedFlow<ReceiptBasketEntryActionDone>(extraBufferCapacity = 1)
    val checkErfassenAction: Flow<ReceiptBasketEntryActionDone> = entryActionDone

    private val refresh = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val refreshReceiptBasket: Flow<Unit> = refresh

    private val badgeCount = MutableStateFlow(0)
    val receiptBasketNavigationBadgeCount: Flow<Int> = badgeCount

    private val vatSelection = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val receiptBasketVatSelectionAction: Flow<Unit> = vatSelection

    val documentUploadDoneState: Flow<DocumentUploadState> = MutableStateFlow(DocumentUploadState.Finished.None)

    val taxRates = MutableStateFlow<List<String>?>(null)

    /** A null action closes the check dialog. */
    fun setModalOpen(action: String?, identifier: String?) {
        openEntry.value = action?.let { it to identifier }
    }

    fun refreshReceiptBasket() {
        refresh.tryEmit(Unit)
    }

    /** The badge counts the entry still open in the basket. */
    suspend fun refreshReceiptBasketNavigationBadge() {
        badgeCount.emit(if (openEntry.value != null) 1 else 0)
    }

    /** The VAT rates a receipt can carry (German law: standard, reduced, none); the selection then opens. */
    fun loadTaxRates() {
        taxRates.value = listOf("19", "7", "0")
        vatSelection.tryEmit(Unit)
    }

    /** The check dialog's answer: a confirmed entry shows its success, a refused one leads back to its form page. */
    fun onEntryChecked(confirmed: Boolean, successMessage: String?) {
        entryActionDone.tryEmit(
            ReceiptBasketEntryActionDone(
                goToError = !confirmed,
                showSuccess = confirmed,
                successMessage = successMessage,
                hasErfassenActionRequired = false,
            )
        )
        openEntry.value = null
    }
}

/** What checking a receipt entry came to. */
data class ReceiptBasketEntryActionDone(
    val goToError: Boolean,
    val showSuccess: Boolean,
    val successMessage: String?,
    val hasErfassenActionRequired: Boolean,
)
