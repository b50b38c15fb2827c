/*
 * Sorts document lists for display and search by chaining shared private comparators, and each
 * public ordering returns a new sorted list. A later comparator in a chain only decides between
 * documents tied on all earlier ones. assignedOrder relies on the stable sort to keep the
 * defaultOrder sequence inside each group.
 */
package de.priraria.box.database.extensions

import de.priraria.box.database.relations.DocumentWithFields
import de.priraria.box.database.types.DocumentStatus
import de.priraria.box.database.types.QuickLoginState
import java.util.Calendar

// Default order, with the assigned documents moved behind the others.
fun List<DocumentWithFields>.assignedOrder(assignedDocIds: List<String>): List<DocumentWithFields> {
    // false sorts before true, so unassigned documents lead; ids are matched as strings against
    // docId.toString().
    return this.defaultOrder().sortedBy { assignedDocIds.contains(it.document.docId.toString()) }
}

// Documents still in one of these statuses come first, then unchecked before checked ones.
fun List<DocumentWithFields>.defaultOrder(): List<DocumentWithFields> {
    val statuses = listOf(
        DocumentStatus.IN_QUEUE,
        DocumentStatus.UPLOADING,
        DocumentStatus.READING_CONTENTS,
        DocumentStatus.MESSAGE,
        DocumentStatus.IN_QUEUE_UPLOAD,
        DocumentStatus.IN_QUEUE_REALTIME
    )
    // A listed status gives false on the first key, so those documents lead; within each group the
    // newest order date comes first, and title only breaks ties on identical timestamps.
    return this.sortedWith(
        compareBy<DocumentWithFields> { !statuses.contains(it.document.status) }
            .thenBy { it.checkedByUser }
            .then(orderByDateDesc())
            .then(orderByTitleAsc())
            .then(orderByYearDescMonthDayAsc())
    )
}

private fun orderByDateDesc(): Comparator<DocumentWithFields> {
    // The arguments are swapped so larger times come first, e.g. 200 ms sorts before 100 ms.
    return Comparator<DocumentWithFields> { d1, d2 ->
        compareValues(
            d2.documentOrderDate.time,
            d1.documentOrderDate.time
        )
    }
}

private fun orderByDateDescAndTitleAsc(): Comparator<DocumentWithFields> {
    val dateDesc = Comparator<DocumentWithFields> { d1, d2 ->
        compareValues(
            d2.documentOrderDate.time,
            d1.documentOrderDate.time
        )
    }
    return dateDesc.thenBy { it.getField(QuickLoginState.title()) }
}

private fun orderByTitleAsc(): Comparator<DocumentWithFields> {
    // compareValues puts a null title before any non-null one.
    return Comparator { d1, d2 ->
        compareValues(d1.getField(QuickLoginState.title()), d2.getField(QuickLoginState.title()))
    }
}

/**
 * Year descending, month and day ascending: 2023-12-01, 2024-03-05 and 2024-01-20 sort as
 * 2024-01-20, 2024-03-05, 2023-12-01.
 */
private fun orderByYearDescMonthDayAsc(): Comparator<DocumentWithFields> {
    val year = Comparator<DocumentWithFields> { d1, d2 ->
        compareValues(
            d2.documentOrderDate[Calendar.YEAR],
            d1.documentOrderDate[Calendar.YEAR]
        )
    }
    val month = Comparator<DocumentWithFields> { d1, d2 ->
        compareValues(
            d1.documentOrderDate[Calendar.MONTH],
            d2.documentOrderDate[Calendar.MONTH]
        )
    }
    val day = Comparator<DocumentWithFields> { d1, d2 ->
        compareValues(
            d1.documentOrderDate[Calendar.DAY_OF_MONTH],
            d2.documentOrderDate[Calendar.DAY_OF_MONTH]
        )
    }
    return year.then(month)
        .then(day)
        .thenBy { it.getField(QuickLoginState.title()) }
}

fun List<DocumentWithFields>.searchOrder(): List<DocumentWithFields> {
    // Groups by calendar day before title, so the exact time only decides between same-day
    // documents with equal titles.
    return this.sortedWith(
        compareBy<DocumentWithFields> { it.checkedByUser }
            .then(orderByYearDescMonthDayAsc())
            .then(orderByTitleAsc())
            .then(orderByDateDescAndTitleAsc())
    )
}
