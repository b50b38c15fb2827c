/*
 * A full-screen search popup. Typing in the edit text asks the view model for keyword suggestions.
 * Picking a suggestion or pressing the done action asks for search results. Tapping a result
 * dismisses the popup and passes that entry's target to the close listener. Four LiveData streams
 * from the view model drive the UI: keywords, results, a progress flag that locks input, and a
 * search word written back into the field. The fragment is its own TextWatcher and detaches itself
 * whenever it sets the text in code, so that no keyword request fires. Injection runs in onCreate,
 * before onViewCreated wires the views and observers that read viewModel.
 */
package de.priraria.steuerphone2020.feature.search.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentGlobalSearchBinding
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule
import de.priraria.steuerphone2020.feature.search.di.GlobalSearchModule
import de.priraria.steuerphone2020.feature.search.model.SearchEntry
import de.priraria.steuerphone2020.feature.search.viewmodel.IGlobalSearchViewModel
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.common.showKeyboard
import de.priraria.steuerphone2020.global.extensions.getDrawable
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setStatusBarAppearance
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.util.EditInputFilter

import javax.inject.Inject

class GlobalSearchFragment : DialogFragment(), TextWatcher {

    /**
     * Both adapters are created on the first non-empty list and reused after that through
     * updateItems. They are kept in fields that are not cleared in onDestroyView, unlike binding.
     */
    private var searchResultsAdapter: SearchResultsAdapter? = null
    private var keyWordsAdapter: SearchKeyWordsAdapter? = null

    private var binding: FragmentGlobalSearchBinding? = null

    /**
     * Receives the target of a clicked search result, or null when the popup is closed by the back
     * button or a back press.
     */
    private var closeListener : ((target: String?) -> Unit)? = null

    @Inject
    lateinit var viewModel: IGlobalSearchViewModel

    companion object {
        fun newInstance() = GlobalSearchFragment()

        private const val TAX_DECLARATION_STATE = "taxDeclarationState"
    }

