/*
 * Detects, crops, enhances, rotates and thumbnails document images with android.graphics, all in
 * the JVM. detectFile and detectQuad shrink a file or a camera Y plane to about DETECT_SIDE pixels
 * and pass the gray values to findQuad. findQuad splits pixels with an Otsu threshold, keeps the
 * largest 4-connected region on the side opposite the border, and takes its extreme points as
 * corners, which the callers scale back to full size. cropAndEnhanceFile warps those corners to a
 * rectangle, may stretch levels, and writes the page and its thumbnail through scaleToWidth and
 * save. A synchronized handle table keeps bitmaps under integer handles held in 4-byte buffers.
 */
package de.priraria.scanner.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.nio.ByteBuffer
import kotlin.math.acos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The scanner library (document detection, crop with perspective, enhance, thumbnail, rotation), done in the JVM
 * with android.graphics. The functions the code declares for it (jni*, *JNI) call into this object.
 */
internal object ScannerNative {
    /**
     * Longest side, in pixels, of the image that detection works on.
     */
    private const val DETECT_SIDE = 400
    /**
     * Smallest share of the small image that the region must cover: at 400x300 this is 12000
     * pixels.
     */
    private const val MIN_AREA_SHARE = 0.1
    /**
     * JPEG quality for every file that save writes.
     */
    private const val JPEG_QUALITY = 90

    private var frameSize = 0 to 0

    /** [[width, height], corner 1..4] of the image at path; the size row alone when no document is found. */
    fun detectFile(path: String): Array<Array<Int>> {
        // A bounds-only decode fills outWidth and outHeight without loading pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        val (w, h) = bounds.outWidth to bounds.outHeight
        // An unreadable file gives an empty array, not even the size row.
        if (w <= 0 || h <= 0) return emptyArray()
        // Example: 4000x3000 gives 4000 / 800 = 5, which BitmapFactory rounds down to the power of
        // two 4, so it decodes 1000x750; scale is then 400 / 1000 = 0.4, giving 400x300.
        val sample = max(1, max(w, h) / (DETECT_SIDE * 2))
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return arrayOf(arrayOf(w, h))
        val scale = DETECT_SIDE.toDouble() / max(bitmap.width, bitmap.height)
        val small = Bitmap.createScaledBitmap(bitmap, max(1, (bitmap.width * scale).roundToInt()), max(1, (bitmap.height * scale).roundToInt()), true)
        val pixels = IntArray(small.width * small.height)
        small.getPixels(pixels, 0, small.width, 0, 0, small.width, small.height)
        val gray = IntArray(pixels.size) { luminance(pixels[it]) }
        val corners = findQuad(gray, small.width, small.height) ?: return arrayOf(arrayOf(w, h))
        // One factor serves both axes because the aspect is kept, for example 4000 / 400 = 10; the
        // results are clamped to the last pixel.
        val back = w.toDouble() / small.width
        return arrayOf(arrayOf(w, h)) + corners.map { arrayOf(min(w - 1, (it.x * back).roundToInt()), min(h - 1, (it.y * back).roundToInt())) }
    }

    fun initRectangleDetection(width: Int, height: Int) {
        frameSize = width to height
    }

    fun releaseRectangleDetection() {
        frameSize = 0 to 0
    }

