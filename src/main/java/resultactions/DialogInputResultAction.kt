package resultactions

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What another screen hands back to the form (fragment result "DialogInput_Result_Action"): the form's page is shown anew. */
@Parcelize
class DialogInputResultAction : Parcelable
