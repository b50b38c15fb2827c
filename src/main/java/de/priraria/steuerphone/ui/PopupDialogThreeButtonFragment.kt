package de.priraria.steuerphone.ui

import android.widget.Button
import androidx.core.os.bundleOf
import extensions.setDebouncedClickListener as setThrottledClickListener
import resources.ContainerIds
import resources.LayoutIds

/**
 * Dialog with three buttons.
 */
class PopupDialogThreeButtonFragment : PopupDialogFragment() {
  private var thirdButtonListener: (() -> Unit)? = null

  /**
   * Use this function to supply the third button with a click listener.
   */
  fun setThirdButtonListener(listener: (() -> Unit)?) {
    this.thirdButtonListener = listener
  }

  override fun inflateContent(data: PopupData) {
    // Not attached on inflate; it is added to the container explicitly at the end.
    val contentView = layoutInflater.inflate(LayoutIds.popupThreeButtonContent, popupContentContainer, false)
    val buttonLeft = contentView.findViewById<Button>(ContainerIds.popupButtonLeft)
    val buttonRight = contentView.findViewById<Button>(ContainerIds.popupButtonRight)
    val buttonHelp = contentView.findViewById<Button>(ContainerIds.popupButtonHelp)

    // The left button shows buttonText2 and the right button shows buttonText1, matching the "bt2"
    // and "bt1" keys that newInstance writes.
    buttonLeft.text = arguments?.getString("bt2")
    buttonRight.text = arguments?.getString("bt1")
    buttonHelp.text = arguments?.getString("bt3")

    // The right button does not dismiss by itself. The view binder receives this fragment and the
    // content view and decides what happens.
    buttonRight.setThrottledClickListener {
      val binder = this.viewBinder
      if (binder != null) {
        binder(this, contentView, null)
      }
    }

    buttonLeft.setThrottledClickListener {
      negativeAction?.invoke()

      // PopupData decides whether the left button closes the dialog.
      if (data.dismissOnNegativeClick) {
        dismiss()
      }
    }

    // The help button dismisses even when no third listener is set.
    buttonHelp.setThrottledClickListener {
      thirdButtonListener?.invoke()

      dismiss()
    }

    popupContentContainer.addView(contentView)
    popupContentContainer.requestLayout()
  }

  companion object {
    /**
     * Creates a new instance of PopupDialogThreeButtonFragment.
     */
    fun newInstance(
      data: PopupData,
      buttonText1: String?,
      buttonText2: String?,
      buttonText3: String?,
    ): PopupDialogThreeButtonFragment {
      val fragment = PopupDialogThreeButtonFragment()
      fragment.arguments =
        bundleOf(
          "data" to data,
          "bt2" to buttonText2,
          "bt1" to buttonText1,
          "bt3" to buttonText3,
        )
      return fragment
    }
  }
}
