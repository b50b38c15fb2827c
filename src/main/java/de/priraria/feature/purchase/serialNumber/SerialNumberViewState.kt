package de.priraria.feature.purchase.serialNumber

/** What the licence activation shows: the input for the year's serial number, or the check running. */
sealed interface SerialNumberViewState {
    val taxYear: Int

    /**
     * The input: [isValid] when the serial number has the licence's form, [errorText] (HTML) from
     * the server's last check; [buyAction] checks it, [editAction] takes the edited input.
     */
    data class Default(
        override val taxYear: Int,
        val buyAction: () -> Unit,
        val editAction: (String) -> Unit,
        val errorText: String? = null,
        val isValid: Boolean = false,
    ) : SerialNumberViewState

    data class Loading(override val taxYear: Int) : SerialNumberViewState
}

/** What the check of a serial number leads to. */
sealed interface SerialNumberEvent {
    /** The licence is valid: its shop page is opened at [url]. */
    data class OpenShop(val url: String) : SerialNumberEvent

    /** The licence is valid but the server named no shop page: the activation ends. */
    object NoShopUrl : SerialNumberEvent
}
