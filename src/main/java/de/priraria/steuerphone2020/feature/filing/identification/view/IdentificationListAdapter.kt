/*
 * Shows exactly one info row, whose layout depends on the identity provider given to the
 * constructor. The YES provider gets an info icon that calls the optional listener, and every
 * other provider gets the PostIdent text with the case id filled in. The view type from
 * getItemViewType decides both which holder onCreateViewHolder inflates and which branch
 * onBindViewHolder runs.
 */
package de.priraria.steuerphone2020.feature.filing.identification.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.repository.IdentityProvider
import timber.log.Timber

class IdentificationListAdapter(
  private val identityProvider: IdentityProvider,
  private val postIdentCaseId: String?,
  private val infoYesListener: (() -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return if (viewType == TYPE_YES_IDENT) {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.identification_yes_info, parent, false)
      InfoYesViewHolder(view)
    } else {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.identification_postident_info, parent, false)
      InfoPostIdentViewHolder(view)
    }
  }

  /**
   * Position is ignored because getItemCount is fixed at 1; for example, IdentityProvider.YES
   * yields 0 and any other provider yields 1.
   */
  override fun getItemViewType(position: Int): Int {
    return if(identityProvider == IdentityProvider.YES){
      TYPE_YES_IDENT
    } else TYPE_POST_IDENT
  }

  override fun getItemCount(): Int {
    return 1
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when(getItemViewType(position)){
        TYPE_YES_IDENT -> {
          (holder as? InfoYesViewHolder)?.apply {
            infoIconYes.setDebounceOnClickListener {
              infoYesListener?.invoke()
            }
          }
        }
        TYPE_POST_IDENT -> {
          postIdentCaseId?.let { caseId ->
            if(holder is InfoPostIdentViewHolder){
              // The inflated text serves as the format pattern for the case id; when
              // postIdentCaseId is null, the text stays as inflated.
              holder.videoText.text = String.format(holder.videoText.text.toString(), caseId)
              holder.videoText.setDebounceOnClickListener {  }
            }
          }
        }
      else -> Timber.e("IdentityProvider $identityProvider not supported in the App!")
    }
  }

  inner class InfoYesViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
    val infoIconYes: ImageView = itemView.findViewById(R.id.infoIconYes)
  }

  inner class InfoPostIdentViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
    val videoText: AppCompatTextView = itemView.findViewById(R.id.ident_item_info_video_text)
  }

  companion object{
    /**
     * getItemViewType returns these values, and onCreateViewHolder and onBindViewHolder compare
     * against them, so they must stay distinct.
     */
    private const val TYPE_YES_IDENT = 0
    private const val TYPE_POST_IDENT = 1
  }
}
