package table

/** Told when a row of a table control is edited, deleted or added. */
interface TableActionListener<T> {
    fun onEditRow(model: T, rowIndex: Int, isStaticTable: Boolean)
    fun onDeleteRow(model: T, rowIndex: Int, isStaticTable: Boolean)
    fun onAddRow(tableName: String, rowIndex: Int)
}
