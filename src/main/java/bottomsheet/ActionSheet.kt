package bottomsheet

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import sheet.ActionSheetItem
import sheet.SheetItem
import sheet.SwitchSheetItem

/** Shows [items] in a sheet from the bottom of the screen, one row each; a tapped row runs its action and closes the sheet. */
fun Activity.showActionSheet(items: List<SheetItem>) {
    val sheet = BottomSheetDialog(this)
    val rows = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    items.forEach { item ->
        rows.addView(TextView(this).apply {
            text = item.text
            contentDescription = item.contentDescription.ifEmpty { item.text }
            item.iconId?.let { setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0) }
            compoundDrawablePadding = 32
            setPadding(48, 36, 48, 36)
            setOnClickListener {
                sheet.dismiss()
                (item as? ActionSheetItem)?.onClick?.invoke()
                (item as? SwitchSheetItem)?.let { it.onCheckedChange(!it.isChecked) }
            }
        })
    }
    sheet.setContentView(rows)
    sheet.show()
}

/** Called by a screen once its action sheet is shown; nothing more is to be done then. */
fun Fragment.onActionSheetShown() = Unit
