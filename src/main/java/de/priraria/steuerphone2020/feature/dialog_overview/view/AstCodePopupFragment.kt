/*
 * A popup fragment that collects a code split across three text fields and passes the joined code
 * to the neutral-button listener. newInstance stores the popup data, an optional prefilled model
 * and a name as arguments. onViewCreated then binds views, reads those arguments, fills the UI and
 * wires the click handlers. The fragment is itself the TextWatcher for all three fields: each edit
 * hides the error, and an edit that brings a field to four characters moves focus to the right.
 * Submitting checks first for all fields empty, then for every field being exactly four
 * characters, before joining the parts with hyphens.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.common.showKeyboard
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.setBulletSpan
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.extensions.showInfoPopup
import de.priraria.steuerphone2020.global.view.PopupDialog
import de.priraria.steuerphone2020.global.view.PopupDialogFragment
import kotlinx.parcelize.Parcelize

class AstCodePopupFragment: PopupDialogFragment(), TextWatcher {

    /**
     * Holds prefilled field values plus an error message. When a model is passed, the error view
     * is shown even if errorMessage is null, using a default error string instead.
     */
    @Parcelize
    data class AstCodeModel(val part1: String?, val part2: String?, val part3: String?, val errorMessage: String?) : Parcelable

    companion object {
        /**
         * A null astCodeModel leaves the fields empty and the error view gone. A null name shows
         * an empty string in the explanation text.
         */
        fun newInstance(data: PopupDialog, astCodeModel: AstCodeModel?, name: String?): AstCodePopupFragment {
            val fragment = AstCodePopupFragment()
            fragment.arguments = bundleOf(
                "data" to data,
                AST_CODE_MODEL to astCodeModel,
                NAME to name
            )
            return fragment
        }

        /**
         * A field counts as complete at exactly this length. Both focus auto-advance and submit
         * validation use it.
         */
        private const val REQUIRED_TEXT_LENGTH = 4
        private const val AST_CODE_MODEL = "AST_CODE_MODEL"
        private const val NAME = "NAME"
        /**
         * Delay in milliseconds before the keyboard opens for the first field.
         */
        private const val SHOW_KEYBOARD_DELAY = 300L
        private const val AST_CODE_POPUP_FRAGMENT_VIEW_TAG = "astCodePopupFragmentViewTag"

    }

    // Views and variables
    private lateinit var textViewAstCodePopupTitle: AppCompatTextView
    private lateinit var textViewAstCodePopupExplanation: AppCompatTextView
    private lateinit var textViewError: AppCompatTextView
    private lateinit var neutralBtn: Button
    private lateinit var editTextCodePart1: AppCompatEditText
    private lateinit var editTextCodePart2: AppCompatEditText
    private lateinit var editTextCodePart3: AppCompatEditText
    private var astCodeModel: AstCodeModel? = null
    private var name: String? = null

    // Focus
    private var currentFocusedField: View? = null

    //Region Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews must run before the steps that touch the lateinit views, and loadArgs before
        // setUpUi, which reads name and astCodeModel.
        bindViews(view)
        loadArgs()
        setUpUi()
        setClickListener()
    }

    private fun bindViews(view: View) {
        with(view) {
            textViewAstCodePopupTitle = findViewById(R.id.textview_ast_code_popup_title)
            textViewAstCodePopupExplanation = findViewById(R.id.text_view_popup_dialog_ast_code_explanation)
            textViewError = findViewById(R.id.text_view_popup_dialog_ast_code_error)
            neutralBtn = findViewById(R.id.popup_button_neutral)
            editTextCodePart1 = findViewById(R.id.edit_text_popup_dialog_ast_code_field1)
            editTextCodePart2 = findViewById(R.id.edit_text_popup_dialog_ast_code_field2)
            editTextCodePart3 = findViewById(R.id.edit_text_popup_dialog_ast_code_field3)

        }
    }

    override fun addPopupContentContainerView(data: PopupDialog) {
        // Inflated without attaching so the tag can be set before the view is added to the
        // container explicitly.
        layoutInflater.inflate(R.layout.layout_popup_ast_code, popupContentContainer, false).apply {
            tag = AST_CODE_POPUP_FRAGMENT_VIEW_TAG
            popupContentContainer.addView(this)
        }

        popupContentContainer.setToVisible()

    }

    private fun loadArgs() {
        arguments?.let {
            astCodeModel = it.getParcelable(AST_CODE_MODEL)
            name = it.getString(NAME)
        }
    }

    private fun setUpUi() {
        textViewAstCodePopupExplanation.text = getString(R.string.unlock_ast_text, name ?: "")
        astCodeModel?.let {
            it.part1?.let { part1 ->
                editTextCodePart1.apply { setText(part1) }
            }
            it.part2?.let { part2 ->
                editTextCodePart2.apply { setText(part2) }
            }
            it.part3?.let { part3 ->
                editTextCodePart3.apply { setText(part3) }
            }
            // Shown whenever a model exists. An errorMessage is parsed as HTML, otherwise the
            // generic pin error text is used.
            textViewError.apply {
                text = it.errorMessage?.fromHtml(this@AstCodePopupFragment.context) ?: getString(R.string.unlock_ast_pin_error)
                setToVisible()
            }
        } ?: textViewError.setToGone()

        editTextCodePart1.apply {
            setFocusChangeListeners(this)
            requestFocus()
            // Show the keyboard for the first field after a short delay
            postDelayed({ context?.let { showKeyboard(it, editTextCodePart1) } }, SHOW_KEYBOARD_DELAY)
        }
        editTextCodePart2.apply {
            setFocusChangeListeners(this)
        }
        editTextCodePart3.apply { setFocusChangeListeners(this) }

        // Watchers are added after the prefill setText calls. Otherwise the prefill would run
        // afterTextChanged, which hides the error just shown and could move focus away from the
        // first field.
        editTextCodePart1.addTextChangedListener(this)
        editTextCodePart2.addTextChangedListener(this)
        editTextCodePart3.addTextChangedListener(this)

        setNeutralButtonVisibility()
    }

    private fun setFocusChangeListeners(editText: AppCompatEditText?) {
        editText?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                currentFocusedField = v
            }
        }
    }

    private fun setNeutralButtonVisibility() {
        // Hides the secondary neutral button and shows this layout's neutral button.
        // afterTextChanged calls this again on every edit.
        popupButtonNeutralSecondary.setToGone()
        neutralBtn.setToVisible()
    }

    private fun setClickListener() {
        textViewAstCodePopupTitle.setOnClickListener {
            val bullet1 = SpannableString(getString(R.string.unlock_ast_info_bullet_1))
            bullet1.setBulletSpan(context = requireContext())
            val bullet2 = SpannableString(getString(R.string.unlock_ast_info_bullet_2))
            bullet2.setBulletSpan(context = requireContext())

            // The info content is the intro text followed by the two bullet-styled strings,
            // concatenated with their spans kept.
            showInfoPopup(R.string.unlock_ast_info_title, contentTextSpannable = TextUtils.concat(SpannableString(getString(R.string.unlock_ast_info_text)), bullet1, bullet2))
        }

        neutralBtn.setDebounceOnClickListener {
            hideKeyboard(requireContext(), it)

            // The empty check comes first so that an untouched form gets its own message. For
            // example, "1234", "", "" passes this check but then fails the completeness check
            // below.
            if (isPinEmpty()) {
                textViewError.setText(R.string.unlock_ast_pin_error_empty)
                textViewError.setToVisible()
                return@setDebounceOnClickListener
            }

            if (!inputIsValid()) {
                textViewError.setText(R.string.unlock_ast_pin_error_not_complete)
                textViewError.setToVisible()
                return@setDebounceOnClickListener
            }

            // Fields "1234", "ABCD", "5678" produce "1234-ABCD-5678". The fragment itself is
            // passed with null as the second argument.
            getNeutralButtonListener()?.invoke(
                this,
                null,
                "${editTextCodePart1.text?.toString()}-${editTextCodePart2.text?.toString()}-${editTextCodePart3.text?.toString()}"
            )

        }
    }
    //endregion


    //region Textwatcher
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // not used
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // not used
    }

    /**
     * s is the edited field's text, but focus moves from currentFocusedField. When the text
     * reaches exactly four characters, the view found to its right takes focus. If the search
     * finds no view to the right, nothing happens.
     */
    override fun afterTextChanged(s: Editable?) {
        textViewError.setToGone()
        setNeutralButtonVisibility()

        s?.let {
            if (it.length == REQUIRED_TEXT_LENGTH) {
                currentFocusedField?.focusSearch(View.FOCUS_RIGHT)?.requestFocus()
            }
        }
    }
    //endregion

    //region input Validation
    private fun isPinEmpty(): Boolean {
        // True only when all three fields are empty. One filled field is enough to make it false.
        return (editTextCodePart1.text.isNullOrEmpty() && editTextCodePart2.text.isNullOrEmpty() && editTextCodePart3.text.isNullOrEmpty())
    }

    /**
     * Requires exactly REQUIRED_TEXT_LENGTH characters, so both 3 and 5 characters fail.
     */
    private fun inputIsValid(editText: AppCompatEditText?) = editText?.text != null && editText.text?.length == REQUIRED_TEXT_LENGTH

    private fun inputIsValid() = inputIsValid(editTextCodePart1) && inputIsValid(editTextCodePart2) && inputIsValid(editTextCodePart3)
    //endregion

    override fun getCurrentlyFocusedView(): View? {
        // Checks the fields in order 1, 2, 3 and returns the first one with focus. Returns null
        // when none of them has focus, for example after the keyboard is hidden on submit.
        return when {
            editTextCodePart1.hasFocus() -> editTextCodePart1
            editTextCodePart2.hasFocus() -> editTextCodePart2
            editTextCodePart3.hasFocus() -> editTextCodePart3
            else -> null
        }
    }
}
