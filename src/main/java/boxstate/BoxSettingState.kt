package boxstate

/**
 * What the box's settings show: nothing yet, loading, or the box's mail address, the senders
 * allowed to mail to it (with what deleting and adding one does) and, once known, the storage.
 */
sealed class BoxSettingState {
    data object Empty : BoxSettingState()
    data object Loading : BoxSettingState()

    data class Loaded(
        val boxAddress: String,
        val allowedAddresses: List<String>,
        val onAddressDeleteRequested: (String) -> Unit,
        val onAllowedAddressAdded: (String) -> Boolean,
        val boxStorage: BoxStorage? = null,
    ) : BoxSettingState() {
        /** The space used and held, whether Box Plus is booked, and what its button does. */
        data class BoxStorage(
            val usedSpace: Long,
            val totalSpace: Long,
            val isBoxPlusActive: Boolean,
            val onBoxPlusClick: () -> Unit,
        )
    }
}
