package zi

import de.priraria.box.database.relations.DocumentWithFields
import grouping.DocumentGroup
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Groups the box's documents by the month of their order date ("Januar 2024"), keeping the order
 * of the list: a group stands where its first document stands.
 */
object DocumentGrouper {
    fun group(documents: List<DocumentWithFields>): Map<DocumentGroup, List<DocumentWithFields>> {
        val format = SimpleDateFormat("MMMM yyyy", Locale.GERMANY)
        return documents.groupBy { DocumentGroup(format.format(it.documentOrderDate.time)) }
    }
}
