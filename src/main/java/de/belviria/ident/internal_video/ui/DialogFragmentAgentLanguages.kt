/*
 * Shows a dialog that lists agent languages, marks the preselected one with a check icon and
 * reports the tapped language code to a caller-supplied callback. create writes the
 * AgentLanguageData into the fragment arguments through dataKey and keeps the callback in a field.
 * onCreateView reads that data back and wires up the toolbar back button, the localized info text
 * and the RecyclerView. A tap on a row passes that row's languageCode to the callback and then
 * dismisses the dialog.
 */
package de.belviria.ident.internal_video.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.LocalizedStrings
import at.ToolbarUtils
import com.google.android.material.appbar.MaterialToolbar
import com.squareup.moshi.JsonClass
import de.belviria.ident.internal_core.rest.AgentLanguageDTO
import de.belviria.ident.internal_core.rest.RestApi
import de.belviria.ident.internal_core.start.BundleArgument
import gt.DialogAgentLanguagesBinding
import gt.ItemAgentLanguageBinding
import identui.R
import args.bind

internal class DialogFragmentAgentLanguages : DialogFragment() {

  /**
   * Stored as JSON in the arguments, so both fields must be present and non-null when they are
   * read back.
   */
  @JsonClass(generateAdapter = true)
  internal data class AgentLanguageData(
    val list: List<AgentLanguageDTO>,
    val preselectedLanguageIso: String
  )

  internal class AgentLanguageAdapter(
      private val list: List<AgentLanguageDTO>,
      private val preselectedLanguageIso: String,
      private val onLanguageSelected: ((String) -> Unit)?)
    : RecyclerView.Adapter<AgentLanguageAdapter.AgentLanguageViewHolder>() {

    internal class AgentLanguageViewHolder(val binding: ItemAgentLanguageBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The else branch is needed because recycled holders keep the visibility set for their
     * previous row. INVISIBLE rather than GONE keeps the icon's space, so language names stay
     * aligned across rows.
     */
    override fun onBindViewHolder(holder: AgentLanguageViewHolder, position: Int) {
      holder.binding.languageName.text = list[position].languageName
      holder.binding.root.setOnClickListener { onLanguageSelected?.invoke(list[position].languageCode) }
      if (list[position].languageCode == preselectedLanguageIso) {
        holder.binding.checkIcon.visibility = View.VISIBLE
      } else {
        holder.binding.checkIcon.visibility = View.INVISIBLE
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgentLanguageViewHolder {
      return AgentLanguageViewHolder(
          ItemAgentLanguageBinding.inflate(
              LayoutInflater.from(parent.context)))
    }

    override fun getItemCount() = list.size
  }

  private lateinit var viewBinding: DialogAgentLanguagesBinding

  /**
   * Set by create. While it is null, a tap only dismisses the dialog.
   */
  private var onLanguageSelected: ((String) -> Unit)? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // setStyle runs in onCreate because it has to be in effect before onCreateDialog builds the
    // dialog.
    setStyle(STYLE_NORMAL, android.R.style.ThemeOverlay_Material_ActionBar)
  }

  /**
   * requestFeature only works before the window content is set, so it is called on the freshly
   * created dialog here.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
      window?.requestFeature(Window.FEATURE_NO_TITLE)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    viewBinding = DialogAgentLanguagesBinding.inflate(inflater, container, false)
    // Fails if there are no arguments, or if the "AGENT_LANGUAGE" entry is absent, because the
    // reader then yields null.
    val data = dataKey.reader(arguments)
        ?: throw IllegalStateException("Required value was null.")
    viewBinding.root.findViewById<MaterialToolbar>(R.id.toolbar)
        .apply {
          ToolbarUtils.setUpBackButton(this, true ) { dismiss() }
        }
    viewBinding.info.text = LocalizedStrings["language_list_info"]
    viewBinding.recyclerView.apply {
      this.layoutManager = LinearLayoutManager(requireContext())
      // The callback receives the language code, not the display name, and the dialog closes after
      // every selection.
      this.adapter = AgentLanguageAdapter(data.list, data.preselectedLanguageIso) { languageCode ->
        this@DialogFragmentAgentLanguages.onLanguageSelected?.invoke(languageCode)
        dismiss()
      }
      this.addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))
    }
    return viewBinding.root
  }

  companion object {

    // Stores the data as JSON in the fragment arguments under "AGENT_LANGUAGE".
    private val dataKey: BundleArgument<AgentLanguageData> = run {
      val adapter = RestApi.jsonParser.adapter(AgentLanguageData::class.java)
      BundleArgument<AgentLanguageData>(
          { bundle, value -> bundle.putString("AGENT_LANGUAGE", adapter.toJson(value)) },
          { bundle -> bundle?.getString("AGENT_LANGUAGE")?.let { adapter.fromJson(it) } })
    }

    /**
     * The dialog's data goes into the arguments through dataKey. The callback is attached to the
     * new instance directly.
     */
    fun create(
        languageList: AgentLanguageData,
        onLanguageSelected: (String) -> Unit)
        : DialogFragmentAgentLanguages {
      return DialogFragmentAgentLanguages().bind(languageList, dataKey).apply {
        this.onLanguageSelected = onLanguageSelected
      }
    }
  }
}
