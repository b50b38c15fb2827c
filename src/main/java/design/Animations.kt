package design

/** The transitions of a page that is left with back: the one below slides in, the page leaves. */
object Animations {
    val enter: Int = android.R.anim.slide_in_left
    val exit: Int = android.R.anim.slide_out_right
}
