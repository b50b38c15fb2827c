/*
 * A single-line text view that scrolls its own content sideways inside a HorizontalScrollView
 * found by id in the root view. A new title goes through attachToScrollView, which registers a
 * layout listener, stops any run, turns off ellipsizing and starts a 1.5 s pause. When the pause
 * ends, startAnimation computes the loop geometry and, if the line is wider than the scroll view,
 * posts a Choreographer frame callback. advanceScroll then moves the text by elapsed time at 250
 * px/s until scrollLimit and hands over to the platform marquee. stop cancels timer and callback
 * and resets the scroll; it runs on detach, focus loss or when the view is hidden.
 */
package de.priraria.steuerphone.ui.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.CountDownTimer
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import androidx.appcompat.widget.AppCompatTextView
import logging.AppLogger
import resources.ContainerIds

/**
 * MarqueeView implements a self contained text marquee for single line texts shown inside a
 * [HorizontalScrollView].
 *
 */
class MarqueeView
  @JvmOverloads
  constructor(
    ctx: Context,
    attrs: AttributeSet,
  ) : AppCompatTextView(ctx, attrs) {
    private lateinit var horizontalScrollView: HorizontalScrollView
    private var scrollOffset = 0
    private var scrollLimit = 0
    private var loopStart = 0f
    private var loopDistance = 0f

    private var pauseTimer: CountDownTimer? = null

    private var scrollFinished = false

    private val choreographer = Choreographer.getInstance()
    private var lastFrameTime = System.currentTimeMillis()
    private var pixelsPerSecond = 250
    private var state = State.MARQUEE_STOPPED

    /**
     * Frame callback that performs a fine grained scrolling animation.
     */
    private val frameCallback =
      Choreographer.FrameCallback {
        // State becomes RUNNING only here, on the first frame, and only stop sets it back. After
        // the scroll finishes it stays RUNNING, so restart does nothing until stop is called.
        state = State.MARQUEE_RUNNING
        advanceScroll()
      }

    private val layoutListener =
      ViewTreeObserver.OnGlobalLayoutListener {
        // isShown is false if this view or any ancestor is not visible.
        if (isShown) {
          restart()
        } else {
          stop()
        }
      }

    /**
     * Starts the marquee text animation unless it is already running.
     */
    private fun startAnimation() {
      // layout is null before the first layout pass, so there is nothing to measure yet.
      if (state == State.MARQUEE_RUNNING || layout == null) {
        AppLogger.d("Marquee - startAnim is already running")
        return
      }
      // start animation
      scrollOffset = 0
      lastFrameTime = System.currentTimeMillis()
      with(layout) {
        val textWidth = getTextWidth()
        val lineWidth = getLineWidth(0)
        // Example: text width 500 and line width 800 give a gap of 100, loopStart 400,
        // loopDistance 900 and scrollLimit 900.
        val initialTextGap = textWidth / 5f
        // offset_pixels when animation loop starts
        // the gap is 20% of the textWidth
        loopStart = lineWidth - textWidth + initialTextGap
        // length of a loop in pixels
        loopDistance = initialTextGap + lineWidth
        scrollLimit = (loopStart + textWidth).toInt()
        // The values above are still stored, but no frame is posted and the state stays STOPPED.
        if (horizontalScrollView.width >= lineWidth) {
          // No animation required. The full long text is shown in the text view
          return
        }
        textAlignment = TEXT_ALIGNMENT_INHERIT
        choreographer.postFrameCallback(frameCallback)
      }
    }

    private fun startPauseTimer() {
      // Cancelling first keeps at most one pause pending.
      pauseTimer?.cancel()
      pauseTimer =
        object : CountDownTimer(1500, 100) {
          override fun onTick(millisUntilFinished: Long) {
          }

          override fun onFinish() {
            startAnimation()
          }
        }
      pauseTimer?.start()
    }

    /**
     * Advances the scroll offset of this view on every frame.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun advanceScroll() {
      if (state == State.MARQUEE_STOPPED) {
        return
      }
      // Removed before anything is re-posted, so at most one frame callback is queued.
      choreographer.removeFrameCallback(frameCallback)
      val now = System.currentTimeMillis()
      val multiplier = pixelsPerSecond / 1000f
      // Example: 16 ms at 0.25 px/ms moves 4 px. Fractions are truncated each frame, so 3 ms gives
      // 0.
      scrollOffset += ((now - lastFrameTime).toFloat() * multiplier).toInt()
      lastFrameTime = now
      // set the scroll offset
      scrollTo(scrollOffset, 0)
      // Once the offset reaches scrollLimit, the custom scroll ends and the TextView's own marquee
      // settings take over.
      if (scrollX >= scrollLimit) {
        scrollFinished = true
        // case 1: scroll to end and finish marquee animation
        scrollOffset = scrollLimit
        isSingleLine = true
        setHorizontallyScrolling(true)
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = 0
        // Drops the touch blocker set in setupMarquee, so the scroll view responds to the user
        // again.
        horizontalScrollView.setOnTouchListener(null)
      } else {
        // case 2: continue frame loop
        choreographer.postFrameCallback(frameCallback)
      }
    }

    private fun getTextWidth(): Int {
      // This is the view's inner width (width minus compound paddings), not the measured width of
      // the text.
      return width - compoundPaddingLeft - compoundPaddingRight
    }

    private fun resetScroll() {
      // Resets the surrounding scroll view as well as this view's own scroll.
      rootView.findViewById<View>(ContainerIds.marqueeScrollView)?.let {
        (it as? HorizontalScrollView)?.scrollTo(0, 0)
      }
      scrollOffset = 0
      scrollTo(0, 0)
    }

    private fun restart() {
      if (state == State.MARQUEE_RUNNING) {
        return
      }
      stop()
      startPauseTimer()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupMarquee() {
      isSingleLine = true
      ellipsize = null
      isHorizontalFadingEdgeEnabled = true
      fadingEdgeLength = 20
      // The TextView's built-in marquee only runs while the view is selected.
      isSelected = true
      lastFrameTime = System.currentTimeMillis()

      // Consume touch events on the surrounding scroll view
      horizontalScrollView.setOnTouchListener { v, event ->
        consumeTouch(v, event)
      }
      startPauseTimer()
    }

    private fun consumeTouch(
      view: View,
      @Suppress("UNUSED_PARAMETER") motionEvent: MotionEvent?,
    ): Boolean {
      // just consume the touch event
      return true
    }

    fun stop() {
      pauseTimer?.cancel()
      state = State.MARQUEE_STOPPED
      choreographer.removeFrameCallback(frameCallback)
      resetScroll()
    }

    override fun onDetachedFromWindow() {
      super.onDetachedFromWindow()
      stop()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
      super.onDraw(canvas)

      canvas.apply {
        save()
        // Past loopStart, a second copy of the layout is drawn shifted by loopDistance, so the
        // text seems to wrap around. getParagraphDirection is 1 or -1, which flips the shift for
        // right-to-left text. Example: an offset of 450 with loopStart 400 draws the copy at 900.
        if (scrollOffset > loopStart) {
          val loopOffset = layout.getParagraphDirection(0) * loopDistance
          translate(loopOffset, 0f)
          layout.draw(this, Path(), Paint(), 0)
        }
        restore()
      }
    }

    override fun onFinishInflate() {
      super.onFinishInflate()
      // The lookup is posted so it runs later, when rootView can reach the surrounding scroll
      // view.
      post {
        horizontalScrollView = rootView.findViewById(ContainerIds.marqueeScrollView)
      }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
      super.onWindowFocusChanged(hasWindowFocus)
      AppLogger.d("Marquee - onWindowFocusChanged hasWindowFocus= $hasWindowFocus")
      if (hasWindowFocus) {
        restart()
      } else {
        stop()
      }
    }

    fun setTitleSpanned(title: Spanned) {
      // Only a changed title re-attaches and restarts the marquee; setting the same text again
      // leaves a running scroll alone.
      if (text != title) {
        setText(title)
        attachToScrollView()
      }
    }

    fun setTitle(title: String) {
      if (text != title) {
        setText(title)
        attachToScrollView()
      }
    }

    fun attachToScrollView() {
      horizontalScrollView = rootView.findViewById(ContainerIds.marqueeScrollView)
      // Removing first stops repeated calls from registering the same listener twice.
      viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
      viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
      stop()
      setupMarquee()
    }

    companion object

    private enum class State {
      MARQUEE_RUNNING,
      MARQUEE_STOPPED,
      MARQUEE_PAUSED,
    }
  }
