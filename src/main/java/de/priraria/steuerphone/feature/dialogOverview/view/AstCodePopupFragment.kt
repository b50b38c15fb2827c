/*
 * Shows a full-screen dialog where the user enters a code in three parts of four characters each,
 * optionally prefilled from an AstCodeModel. The arguments that create bundles are read in
 * onViewCreated. The fields are prefilled, the error line is shown or hidden, and text listeners
 * are attached. After that, each edit hides the error and moves focus right once a part reaches
 * four characters. The neutral button checks the parts and passes the hyphen-joined code to
 * onSubmit, and the negative button calls onClose. Neither button dismisses the dialog itself, so
 * the callbacks own that step.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import de.priraria.steuerphone.feature.dialogInput.model.AstCodeModel
import de.priraria.steuerphone.ui.PopupData
import resources.LayoutResources
import resources.ResourceIds
import im.StringRes
import resources.AttributeKeys
import extensions.hide
import extensions.onDebouncedClick
import extensions.show
import analytics.AnalyticsTracker
import qh.toSpanned
import dialogs.showInfoDialog

/**
 * This [BaseFragmentDialog] dialog lets the user input his ast code consisting of three parts.
 */
class AstCodePopupFragment : BaseFragmentDialog(), TextWatcher {

    // region data
    var onSubmit: ((fragment: DialogFragment, view: View?, data: Any?) -> Unit)? = null
        /**
         * Set only through setOnSubmitListener. On a valid submit it is called with this fragment,
         * a null view and the joined code string; if it is null, a valid submit does nothing.
         */
        private set

    var onClose: ((fragment: DialogFragment) -> Unit)? = null
        private set

    /**
     * When non-null, setupViews prefills the parts and always shows the error line, using the
     * default error text if the model has no message.
     */
    private var astCodeModel: AstCodeModel? = null
    private var name: String? = null
    private var description: String? = null
    /**
     * Last edit text that gained focus, kept by attachFocusListener. afterTextChanged starts its
     * rightward focus search from it, not from the field that was edited.
     */
    private var focusedView: View? = null

    // endregion data

    // region add data

    /**
     * Set the "onClose" callback.
     */
    fun setOnCloseListener(onClose: ((fragment: DialogFragment) -> Unit)?) {
        this.onClose = onClose
    }

    /**
     * Set the "onSubmit" callback.
     */
    fun setOnSubmitListener(onSubmit: ((fragment: DialogFragment, view: View?, data: Any?) -> Unit)?) {
        this.onSubmit = onSubmit
    }

    // region views

    private lateinit var textViewAstCodeTitle: AppCompatTextView
    private lateinit var textViewAstCodePopupExplanation: AppCompatTextView
    private lateinit var textViewAstCodeNoCodeYet: AppCompatTextView
    private lateinit var textViewError: AppCompatTextView
    private lateinit var neutralBtn: Button
    private lateinit var popupButtonNegative: Button
    private lateinit var editTextCodePart1: AppCompatEditText
    private lateinit var editTextCodePart2: AppCompatEditText
    private lateinit var editTextCodePart3: AppCompatEditText

    // endregion views

    // region life cycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // With a non-null container, inflate attaches the layout to it and returns the container,
        // so the tag lands on whatever view is returned.
        val root = inflater.inflate(LayoutResources.popup_ast_code, container)
        root.setTag("astCodePopupFragmentViewTag")
        bindViews(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fields are bound again from the view handed in. readArguments must run before
        // setupViews, which reads the model, name and description.
        bindViews(view)
        readArguments()
        setupViews()
        setupButtons()
    }

    override fun onStart() {
        super.onStart()

        // onStart runs after onViewCreated, so this themed background replaces the transparent one
        // set in setupViews.
        dialog?.window?.let { window ->
            // set the dialog background color
            window.setBackgroundDrawable(
                ColorDrawable(
                    window.context.resources.getColor(
                        AttributeKeys.popup_background,
                        window.context.theme,
                    ),
                ),
            )
            // remove the background dim
            window.setDimAmount(0f)
            // fill the whole screen
            window.setLayout(MATCH_PARENT, MATCH_PARENT)
        }
    }

    private fun bindViews(root: View) {
        textViewAstCodeTitle = root.findViewById(ResourceIds.text_view_ast_code_popup_title)
        textViewAstCodePopupExplanation = root.findViewById(ResourceIds.text_view_ast_code_popup_explanation)
        textViewAstCodeNoCodeYet = root.findViewById(ResourceIds.text_view_ast_code_no_code_yet)
        textViewError = root.findViewById(ResourceIds.text_view_error)
        neutralBtn = root.findViewById(ResourceIds.neutral_btn)
        popupButtonNegative = root.findViewById(ResourceIds.popup_button_negative)
        editTextCodePart1 = root.findViewById(ResourceIds.edit_text_code_part1)
        editTextCodePart2 = root.findViewById(ResourceIds.edit_text_code_part2)
        editTextCodePart3 = root.findViewById(ResourceIds.edit_text_code_part3)
    }
    // endregion life cycle

    // region init
    private fun readArguments() {
        // Keys must match those written in create; a missing key leaves the field null.
        astCodeModel = arguments?.getParcelable("AST_CODE_MODEL")
        name = arguments?.getString("NAME")
        description = arguments?.getString("DESCRIPTION")
    }

    private fun setupViews() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // description from the arguments or a default text with the name
        val desc = description?.let {
            it.toSpanned()
        }
            ?: getString(StringRes.ast_code_popup_explanation, name ?: "")
        textViewAstCodePopupExplanation.text = desc

