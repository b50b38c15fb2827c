package dialogpage

import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom

/** What a form dialog page is asked to do (the main activity's bookmark list and paths send it). */
sealed class DialogPageEvent {

    /** The page at [path], opened from [comingFrom]. */
    data class PageRequest(val comingFrom: ComingFrom = ComingFrom.NONE, val path: String)

    sealed class Navigation : DialogPageEvent() {
        /** To the page of [request]. */
        data class ToPage(val request: PageRequest) : Navigation()
    }
}
