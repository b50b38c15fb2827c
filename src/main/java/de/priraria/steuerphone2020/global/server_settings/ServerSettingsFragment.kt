/*
 * Shows a settings screen for picking a backend server, typing a manual scheme and host, and
 * toggling test switches and v1 data helpers. The injected view model is the single source of
 * state: onViewCreated registers LiveData observers that push the server list, the manual-input
 * fields and the feedback-popup flag into the views, and every button, checkbox, text field and
 * spinner listener calls back into the view model. The view binding exists only between
 * onCreateView and onDestroyView, so every view access goes through safe calls. SpinnerAdapter
 * renders the server names and highlights the dropdown row matching the spinner's current
 * selection.
 */
package de.priraria.steuerphone2020.global.server_settings

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.navigation.fragment.findNavController
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.InternalServerSettingsFragmentBinding
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.model.BuhlNavigation
import de.priraria.steuerphone2020.global.model.NavigationActivities
import de.priraria.steuerphone2020.global.view.BaseFragment
import java.io.FileNotFoundException
import javax.inject.Inject

/**
 * viewModel is lateinit and is only assigned inside injectDependencies, so reading it before
 * injection has run throws UninitializedPropertyAccessException.
 */
class ServerSettingsFragment : BaseFragment() {

    @Inject
    lateinit var viewModel: IServerSettingsViewModel

    /**
     * Stays non-null only while the view exists, so callbacks that arrive after onDestroyView
     * reach no views and do nothing.
     */
    private var binding: InternalServerSettingsFragmentBinding? = null

    override fun injectDependencies() {
        // Every step is a safe call, so a missing application or component skips injection
        // silently and leaves viewModel uninitialized.
        getApplication()?.appComponent
            ?.getServerSettingsComponent(ServerSettingsModule())
            ?.inject(this)
    }

    override fun getBaseViewModel(): IBaseViewModel {
        return viewModel
    }

