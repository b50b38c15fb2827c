package bottomsheet

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import sheet.ActionSheetItem
import sheet.SheetAction
import sheet.SheetItem

/** Shows [items] under [title] in a sheet from the bottom of the screen; a tapped row runs its action and closes the sheet. */
fun Activity.showActionSheet(items: List<SheetItem>, title: String) {
    val sheet = BottomSheetDialog(this)
    val rows = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    rows.addView(TextView(this).apply { text = title; setPadding(48, 36, 48, 36) })
    items.forEach { item ->
        rows.addView(TextView(this).apply {
            text = item.text
            contentDescription = item.contentDescription.ifEmpty { item.text }
            item.iconId?.let { setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0) }
            setPadding(48, 36, 48, 36)
            setOnClickListener {
                sheet.dismiss()
                (item as? ActionSheetItem)?.onClick?.invoke() ?: (item as? SheetAction)?.onClick?.invoke()
            }
        })
    }
    sheet.setContentView(rows)
    sheet.show()
}
