package kp

/**
 * The paths of the open form: the dialog shown and the root dialog it starts from (controls
 * inside tables are mapped against the root).
 */
object DialogPathProvider {
    private var dialog: String = ""
    private var root: String = ""

    val instance: DialogPathProvider get() = this

    /** Records the open form: its dialog path, its root path and its context path. */
    fun register(dialogPath: String, rootPath: String, contextPath: String) {
        dialog = dialogPath
        root = rootPath
    }

    fun record(dialogPath: String, rootPath: String, contextPath: String) = register(dialogPath, rootPath, contextPath)

    fun rootPath(): String = root

    /** The path a bookmark takes when none is given: the open dialog's, else the root's. */
    fun defaultPath(): String = dialog.ifEmpty { root }
}
