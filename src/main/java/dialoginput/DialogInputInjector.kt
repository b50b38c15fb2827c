package dialoginput

/**
 * The form screen's arguments that name the form's component (the component id and scope a screen opens the form
 * in, and the form's title): kept while the form is open, read by the screen's debug entry.
 */
object DialogInputInjector {
    private var componentId: String? = null

    fun inject(componentId: String?, componentScope: String?, title: String?) {
        this.componentId = componentId
    }

    fun componentId(): String? = componentId
}
