package document

/** Who adds a document to the form page at [path] (through the web portal's scan entry). */
interface AddDocumentListener {
    fun addDocumentPressed(path: String?)
}