    /** Detection on a camera frame (Y plane first): [[0, 0, AngleValidation ordinal], corner 1..4] in the rotated frame. */
    fun detectQuad(bytes: ByteArray, width: Int, height: Int, rotation: Int): Array<Array<Int>>? {
        // The Y plane is read as rows of width bytes, so it needs at least width * height bytes.
        if (width <= 0 || height <= 0 || bytes.size < width * height) return null
        // Example: 1920x1080 gives step 4, so every 4th byte of every 4th row forms a 480x270 gray
        // image; the mask turns a signed byte into 0..255.
        val step = max(1, max(width, height) / DETECT_SIDE)
        val sw = width / step
        val sh = height / step
        val gray = IntArray(sw * sh) { bytes[(it / sw) * step * width + (it % sw) * step].toInt() and 0xff }
        // Corners are scaled back by step, so they land on multiples of step in the frame.
        val corners = findQuad(gray, sw, sh)?.map { Point(it.x * step, it.y * step) } ?: return null
        val rotated = corners.map {
            // The rotation is normalized to 0..359, so -90 acts as 270; values that are not
            // multiples of 90 leave points as they are. At 90, (x, y) becomes (height-1-y, x): in
            // a 1920x1080 frame, (0, 0) becomes (1079, 0).
            when ((rotation % 360 + 360) % 360) {
                90 -> Point(height - 1 - it.y, it.x)
                180 -> Point(width - 1 - it.x, height - 1 - it.y)
                270 -> Point(it.y, width - 1 - it.x)
                else -> it
            }
        }
        // Each corner's angle is measured between its previous and next neighbour; all four must
        // lie between 60 and 120 degrees. The 1e-9 floor avoids dividing by zero when points
        // coincide, and the clamp keeps acos in its domain. Example: v1 = (0, -10) and v2 = (10,
        // 0) give cos 0, which is 90 degrees.
        val angleValid = rotated.indices.all { i ->
            val a = rotated[(i + 3) % 4]; val b = rotated[i]; val c = rotated[(i + 1) % 4]
            val v1x = (a.x - b.x).toDouble(); val v1y = (a.y - b.y).toDouble()
            val v2x = (c.x - b.x).toDouble(); val v2y = (c.y - b.y).toDouble()
            val cos = (v1x * v2x + v1y * v2y) / (hypot(v1x, v1y) * hypot(v2x, v2y)).coerceAtLeast(1e-9)
            Math.toDegrees(acos(cos.coerceIn(-1.0, 1.0))) in 60.0..120.0
        }
        val validation = if (angleValid) AngleValidation.VALID_RECTANGLE else AngleValidation.INVALID_RECTANGLE_ANGLE
        // The first row holds two zeros, then the validation ordinal, in the slot where detectFile
        // puts its size row.
        return arrayOf(arrayOf(0, 0, validation.ordinal)) + rotated.map { arrayOf(it.x, it.y) }
    }

    /**
     * Warps the quad (clockwise from top left) of the original to a straight page, enhances it when it holds text
     * (levels stretched), writes it and its thumbnail; returns [width, height, 1 when enhanced else 0].
     */
    fun cropAndEnhanceFile(pathOriginal: String, pathCropped: String, pathThumbnail: String, corners: Array<IntArray>, includesText: Boolean, newWidth: Double): Array<Int> {
        // Null when the original cannot be decoded; corners must hold four points, indexed as p[0]
        // to p[3].
        val source = BitmapFactory.decodeFile(pathOriginal) ?: return emptyArray()
        val p = corners.map { Point(it[0], it[1]) }
        // Each output side is the longer of the two opposite quad sides: a top of 800 and a bottom
        // of 780 give width 800.
        val outW = max(distance(p[0], p[1]), distance(p[3], p[2])).roundToInt().coerceAtLeast(1)
        val outH = max(distance(p[0], p[3]), distance(p[1], p[2])).roundToInt().coerceAtLeast(1)
        val matrix = Matrix()
        // Corner i maps to the output corner i (top left, top right, bottom right, bottom left),
        // so the corners must come in that clockwise order or the page is mirrored or twisted.
        matrix.setPolyToPoly(
            p.flatMap { listOf(it.x.toFloat(), it.y.toFloat()) }.toFloatArray(), 0,
            floatArrayOf(0f, 0f, outW.toFloat(), 0f, outW.toFloat(), outH.toFloat(), 0f, outH.toFloat()), 0, 4
        )
        val cropped = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888)
        // Drawing through the matrix brings the quad onto the canvas; source pixels outside it
        // fall outside the canvas. The filter flag smooths the resampling.
        Canvas(cropped).drawBitmap(source, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        if (includesText) stretchLevels(cropped)
        save(cropped, pathCropped)
        // The thumbnail is made from the cropped bitmap, enhanced when includesText is set.
        save(scaleToWidth(cropped, newWidth), pathThumbnail)
        // The size returned is that of the full crop, not of the thumbnail.
        return arrayOf(outW, outH, if (includesText) 1 else 0)
    }

