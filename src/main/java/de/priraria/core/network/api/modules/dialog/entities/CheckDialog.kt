/*
 * Gson-mapped request naming a target dialog path, the triggering button, a navigation direction
 * and optional check options, all of them nullable.
 */
package de.priraria.core.network.api.modules.dialog.entities

import com.google.gson.annotations.SerializedName

data class CheckDialog(

    @SerializedName("targetDialogPath")
    val targetDialogPath: String? = null,

    @SerializedName("buttonId")
    val buttonId: String? = null,

    @SerializedName("navigationDirection")
    val navigationDirection: String? = null,

    @SerializedName("options")
    val options: CheckDialogOptions? = null

)
