/*
 * Carries a popup's text, message type, title, two button labels and control name as a Parcelable
 * for Bundles; only withoutUndo is non-null.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import android.os.Parcelable
import de.priraria.core.network.api.modules.dialog.entities.PopupInfoMessageType
import kotlinx.parcelize.Parcelize

@Parcelize
data class PostEditModel(val text:String?, val messageType:PopupInfoMessageType?, val withoutUndo:Boolean,
                         val control:String?, val title:String?, val buttonText1:String?,
                         val buttonText2:String?):Parcelable