    /**
     * Returns the thumbnail's width, or 0 when the original cannot be decoded.
     */
    fun createThumbnail(pathOriginal: String, pathThumbnail: String, newWidth: Double): Int {
        val source = BitmapFactory.decodeFile(pathOriginal) ?: return 0
        val thumbnail = scaleToWidth(source, newWidth)
        save(thumbnail, pathThumbnail)
        return thumbnail.width
    }

    /**
     * Returns 1 once the rotated copy is written, or 0 when the source cannot be decoded.
     */
    fun rotateFileCw(pathOld: String, pathNew: String): Int {
        val source = BitmapFactory.decodeFile(pathOld) ?: return 0
        save(rotate(source, 90), pathNew)
        return 1
    }

    /** Writes the image back as a plain JPEG with its EXIF rotation applied to the pixels; returns its path. */
    fun prepareForWebView(path: String, requiresTiffConversion: Boolean): String {
        // When the image cannot be decoded, the path comes back and nothing is written; otherwise
        // the file is rewritten even with no rotation.
        val source = BitmapFactory.decodeFile(path) ?: return path
        val degrees = ExifInterface(path).rotationDegrees
        save(if (degrees % 360 != 0) rotate(source, degrees) else source, path)
        return path
    }

    /**
     * Handles start at 1 and only grow, so a freed handle is never handed out again.
     */
    private val bitmaps = mutableMapOf<Int, Bitmap>()
    private var nextHandle = 1

    /**
     * The stored bitmap is a mutable ARGB_8888 copy; the handle goes into the buffer by absolute
     * index 0.
     */
    @Synchronized
    fun storeBitmapData(bitmap: Bitmap): ByteBuffer {
        val handle = nextHandle++
        bitmaps[handle] = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        return ByteBuffer.allocate(4).putInt(0, handle)
    }

    @Synchronized
    fun freeBitmapData(handler: ByteBuffer) {
        bitmaps.remove(handler.getInt(0))
    }

    /**
     * Returns a copy and keeps the stored bitmap; an unknown handle gives null.
     */
    @Synchronized
    fun getBitmap(handler: ByteBuffer): Bitmap? = bitmaps[handler.getInt(0)]?.copy(Bitmap.Config.ARGB_8888, true)

    /**
     * Hands out the stored bitmap itself and forgets the handle.
     */
    @Synchronized
    fun getBitmapAndFreeData(handler: ByteBuffer): Bitmap? = bitmaps.remove(handler.getInt(0))

    /**
     * An unknown handle does nothing; otherwise the stored bitmap is replaced by its rotated copy.
     */
    @Synchronized
    fun rotateBitmap(handler: ByteBuffer, rotate: Int) {
        val handle = handler.getInt(0)
        bitmaps[handle]?.let { bitmaps[handle] = rotate(it, rotate) }
    }

    /**
     * The document is the largest connected region that differs from the image border (Otsu threshold); its
     * corners are its extreme points, clockwise from top left. Null when the region is small or is the whole image.
     */
    private fun findQuad(gray: IntArray, w: Int, h: Int): List<Point>? {
        val histogram = IntArray(256).also { hist -> gray.forEach { hist[it]++ } }
        val threshold = otsu(histogram, gray.size)
        // Indices of the top and bottom rows and the left and right columns; the four corner
        // pixels are counted twice.
        val border = (0 until w).flatMap { listOf(it, (h - 1) * w + it) } + (0 until h).flatMap { listOf(it * w, it * w + w - 1) }
        // A mostly bright border makes the dark pixels the document side, and the other way round;
        // a tie counts as a dark border.
        val borderBright = border.count { gray[it] > threshold } * 2 > border.size
        val label = IntArray(gray.size)
        var best: List<Int> = emptyList()
        var next = 0
        // One queue serves every region, and gray.size suffices because a pixel is labelled before
        // it is queued and is never queued twice.
        val queue = IntArray(gray.size)
        for (start in gray.indices) {
            // Skips pixels that are already labelled or on the border's side of the threshold.
            if (label[start] != 0 || (gray[start] > threshold) == borderBright) continue
            next++
            var head = 0; var tail = 0
            queue[tail++] = start; label[start] = next
            while (head < tail) {
                val i = queue[head++]
                val x = i % w; val y = i / w
                // Four neighbours; -1 marks those outside the image, so the search never wraps
                // from one row into the next.
                for (n in intArrayOf(if (x > 0) i - 1 else -1, if (x < w - 1) i + 1 else -1, if (y > 0) i - w else -1, if (y < h - 1) i + w else -1)) {
                    if (n >= 0 && label[n] == 0 && (gray[n] > threshold) != borderBright) {
                        label[n] = next; queue[tail++] = n
                    }
                }
            }
            // The region is queue[0 until tail]; it is copied only when larger than the best so
            // far, so on a tie the earlier region wins.
            if (tail > best.size) best = queue.copyOf(tail).toList()
        }
        if (best.size < gray.size * MIN_AREA_SHARE) return null
        val points = best.map { Point(it % w, it / w) }
        // Top left has the smallest x+y, top right the largest x-y, bottom right the largest x+y,
        // and bottom left the smallest x-y.
        val corners = listOf(
            points.minBy { it.x + it.y }, points.maxBy { it.x - it.y },
            points.maxBy { it.x + it.y }, points.minBy { it.x - it.y }
        )
        // Coinciding extremes, as with a thin line of pixels, give null.
        return if (corners.distinct().size == 4) corners else null
    }