    override fun getTheme(): Int {
        return R.style.FullScreenPopupFragmentStyle
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses go through dismissPopup instead of the default cancel, so the keyboard is
        // hidden and the close listener is still told (with null).
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                dismissPopup(null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onViewCreated, because initObservers reads the lateinit viewModel.
        injectDependencies()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentGlobalSearchBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setStatusBarAppearance(R.color.buhl_blue, false)

        setupUi()
        // initViews registers the text watcher through setAutoCompleteListeners before
        // initObservers runs. This lets searchWordLiveData detach and re-attach it safely.
        initViews()
        initObservers()
        setFilter()

        binding?.searchViewAutoCompleteEditText?.apply {
            requestFocus()
            context?.let {
                // Showing the keyboard is posted 100 ms after focus is requested, and only while
                // the fragment has a context.
                postDelayed({ showKeyboard(it, this@apply) }, 100)
            }

        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // After this, every binding access in the class uses safe calls, so a late callback
        // becomes a no-op instead of touching dead views.
        binding = null
    }

    private fun setupUi() {
        // The transparent window background means only the layout's own background (white or
        // sky_silver, set by the results observer) is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setCloseListener(closeListener: (String?) -> Unit) {
        this.closeListener = closeListener
    }

    /**
     * If the application is not a BaseApplication or the component is null, injection is skipped
     * without error, and viewModel stays uninitialized.
     */
    private fun injectDependencies() {
        val dependencies = DialogInputModule("", "AA[M]", "", requireContext(), null)

        (activity?.application as? BaseApplication)?.appComponent
            ?.getGlobalSearchComponent(
                dialogInputModule = dependencies,
                globalSearchModule = GlobalSearchModule()
                )
            ?.inject(this)
    }


    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * The clear button follows emptiness. For example, typing "a" shows the button and, if the
     * field is focused, requests keywords for "a". Deleting back to "" hides the button but sends
     * no request and leaves the keyword list as it was.
     */
    override fun afterTextChanged(text: Editable?) {
        text?.let { updateText ->
            if (updateText.isNotEmpty()) {
                binding?.clearSearchStringBtn?.setToVisible()
                // search suggestions are only requested while the edit text has focus
                if (binding?.searchViewAutoCompleteEditText?.hasFocus() == true) {
                    viewModel.getSearchKeyWords(updateText.toString())
                }
            } else {
                binding?.clearSearchStringBtn?.setToGone()
            }
        }
    }

    /**
     * The keyboard is hidden while binding still holds the edit text. The listener is invoked only
     * after dismiss().
     */
    fun dismissPopup(target : String?) {
        hideKeyboard(requireContext(), binding?.searchViewAutoCompleteEditText)
        dismiss()
        closeListener?.invoke(target)
    }

    private fun initObservers() {
        // An empty list only hides the keyword view and keeps the old adapter items. A non-empty
        // list is passed along with the field's current text.
        viewModel.searchKeyWordsLiveData.observe(viewLifecycleOwner) {  updateList ->
            if (updateList.isNotEmpty()) {
                binding?.searchViewKeywordsListRecyclerView?.setToVisible()

                if (keyWordsAdapter != null) {
                    keyWordsAdapter?.updateItems(updateList, binding?.searchViewAutoCompleteEditText?.text.toString())
                } else {
                    keyWordsAdapter = SearchKeyWordsAdapter(requireContext(),
                        R.layout.search_keywords_list_item,
                        updateList,
                        binding?.searchViewAutoCompleteEditText?.text.toString(),
                        this::onKeyWordItemClicked
                        )
                    binding?.searchViewKeywordsListRecyclerView?.adapter = keyWordsAdapter
                }
            } else {
                binding?.searchViewKeywordsListRecyclerView?.setToGone()
            }
        }

        // Non-empty results switch to a white background, show the list and hide the keyboard. An
        // empty result switches to sky_silver, clears focus and shows the empty view with the
        // searched text formatted into the no-results string.
        viewModel.searchResultsLiveData.observe(viewLifecycleOwner) { updateList ->
            if (updateList.isNotEmpty()) {
                binding?.globalSearchContainer?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
                binding?.searchResultsEmptyView?.setToGone()
                binding?.searchResultsRecyclerView?.setToVisible()
                hideKeyboard(requireContext())
                if (searchResultsAdapter == null) {
                    searchResultsAdapter =
                        SearchResultsAdapter(requireContext(), R.layout.search_result_list_item, updateList, this::onSearchResultItemClicked )
                    binding?.searchResultsRecyclerView?.adapter = searchResultsAdapter
                } else {
                    searchResultsAdapter?.updateItems(updateList)
                }
            } else {
                binding?.globalSearchContainer?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.sky_silver))
                binding?.searchViewAutoCompleteEditText?.clearFocus()
                binding?.searchResultsEmptyView?.setToVisible()
                binding?.searchResultsRecyclerView?.setToGone()
                binding?.searchNoResultsTextview?.text =
                    getString(R.string.search_no_results_text, binding?.searchViewAutoCompleteEditText?.text.toString())
            }
        }

        // While the flag is true, the field and the clear button are disabled and the results list
        // is hidden. When it is false, input is re-enabled, but the results list is shown again
        // only by the results observer.
        viewModel.progressAnimLiveData.observe(viewLifecycleOwner) { showAnimation ->
            if (showAnimation == true) {
                binding?.searchViewAutoCompleteEditText?.isEnabled = false
                binding?.clearSearchStringBtn?.isEnabled = false
                binding?.searchProgress?.setToVisible()
                binding?.searchResultsRecyclerView?.setToGone()
            } else {
                binding?.searchViewAutoCompleteEditText?.isEnabled = true
                binding?.clearSearchStringBtn?.isEnabled = true
                binding?.searchProgress?.setToGone()
            }
        }

        viewModel.searchWordLiveData.observe(viewLifecycleOwner) { value ->
            // the text watcher is detached so that setting the text does not request keywords
            binding?.searchViewAutoCompleteEditText?.removeTextChangedListener(this)
            binding?.searchViewAutoCompleteEditText?.setText(value)
            // After the text is written back, all of it is selected, so the next keystroke
            // replaces the whole word.
            binding?.searchViewAutoCompleteEditText?.selectAll()
            binding?.searchViewAutoCompleteEditText?.addTextChangedListener(this)
        }
    }

