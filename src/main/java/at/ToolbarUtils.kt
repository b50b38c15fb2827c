package at

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import com.google.android.material.appbar.MaterialToolbar

/**
 * Toolbar set-ups of the ident screens.
 */
object ToolbarUtils {
    /** Shows (or hides) the toolbar's back arrow, which calls onBack. */
    fun setUpBackButton(toolbar: MaterialToolbar, show: Boolean, onBack: () -> Unit) {
        toolbar.navigationIcon = if (show) DrawerArrowDrawable(toolbar.context).apply { progress = 1f } else null
        toolbar.setNavigationOnClickListener { onBack() }
    }
}
