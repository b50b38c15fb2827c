package popup

import de.priraria.steuerphone.R

/** The ids of the popup dialog's views (its subclasses inflate their content into the content container). */
object ContainerIds {
    val contentContainer: Int = R.id.popupContentContainer
    val popupContentContainer: Int = R.id.popupContentContainer
    val popupCard: Int = R.id.popupCard
    val popupTitle: Int = R.id.popupTitle
    val popupContentDescription: Int = R.id.popupContentDescription
    val popupButtonNeutral: Int = R.id.popupButtonNeutral
    val popupButtonNeutralSecondary: Int = R.id.popupButtonNeutralSecondary
    val popupButtonNegative: Int = R.id.popupButtonNegative
    val closeIcon: Int = R.id.closeIcon
    val popup_content_container: Int = R.id.popupContentContainer
}
