package kp

/** The path of the dialog a form starts from; controls inside tables are mapped against it. */
object DialogPathProvider {
    private var root: String = ""

    fun rootPath(): String = root
}
