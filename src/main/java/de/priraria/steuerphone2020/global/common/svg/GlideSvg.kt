/*
 * Loads bundled SVG icons through Glide, either into an image view or as a drawable handed to a
 * callback. Both paths build the same asset path from an icon name and size, and a null path is
 * still passed on to Glide.
 */
package de.priraria.steuerphone2020.global.common.svg

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import de.priraria.steuerphone2020.global.extensions.IconSize
import java.util.Locale

class GlideSvg(private val context: Context) {
    /**
     * Built once per instance and reused, so each loadInto call shares the PictureDrawable request
     * setup and its listener.
     */
    private val glideSvg: RequestBuilder<PictureDrawable> = Glide.with(context)
        .`as`(PictureDrawable::class.java)
        .listener(SvgSoftwareLayerSetter())

    fun loadInto(iconName: String?, size: IconSize, imageView: AppCompatImageView) {
        val imagePathOfSvgIconByName = getImagePathOfSvgIconByName(iconName, size)
        glideSvg.load(imagePathOfSvgIconByName).into(imageView)
    }

    /**
     * Uses a fresh asDrawable request rather than the PictureDrawable builder, and delivers the
     * result only through the callback.
     */
    fun loadDrawable(iconName: String?, size: IconSize, loadFinished: (Drawable) -> Unit) {
        val imagePathOfSvgIconByName = getImagePathOfSvgIconByName(iconName, size)
        val target = object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                loadFinished.invoke(resource)
            }

            // On clearing, the callback fires only if Glide supplies a non-null placeholder.
            override fun onLoadCleared(placeholder: Drawable?) {
                if (placeholder != null) loadFinished.invoke(placeholder)
            }
        }

        Glide.with(context).asDrawable().load(imagePathOfSvgIconByName).into(target)
    }

    private fun getImagePathOfSvgIconByName(name: String?, size: IconSize): String? {
        if (name.isNullOrEmpty()) return null
        val path = "file:///android_asset/svg/"
        val suffix: String = when (size) {
            IconSize.SMALL -> "_s"
            IconSize.MEDIUM -> "_m"
            IconSize.LARGE -> "_l"
            else -> ""
        }
        return (path + name.lowercase(Locale.ROOT)
            .replace(" ", "_")
            .replace("-", "_")
                + suffix + ".svg")
    }
}