    /**
     * Pixels at or below t count as background; the t with the largest weightB * weightF * (meanB
     * - meanF)² wins. With a single gray level v, every t below v is skipped and t = v leaves no
     * foreground, so the default 127 is returned.
     */
    private fun otsu(histogram: IntArray, total: Int): Int {
        val sum = histogram.indices.sumOf { it.toDouble() * histogram[it] }
        var sumBackground = 0.0; var weightBackground = 0; var best = 0.0; var threshold = 127
        for (t in 0 until 256) {
            weightBackground += histogram[t]
            if (weightBackground == 0) continue
            val weightForeground = total - weightBackground
            if (weightForeground == 0) break
            sumBackground += t.toDouble() * histogram[t]
            val meanBackground = sumBackground / weightBackground
            val meanForeground = (sum - sumBackground) / weightForeground
            val between = weightBackground.toDouble() * weightForeground * (meanBackground - meanForeground) * (meanBackground - meanForeground)
            if (between > best) { best = between; threshold = t }
        }
        return threshold
    }

    /** Maps the 2nd to 98th luminance percentile onto the full range. */
    private fun stretchLevels(bitmap: Bitmap) {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val sorted = pixels.map { luminance(it) }.sorted()
        // size / 50 is 2 %: with 10000 pixels, low is index 200 and high is index 9799.
        val low = sorted[sorted.size / 50]
        // Keeping high above low rules out a division by zero in level.
        val high = max(low + 1, sorted[sorted.size - 1 - sorted.size / 50])
        // The luminance bounds are applied to each channel and alpha is kept. Example: low 40 and
        // high 220 map 130 to 90 * 255 / 180 = 127.
        fun level(c: Int) = ((c - low) * 255 / (high - low)).coerceIn(0, 255)
        for (i in pixels.indices) {
            val c = pixels[i]
            pixels[i] = (c and 0xff000000.toInt()) or (level(c shr 16 and 0xff) shl 16) or (level(c shr 8 and 0xff) shl 8) or level(c and 0xff)
        }
        bitmap.setPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    }

    /**
     * Integer luma with weights of 299, 587 and 114 per thousand; white gives 255.
     */
    private fun luminance(c: Int) = ((c shr 16 and 0xff) * 299 + (c shr 8 and 0xff) * 587 + (c and 0xff) * 114) / 1000

    private fun distance(a: Point, b: Point) = hypot((a.x - b.x).toDouble(), (a.y - b.y).toDouble())

    private fun scaleToWidth(bitmap: Bitmap, newWidth: Double): Bitmap {
        // The width is newWidth times THUMBNAIL_WIDTH, capped at the bitmap's width and at least
        // 1; the height keeps the aspect through integer division.
        val width = min(bitmap.width.toDouble(), newWidth * THUMBNAIL_WIDTH).roundToInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, width, max(1, bitmap.height * width / bitmap.width), true)
    }

    private fun rotate(bitmap: Bitmap, degrees: Int): Bitmap =
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)

    private fun save(bitmap: Bitmap, path: String) {
        // Overwrites the file; use closes the stream even when compress throws.
        File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
    }
}
