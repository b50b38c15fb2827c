package resources

import de.priraria.steuerphone.R

/** The tags of the password field. */
object StringResourceIds {
    val passwordViewTag: Int = R.string.password_view_tag
    val passwordEyeTag: Int = R.string.password_eye_tag
}
