package ti

import documents.DocumentIds

/** Where a tap on one of the box's documents leads: the document, by its id. */
object NavigationRoutes {
    fun toRoute(documentId: String): DocumentIds = DocumentIds.create(documentId)
}