    /**
     * Back and save return to the screen that opened the settings (the login's or the onboarding's),
     * in the activity's navigation graph.
     */
    override fun onNavigation(navigation: BuhlNavigation) {
        // navigateUp pops only the current destination of the activity's graph; every other
        // navigation is handled by the base class.
        if (navigation.activity == NavigationActivities.BACK_PRESS) findNavController().navigateUp()
        else super.onNavigation(navigation)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = InternalServerSettingsFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the views be collected while the fragment instance itself
        // stays alive, for example on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeManualServerLiveData()
        observeServerListLiveData()
        observeServerSettingsSpinner()
        observeFeedbackPopupDeactivation()

        binding?.serverSettingsBackButton?.apply {
            setDebounceOnClickListener {
                viewModel.onCancel()
            }
        }

        binding?.serverSettingsSaveButton?.apply {
            setDebounceOnClickListener {
                viewModel.onOkClick()
            }
        }

        // Reads the bundled v1 tax answers of the given year and hands them to the view model
        fun storeV1Prefs(year: Int) {
            // Only a missing asset is caught, so the stack trace is printed, nothing is saved, and
            // the caller still shows its success toast; storeV1Prefs(2019) opens
            // "iLoveTaxAnswers_2019.json".
            try {
                val json = resources
                    .assets
                    .open("iLoveTaxAnswers_$year.json")
                    .bufferedReader(Charsets.UTF_8)
                    .use { it.readText() }
                viewModel.saveV1TaxData(year, json)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

        }

        binding?.v1Create2018Taxes?.apply {
            setDebounceOnClickListener {
                storeV1Prefs(2018)
                toastMessage("Daten von 2018 gespeichert")
            }
        }

        binding?.v1Create2019Taxes?.apply {
            setDebounceOnClickListener {
                storeV1Prefs(2019)
                toastMessage("Daten von 2019 gespeichert")
            }
        }

        binding?.v1Create2020Taxes?.apply {
            setDebounceOnClickListener {
                storeV1Prefs(2020)
                toastMessage("Daten von 2020 gespeichert")
            }
        }

        binding?.v1SetEmail?.apply {
            setDebounceOnClickListener {
                // The dialog is built before its content views so the OK and cancel lambdas below
                // can capture it and dismiss it.
                val dialog = AlertDialog
                    .Builder(requireContext())
                    .setTitle("v1 E-Mail Adresse")
                    .setMessage("Bitte gebe eine v1 E-Mail Adresse zum übertragen der Daten ein")
                    .create()

                fun getLinearLayout(orientation: Int): LinearLayout {

                    return LinearLayout(requireContext()).apply {
                        this.orientation = orientation
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    }
                }

                val linearLayout = getLinearLayout(LinearLayout.VERTICAL)
                // Only the left padding becomes 8 dp; the other three sides keep their current
                // values.
                val padding = 8.dpToPx(requireContext())
                linearLayout.setPadding(
                    padding,
                    linearLayout.paddingTop,
                    linearLayout.paddingRight,
                    linearLayout.paddingBottom
                )

                val emailEditText = EditText(requireContext()).apply {
                    hint = "v1 E-Mail Adresse eingeben"
                    inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or
                            InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                }

                linearLayout.addView(emailEditText)

                val horizontalLayout = getLinearLayout(LinearLayout.HORIZONTAL)
                // Only the top padding is set to 16 dp, spacing the buttons below the text field.
                padding.let {
                    val topPadding = 16.dpToPx(requireContext())
                    horizontalLayout.setPadding(
                        horizontalLayout.paddingLeft,
                        topPadding,
                        horizontalLayout.paddingRight,
                        horizontalLayout.paddingBottom
                    )
                }

                fun getButtonLayoutParam() = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                val okButton = AppCompatButton(requireContext()).apply {
                    layoutParams = getButtonLayoutParam().also {
                        // The 8 dp end margin separates OK from cancel; cancel is added first, so
                        // it sits to the left of OK.
                        it.marginEnd = 8.dpToPx(requireContext())
                    }
                    text = "OK"
                    setTextColor(getColor(R.color.orange))
                    setDebounceOnClickListener {
                        // The text is passed on exactly as typed, including an empty string; no
                        // format check happens here.
                        viewModel.saveV1Email(emailEditText.text.toString())
                        dialog.dismiss()
                    }
                }
                val cancelButton = AppCompatButton(requireContext()).apply {
                    layoutParams = getButtonLayoutParam()
                    text = "Abbrechen"
                    setTextColor(getColor(android.R.color.holo_red_dark))
                    setDebounceOnClickListener {
                        dialog.dismiss()
                    }
                }

                horizontalLayout.addView(cancelButton)
                horizontalLayout.addView(okButton)
                linearLayout.addView(horizontalLayout)
                // The custom layout has to be set before show so the dialog is displayed with it.
                dialog.setView(linearLayout)
                dialog.show()
            }
        }

        binding?.v1ClearData?.apply {
            setDebounceOnClickListener {
                viewModel.clearV1Data()
                toastMessage("Alle v1 Daten gelöscht")
            }
        }

        binding?.ignorePlausisSettingsCheckBox?.apply {
            // Each of these checkboxes reads its state from the view model before its listener is
            // attached, so the initial value is not reported back as a user change.
            isChecked = viewModel.ignoreFilingPlausis()
            setOnCheckedChangeListener { _, isChecked ->
                viewModel.setIgnoreFilingPlausis(isChecked)
            }
        }

        binding?.ignorePostidentCheckBox?.apply {
            isChecked = viewModel.postIdentAlwaysIdentified()
            setOnCheckedChangeListener { _, isChecked ->
                viewModel.setPostIdentAlwaysIdentified(isChecked)
            }
        }

        binding?.allowAbgabe?.apply {
            isChecked = viewModel.allowAbgabe()
            setOnCheckedChangeListener { _, isChecked ->
                viewModel.setAllowAbgabe(isChecked)
            }
        }

        binding?.sendLogsViaEmailCheckBox?.apply {
            isChecked = viewModel.sendLogsViaEmail()
            setOnCheckedChangeListener { _, isChecked ->
                viewModel.setSendLogsViaEmail(isChecked)
            }
        }

        binding?.editTextServerScheme?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // afterTextChanged fires for every change, including setText from the observers in
                // observeManualServerLiveData, so values pushed by the view model are also sent
                // straight back to it.
                s?.toString()?.let(viewModel::onManualServerSchemeInput)
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding?.editTextServerHost?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.let(viewModel::onManualServerHostInput)
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // This checkbox gets its state only from feedbackPopupLiveData; when the observer sets
        // isChecked, this listener fires too and forwards the same value to
        // deactivateFeedbackPopup.
        binding?.deactivateFeedbackPopupCheckBox?.apply {
            setOnCheckedChangeListener { _, isChecked ->
                viewModel.deactivateFeedbackPopup(isChecked)
            }
        }
    }

    private fun toastMessage(msg: String, length: Int = Toast.LENGTH_SHORT) {
        // While the fragment is detached, context is null and the message is dropped.
        context?.let { Toast.makeText(it, msg, length).show() }
    }

    private fun observeManualServerLiveData() {
        viewModel.manualInputSelectedLiveData.observe(viewLifecycleOwner) { isVisible ->
            binding?.linLayManualEditing?.visibility = when (isVisible) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }

        viewModel.manualServerSchemeLiveData.observe(viewLifecycleOwner) { serverScheme ->
            binding?.editTextServerScheme?.setText(serverScheme)
        }

        viewModel.manualServerHostLiveData.observe(viewLifecycleOwner) { serverHost ->
            binding?.editTextServerHost?.setText(serverHost)
        }
    }

    private fun observeServerListLiveData() {
        viewModel.serverListLiveData.observe(viewLifecycleOwner) { pairList ->
            val (list, selection) = pairList
            context?.let { attachedContext ->
                binding?.serverSettingsSpinner
                    ?.apply {
                        // Each emission gets a fresh adapter; the spinner itself is passed in so
                        // the dropdown can read the current selection.
                        adapter = SpinnerAdapter(
                            spinner = this,
                            choices = list,
                            context = attachedContext
                        )
                        // Called after the adapter is replaced so the index refers to the new
                        // list.
                        setSelection(selection)
                    }
            }
        }
    }

    private fun observeServerSettingsSpinner() {
        binding?.serverSettingsSpinner?.apply {
                onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // The position is an index into the list from the latest
                        // serverListLiveData emission.
                        viewModel.onServerSelected(position)
                    }

                    // Nothing to do when the selection is cleared; the view model keeps its last
                    // choice.
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                }
            }
    }

    private fun observeFeedbackPopupDeactivation() {
        viewModel.feedbackPopupLiveData.observe(viewLifecycleOwner) { isDeactivated ->
            binding?.deactivateFeedbackPopupCheckBox
                ?.apply {
                    isChecked = isDeactivated
                }
        }
    }

    /**
     * Adapts a plain list of strings to the spinner: the closed view uses combobox_list_item, and
     * dropdown rows use combobox_list_item_dropdown with the selected row highlighted.
     */
    class SpinnerAdapter(
        private val spinner: AppCompatSpinner,
        private val choices: List<String>,
        private val context: Context
    ) : BaseAdapter() {

        override fun getCount(): Int {
            return choices.size
        }

        override fun getItem(position: Int): String? {
            // Out-of-range positions give null instead of throwing: with 3 choices, getItem(-1)
            // and getItem(3) return null, and getItem(2) returns the last name.
            return when (position < 0 || position >= choices.size) {
                true -> null
                false -> choices[position]
            }
        }

        override fun getItemId(position: Int): Long {
            // Ids equal positions, so they change whenever the list order changes.
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var view = convertView
            // A recycled view is reused, and a layout is inflated only when none is offered.
            if (view == null) {
                val inflater = LayoutInflater.from(context)
                view = inflater.inflate(R.layout.combobox_list_item, parent, false)
            }
            // Unlike getItem, this indexes directly, so a position outside choices throws.
            val choice = choices[position]
            val text: TextView? = view?.findViewById(R.id.combobox_list_item)
            text?.text = choice
            return view
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View? {

            var view = convertView
            if (view == null) {
                val inflater = LayoutInflater.from(context)
                view = inflater.inflate(R.layout.combobox_list_item_dropdown, parent, false)
            }

            // With selection 1 and three rows, only row 1 gets keyColor and the activated state;
            // rows 0 and 2 are transparent.
            val isSelectedRow = spinner.selectedItemPosition == position
            view?.apply {
                // Both branches set background and activation, because a recycled row may still
                // carry the highlight from another position.
                if (isSelectedRow) {
                    setBackgroundResource(R.color.keyColor)
                    isActivated = true
                } else {
                    setBackgroundResource(android.R.color.transparent)
                    isActivated = false
                }
            }

            view?.findViewById<TextView?>(R.id.combobox_list_item_dropdown)?.also {
                it.text = choices[position]
            }
            return view
        }
    }
}
