package popup

/** A popup to show, with what saving the data from it does ([data]). */
class PopupEvent(val type: PopupType, onSaveData: () -> Unit) {
    val data: () -> Unit = onSaveData
}