    private fun initViews() {
        binding?.searchBackButton?.setDebounceOnClickListener {
            dismissPopup(null)
        }

        setAutoCompleteListeners()

        binding?.searchViewKeywordsListRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        binding?.searchResultsRecyclerView?.layoutManager = LinearLayoutManager(requireContext())

        // Clearing the text fires afterTextChanged, which hides this button. Because empty text
        // sends no keyword request, the keyword list is emptied and hidden here explicitly.
        binding?.clearSearchStringBtn?.setDebounceOnClickListener {
            binding?.searchViewAutoCompleteEditText?.apply {
                text?.clear()
                keyWordsAdapter?.updateItems(listOf(), "")
                binding?.searchViewKeywordsListRecyclerView?.setToGone()
                requestFocus()
            }
        }

        // The progress view holds an animated drawable loaded through Glide. It is only made
        // visible by the progress observer.
        binding?.searchProgress?.let { loadGif(it) }
    }

    /**
     * Called when the user clicks a suggested keyword
     * We use the selected keyword string to query for the actual result
     */
    internal fun onKeyWordItemClicked(searchTerm: String) {
        // The watcher is removed so that setText does not request keywords for the chosen term.
        // Focus is cleared first so the focus listener restores the unfocused background and hides
        // the keyboard. The cursor is placed after the last character, and the watcher is
        // re-attached only after the result request.
        binding?.let { viewBinding ->
            viewBinding.searchViewAutoCompleteEditText?.let { editText ->
                editText.removeTextChangedListener(this@GlobalSearchFragment)
                editText.clearFocus()
                editText.setText(searchTerm)
                editText.setSelection(searchTerm.length)
                binding?.searchViewKeywordsListRecyclerView?.setToGone()
                binding?.searchResultsEmptyView?.setToGone()
                viewModel.getSearchResultsForTerm(searchTerm)
                editText.addTextChangedListener(this@GlobalSearchFragment)
            }
        }
    }

    internal fun onSearchResultItemClicked(searchResult: SearchEntry) {
        // close the popup and hand the entry's target to the close listener
        dismissPopup(searchResult.target)
    }

    private fun loadGif(view: AppCompatImageView) {
        context?.let { context ->
            Glide
                .with(context)
                .load(R.drawable.ladeanimation_logo_invert)
                .into(view)
        }
    }

    private fun setAutoCompleteListeners() {
        binding?.searchViewAutoCompleteEditText?.apply {
            // Gaining focus swaps in the focused background. Losing focus restores the plain one
            // and hides the keyboard 100 ms later.
            onFocusChangeListener = View.OnFocusChangeListener { _: View, hasFocus: Boolean ->
                if (hasFocus) {
                    background = this@GlobalSearchFragment.getDrawable(R.drawable.background_edit_focused)
                } else {
                    background = this@GlobalSearchFragment.getDrawable(R.drawable.background_edit)
                    context?.let {
                        postDelayed({ hideKeyboard(it, this) }, 100)
                    }
                }
            }

            this.setOnEditorActionListener { _, actionId, _ ->
                when(actionId) {
                    // Done behaves like a keyword click but searches the current field text. It
                    // returns true to consume the action; every other action returns false.
                    EditorInfo.IME_ACTION_DONE -> {
                        binding?.searchViewAutoCompleteEditText?.clearFocus()
                        binding?.searchViewKeywordsListRecyclerView?.setToGone()
                        binding?.searchResultsEmptyView?.setToGone()
                        viewModel.getSearchResultsForTerm(this.text.toString())
                        return@setOnEditorActionListener true
                    }
                }
                false
            }

            // The fragment is registered as its own watcher here. The observers and the keyword
            // click temporarily remove and re-add this same instance.
            addTextChangedListener(this@GlobalSearchFragment)
        }
    }

    private fun setFilter() {
        // Assigning a new array replaces any filters the field already had with only this one.
        val filter = EditInputFilter.getSmileyInputFilter()
        binding?.searchViewAutoCompleteEditText?.filters = arrayOf(filter)
    }

}
