package wf

/** The app's activities by name, for intents that name them (e.g. to keep the app out of a share chooser). */
enum class ActivityName(val qualifiedClassName: String) {
    MAIN("de.priraria.steuerphone.global.view.MainActivity"),
}
