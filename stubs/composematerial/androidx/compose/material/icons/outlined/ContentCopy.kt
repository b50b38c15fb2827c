// Stand-in of the "copy" icon of material-icons-extended (not served here): a plain placeholder, one solid square.
package androidx.compose.material.icons.outlined

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector

val Icons.Outlined.ContentCopy: ImageVector by lazy {
    materialIcon(name = "Outlined.ContentCopy") {
        materialPath {
            moveTo(6f, 6f)
            lineTo(18f, 6f)
            lineTo(18f, 18f)
            lineTo(6f, 18f)
            close()
        }
    }
}
