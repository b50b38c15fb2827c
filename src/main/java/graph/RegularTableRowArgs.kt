package graph

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of a regular table's row screen: its title, the form action, the table's variable, the columns shown and the column sorted by. */
data class RegularTableRowArgs(
    val title: String,
    val actionId: String,
    val tableVariableId: String,
    val columns: Array<String>?,
    val sort: String?,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = RegularTableRowArgs(
            bundle.getString("title").orEmpty(),
            bundle.getString("actionId").orEmpty(),
            bundle.getString("tableVariableId").orEmpty(),
            bundle.getStringArray("columns"),
            bundle.getString("sort"),
        )
    }
}