        // prefill codes and error from the model, otherwise hide the error
        astCodeModel?.let { model ->
            model.part1?.let { editTextCodePart1.setText(it) }
            model.part2?.let { editTextCodePart2.setText(it) }
            model.part3?.let { editTextCodePart3.setText(it) }
            textViewError.text = model.errorMessage
                ?.let {
                    it.toSpanned(context)
                }
                ?: getString(StringRes.ast_code_popup_error_default)
            textViewError.show()
        } ?: run {
            textViewError.hide()
        }
        // Listeners are attached before requestFocus so that part 1 is recorded as focusedView
        // when it takes focus.
        editTextCodePart1.attachFocusListener()
        editTextCodePart2.attachFocusListener()
        editTextCodePart3.attachFocusListener()

        editTextCodePart1.requestFocus()
        // The keyboard is requested 300 ms later through a posted runnable rather than right away.
        editTextCodePart1.postDelayed({ showKeyboard(editTextCodePart1) }, 300)

        // Text watchers are added after the prefill, so setText on the parts does not run
        // afterTextChanged and hide the prefilled error.
        editTextCodePart1.addTextChangedListener(this@AstCodePopupFragment)
        editTextCodePart2.addTextChangedListener(this@AstCodePopupFragment)
        editTextCodePart3.addTextChangedListener(this@AstCodePopupFragment)

        showNeutralButton()
    }

    private fun showKeyboard(editText: AppCompatEditText) {
        editText.context?.let { context ->
            AnalyticsTracker.showKeyboard(context, editText)
        }
    }

    /**
     * Remembers this view as the focused one when it gains focus.
     */
    private fun AppCompatEditText.attachFocusListener() {
        // Replaces any focus listener already set on the field; losing focus does not clear
        // focusedView.
        this.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) focusedView = view
        }
    }
    // endregion init

    // region text change events

    override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // nothing
    }

    /**
     * Any edit in any part hides the error. When the edited text is exactly four characters long,
     * for example after typing the fourth digit, focus moves to the next focusable view to the
     * right of focusedView, as the layout decides; a fifth character does not move it again.
     */
    override fun afterTextChanged(s: Editable?) {
        textViewError.hide()
        showNeutralButton()

        if (s?.length == 4) {
            val view = focusedView?.focusSearch(View.FOCUS_RIGHT)
            view?.requestFocus()
        }
    }

    // endregion text change events


    // region utils

    private fun showNeutralButton() {
        neutralBtn.show()
    }

    /**
     * Null or zero-length text counts as empty for each part.
     */
    private fun areAllPartsEmpty(): Boolean {
        return editTextCodePart1.text.isNullOrEmpty()
                && editTextCodePart2.text.isNullOrEmpty()
                && editTextCodePart3.text.isNullOrEmpty()
    }

    /**
     * [part] is completely filled (4 characters).
     */
    private fun isPartComplete(part: AppCompatEditText?): Boolean {
        // Only a length of exactly 4 counts. A null part, null text, 3 characters or 5 characters
        // all give false.
        return part?.text?.length == 4
    }

    /**
     * True, if *all* parts are completely filled.
     */
    private fun areAllPartsFilled(): Boolean {
        return (isPartComplete(editTextCodePart1)
                && isPartComplete(editTextCodePart2)
                && isPartComplete(editTextCodePart3)
                )
    }
    // endregion utils

    // region buttons

    private fun setupButtons() {
        textViewAstCodeNoCodeYet.onDebouncedClick {
            AnalyticsTracker.trackClick(context, focusedView, activity)
            requireContext().showInfoDialog(
                title = StringRes.ast_code_no_code_yet_title,
                message = StringRes.ast_code_no_code_yet_message,
            )
        }

        neutralBtn.onDebouncedClick { view ->
            AnalyticsTracker.trackClick(context, view)
            // The empty check comes first so that all-blank input gets its own message; otherwise
            // it would fall into the incomplete branch.
            when {
                // all parts are empty
                areAllPartsEmpty() -> {
                    textViewError.setText(StringRes.ast_code_popup_error_empty)
                    textViewError.show()
                }
                // just one or two parts filled
                areAllPartsFilled().not() -> {
                    // Reached when some part is not exactly four characters. For example, parts
                    // "1234", "12" and "" land here.
                    textViewError.setText(StringRes.ast_code_popup_error_incomplete)
                    textViewError.show()
                }

                else -> {
                    // Parts "1111", "2222" and "3333" produce "1111-2222-3333".
                    val data = editTextCodePart1.text.toString() + '-' +
                            editTextCodePart2.text.toString() + '-' +
                            editTextCodePart3.text.toString()
                    onSubmit?.invoke(this@AstCodePopupFragment, null, data)
                }
            }
        }

        popupButtonNegative.onDebouncedClick { view ->
            AnalyticsTracker.trackClick(context, view)
            // Only notifies the callback; nothing happens here if onClose was never set.
            onClose?.invoke(this)
        }
    }


    // endregion buttons

    companion object {
        /**
         * Listeners are not stored in the arguments, so callers must still use setOnSubmitListener
         * and setOnCloseListener. A null description makes setupViews fall back to the formatted
         * explanation.
         */
        fun create(
            data: PopupData,
            model: AstCodeModel?,
            name: String?,
            description: String? = null,
        ): AstCodePopupFragment {
            val fragment = AstCodePopupFragment()
            val args = bundleOf(
                "data" to data,
                "AST_CODE_MODEL" to model,
                "NAME" to name,
                "DESCRIPTION" to description,
            )
            fragment.arguments = args
            return fragment
        }
    }
}
