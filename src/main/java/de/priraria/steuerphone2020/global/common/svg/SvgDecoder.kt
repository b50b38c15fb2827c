/*
 * Glide decoder that parses an input stream into an AndroidSVG document. It applies the requested
 * width and height unless Glide asks for the original size.
 */
package de.priraria.steuerphone2020.global.common.svg

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

/** Decodes an SVG internal representation from an [InputStream].  */
class SvgDecoder : ResourceDecoder<InputStream, SVG> {
    /**
     * Parse errors are rethrown as IOException, the exception type Glide's decode contract allows.
     */
    @Throws(IOException::class)
    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<SVG> {
        return try {
            val svg = SVG.getFromInputStream(source)
            // Int.MIN_VALUE is Glide's original-size marker, so in that case the SVG keeps its own
            // document dimensions.
            if (width != Int.MIN_VALUE) {
                svg.setDocumentWidth(width.toFloat())
            }
            if (height != Int.MIN_VALUE) {
                svg.setDocumentHeight(height.toFloat())
            }
            SimpleResource(svg)
        } catch (e: SVGParseException) {
            throw IOException("Cannot load SVG from stream", e)
        }
    }

    /**
     * Accepts every stream, so malformed input only fails later, inside decode.
     */
    override fun handles(source: InputStream, options: Options): Boolean {
        return true
    }
}
