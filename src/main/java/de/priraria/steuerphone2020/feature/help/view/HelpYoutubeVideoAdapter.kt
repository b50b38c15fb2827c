/*
 * RecyclerView adapter that lists help videos. setVideos replaces the held list and redraws every
 * row. Each bound row shows a play icon loaded through the SVG Glide helper and the title rendered
 * from HTML. A debounced tap on a row passes that row's video to the listener set with
 * setVideoClickListener. Taps before a listener is set are ignored. Rows already bound also use a
 * listener set later, because the click lambda reads the field only when tapped.
 */
package de.priraria.steuerphone2020.feature.help.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.YoutubeVideo
import de.priraria.steuerphone2020.global.common.svg.GlideSvg
import de.priraria.steuerphone2020.global.extensions.IconSize
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener

class HelpYoutubeVideoAdapter (context: Context): RecyclerView.Adapter<HelpYoutubeVideoAdapter.HelpYoutubeVideoViewHolder>() {

    private var listener: ((YoutubeVideo) -> Unit)? = null
    private val videos = mutableListOf<YoutubeVideo>()
    private val glide = GlideSvg(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpYoutubeVideoViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_youtube, parent, false)
        return HelpYoutubeVideoViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: HelpYoutubeVideoViewHolder, position: Int) {
        val item = videos[position]

        // The icon is the same for every row and is reloaded on each bind, so recycled rows never
        // show a stale image.
        glide.loadInto("ICON_PLAY", IconSize.MEDIUM, holder.icon)

        holder.text.text = item.title.fromHtml()
        holder.container.setDebounceOnClickListener { listener?.invoke(item) }
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    /**
     * Elements are copied into the adapter's own list, so later changes to the caller's list have
     * no effect until setVideos is called again.
     */
    fun setVideos(videoList: List<YoutubeVideo>) {
        if (!videos.isEmpty()) {
            videos.clear()
        }
        videos.addAll(videoList)
        // A full refresh with no item diffing, so any scroll-dependent row state is rebuilt.
        notifyDataSetChanged()
    }

    fun setVideoClickListener(listener: (YoutubeVideo) -> Unit) {
        this.listener = listener
    }

    inner class HelpYoutubeVideoViewHolder (view: View): RecyclerView.ViewHolder(view) {

        val icon = view.findViewById<AppCompatImageView>(R.id.icon)
        val text = view.findViewById<AppCompatTextView>(R.id.text)
        val container = view.findViewById<ConstraintLayout>(R.id.container)
    }
}
