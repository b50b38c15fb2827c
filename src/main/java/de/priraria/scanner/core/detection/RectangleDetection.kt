/*
 * Runs native quadrilateral detection on camera frames and wraps the result with the picture size.
 * Constructing an instance already initializes the native detector for sourceSize, and release
 * frees it. Camera1 frames arrive as a CameraPicture, and camera2 frames as a YUV_420_888 Image
 * flattened into one array. Both go through findQuadNative and then the private detectRectangle.
 * Missing bytes, an unsupported format or no detection give an empty RectangleResult.
 */
package de.priraria.scanner.core.detection

import android.graphics.ImageFormat
import android.graphics.Point
import android.media.Image
import android.util.Size

import de.priraria.scanner.core.AngleValidation
import de.priraria.scanner.core.Quadrilateral

import logging.AppLogger

import java.nio.ByteBuffer

import kotlin.math.abs

/**
 * A class to detect a rectangular area in a picture and recalculate it to the modified source.
 */
class RectangleDetection(val sourceSize: Size) {

    /**
     * Expects five rows: row 0 holds the angle-validation index at position 2, and rows 1 to 4
     * hold the corner x,y pairs. Null or any other row count gives null, and an index outside
     * AngleValidation's values throws.
     */
    private fun findQuadNative(byteArray: ByteArray, width: Int, height: Int, rotationDegrees: Int): Quadrilateral? {
        val rectangleData: Array<Array<Int>>? = detectQuadJNI(
            byteArray,
            width,
            height,
            rotationDegrees
        )

        return if (rectangleData != null && rectangleData.size == 5) {
            // Drops row 0 and builds the four corners, which Quadrilateral then sorts.
            val corners = rectangleData.filterIndexed { index, _ -> index != 0 }.map{ Point(it[0],it[1]) }.toList()
            Quadrilateral(corners).apply { rectAngleValid = AngleValidation.values()[rectangleData[0][2]] }
        }
        else{
            null
        }
    }

    fun release(){
        releaseRectangleDetectionJNI()
    }

    fun initialize(){
        AppLogger.tag("RectangleDetectionKt").log("initialize size: ${sourceSize.width} x ${sourceSize.height}")

        initRectangleDetectionJNI(sourceSize.width, sourceSize.height)
    }

    init{
        initialize()
    }

    /**
     * Null image bytes skip native detection and give an empty result.
     */
    fun detectRectangle(camera1Image: CameraPicture): RectangleResult {
        return camera1Image.imageBytes?.let {
            detectRectangle(
                findQuadNative(
                    it,
                    camera1Image.pictureSize.width,
                    camera1Image.pictureSize.height,
                    camera1Image.rotation
                ),
                camera1Image.rotation
            )
        } ?: kotlin.run {
            detectRectangle(null,0)
        }
    }

    /**
     * Only YUV_420_888 is handled; other formats return an empty result without calling native
     * code.
     */
    fun detectRectangle(camera2Image: Image, rotationDegrees: Int): RectangleResult {
        when (camera2Image.format) {
            ImageFormat.YUV_420_888 -> {
                //Process Image
                val yBuffer: ByteBuffer = camera2Image.planes[0].buffer
                // In YUV_420_888, planes 2 and 1 are the V and U planes. They are copied after Y
                // in V-then-U order, with strides and padding exactly as the buffers hold them.
                val vuBuffer: ByteBuffer = camera2Image.planes[2].buffer
                val uvBuffer: ByteBuffer = camera2Image.planes[1].buffer

                // Each relative get advances the buffer position, so reading the same Image a
                // second time would copy nothing.
                yBuffer.remaining().let {
                    uvBuffer.remaining().let { uvBufferSize ->
                        vuBuffer.remaining().let { vuBufferSize ->
                            val byteArray = ByteArray(it + uvBufferSize + vuBufferSize)
                            //Add yBuffer
                            yBuffer[byteArray, 0, it]
                            //Add vuBuffer
                            vuBuffer[byteArray, it, vuBufferSize]
                            //Add uvBuffer
                            uvBuffer[byteArray, it + vuBufferSize, uvBufferSize]

                            return detectRectangle(
                                findQuadNative(
                                    byteArray,
                                    camera2Image.width,
                                    camera2Image.height,
                                    rotationDegrees
                                ), rotationDegrees
                            )
                        }
                    }
                }
            }
            else -> return RectangleResult()
        }
    }

    /**
     * Swaps width and height for ±90 and ±270 degrees. Example: sourceSize 1920×1080 at rotation
     * 90 gives imageSize 1080×1920. The size comes from sourceSize, not from the frame that was
     * scanned.
     */
    private fun detectRectangle(
        quadWithStrength: Quadrilateral?,
        rotationDegrees: Int
    ): RectangleResult {
        return quadWithStrength?.let {
            RectangleResult(
                /* imageSize = */if (abs(rotationDegrees) == 90 || abs(rotationDegrees) == 270) {
                 Size(sourceSize.height, sourceSize.width)
            } else {
                 Size(sourceSize.width, sourceSize.height)
            },
        /*rectangle = */   quadWithStrength,
            )
        }?: RectangleResult()
    }
}
