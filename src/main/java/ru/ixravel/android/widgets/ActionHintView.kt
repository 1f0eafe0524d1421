/*
 * Draws a tap-target hint: a large translucent circle, a white accent circle and a fading pulse
 * ring around a given center, with a title and two subtitle lines above it. show() stores the
 * center, runs the two grow animators once and starts three pulse animators that restart
 * themselves and are tracked in pulseAnimators. hide() makes the text transparent and reverses the
 * grow animators. When the background reversal ends, hide() sets the view to GONE and stops the
 * pulses. The pulsing flag is the shared stop signal: each pulse animator restarts on end only
 * while it is true, and stopPulses() clears it before canceling.
 */
package ru.ixravel.android.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.core.content.res.ResourcesCompat
import ru.ixravel.android.R
import ru.ixravel.android.utils.ViewUtils

class ActionHintView : View {

    private val tapTargetBackgroundPaint = Paint()
    private val tapTargetAccentPaint = Paint()
    private val tapTargetPulsePaint = Paint()

    private val tapTargetBackgroundAnimator = ValueAnimator()
    private val tapTargetAccentAnimator = ValueAnimator()

    private val titleTextPaint: Paint = Paint()
    private var title: String = ""
    private val subtitleTextPaint: Paint = Paint()
    private var subtitle1: String = ""
    private var subtitle2: String = ""

    /**
     * Stays null until show() is called, and until then onDraw draws nothing.
     */
    private var center: Pair<Float, Float>? = null

    /**
     * The update listeners write these radii and onDraw reads them; all are zero before any
     * animation runs.
     */
    private var tapTargetBackgroundRadius = 0f
    private var tapTargetAccentRadius = 0f
    private var tapTargetPulseRadius = 0f

    private var animated = false
    private var hiding = false
    private var pulsing = false
    /**
     * Holds the pulse animators that are running so stopPulses() can cancel them; each one removes
     * itself from the list when it ends.
     */
    private val pulseAnimators = mutableListOf<ValueAnimator>()

    constructor(context: Context): this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        tapTargetBackgroundAnimator.apply {
            // The background radius grows from 0 to 380 dp over 350 ms, speeding up as it goes.
            setFloatValues(0f, ViewUtils.dpToPx(380).toFloat())
            duration = 350L
            interpolator = AccelerateInterpolator()
            addUpdateListener { animation ->
                tapTargetBackgroundRadius = animation.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                // The text is set only once the grow ends, so the empty strings draw nothing while
                // the circle grows. This listener stays attached and also runs after the reversal
                // in hide(), but by then both text paints are transparent.
                override fun onAnimationEnd(animation: Animator?) {
                    title = "Фильтры"
                    subtitle1 = "Нажмите для удобного поиска"
                    subtitle2 = "вещей"
                }
            })
        }
        tapTargetAccentAnimator.apply {
            // Ends at 44 dp, the same value the accent pulse starts from, so the accent radius
            // does not jump when the pulse takes over.
            setFloatValues(0f, ViewUtils.dpToPx(44).toFloat())
            duration = 350L
            interpolator = AccelerateInterpolator()
            addUpdateListener { animation ->
                tapTargetAccentRadius = animation.animatedValue as Float
                invalidate()
            }
        }
        titleTextPaint.apply {
            color = Color.parseColor("#FFFFFF")
            textSize = ViewUtils.dpToPx(20).toFloat()
            style = Paint.Style.FILL
            isAntiAlias = true
            typeface = ResourcesCompat.getFont(context, R.font.gerbera_regular)
        }
        subtitleTextPaint.apply {
            color = Color.parseColor("#FFFFFF")
            textSize = ViewUtils.dpToPx(14).toFloat()
            style = Paint.Style.FILL
            isAntiAlias = true
            typeface = ResourcesCompat.getFont(context, R.font.gerbera_light)
        }
        tapTargetBackgroundPaint.apply {
            color = Color.parseColor("#E6334E92")
            isAntiAlias = true
        }
        tapTargetAccentPaint.apply {
            color = Color.parseColor("#FFFFFF")
            isAntiAlias = true
        }
        tapTargetPulsePaint.apply {
            color = Color.parseColor("#FFFFFF")
            isAntiAlias = true
            // An alpha of 50 on the 0–255 scale, which is also the value
            // animateTapTargetPulseAlpha starts from.
            alpha = 50
        }
    }

    /**
     * The intro animations start only on the first call after construction, and the pulse
     * animations start again after a hide. Later calls just move the center and make the view
     * visible.
     */
    fun show(center: Pair<Float, Float>) {
        visibility = VISIBLE
        this.center = center
        if (animated.not()) {
            // hide() sets this back to true, so after a hide, show() never restarts the
            // intro animations.
            animated = true
            tapTargetBackgroundAnimator.start()
            tapTargetAccentAnimator.start()
        }
        // This guard stops repeated show() calls from starting a second set of pulse animators
        // that would fight over the same radii.
        if (pulsing.not()) {
            pulsing = true
            animateTapTargetAccentScale()
            animateTapTargetPulseScale()
            animateTapTargetPulseAlpha()
        }
    }

    fun hide() {
        // Does nothing when the view is already GONE or a hide is in progress, so the reversal and
        // its listener are never stacked.
        if (visibility != GONE && hiding.not()) {
            animated = false
            if (0 == 0) {
                animated = true
                hiding = true
                titleTextPaint.color = Color.TRANSPARENT
                subtitleTextPaint.color = Color.TRANSPARENT
                // The listener removes itself on end, so it runs for this reversal only and not on
                // any later run of the background animator.
                tapTargetBackgroundAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        animation?.removeListener(this)
                        hiding = false
                        visibility = GONE
                        stopPulses()
                    }
                })
                // reverse() plays from the current value back to 0, so a hide during the intro
                // shrinks from wherever the circle has reached.
                tapTargetBackgroundAnimator.reverse()
                tapTargetAccentAnimator.reverse()
            }
        }
    }

    /**
     * Draws the background, then the accent, then the pulse ring, then the text. The text starts
     * 42 dp from the left, with baselines 148, 116 and 100 dp above the center. For example, if
     * dpToPx(148) returns 296 and the center y is 600, the title baseline is at 304.
     */
    override fun onDraw(canvas: Canvas?) {
        center?.let { center ->
            canvas?.drawCircle(center.first, center.second, tapTargetBackgroundRadius, tapTargetBackgroundPaint)
            canvas?.drawCircle(center.first, center.second, tapTargetAccentRadius, tapTargetAccentPaint)
            canvas?.drawCircle(center.first, center.second, tapTargetPulseRadius, tapTargetPulsePaint)
            canvas?.drawText(
                title,
                ViewUtils.dpToPx(42).toFloat(),
                center.second - ViewUtils.dpToPx(148),
                titleTextPaint
            )
            canvas?.drawText(
                subtitle1,
                ViewUtils.dpToPx(42).toFloat(),
                center.second - ViewUtils.dpToPx(116),
                subtitleTextPaint
            )
            canvas?.drawText(
                subtitle2,
                ViewUtils.dpToPx(42).toFloat(),
                center.second - ViewUtils.dpToPx(100),
                subtitleTextPaint
            )
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the pulse animators so they do not keep restarting after the view is detached.
        stopPulses()
        super.onDetachedFromWindow()
    }

    private fun stopPulses() {
        // Cleared before canceling, because cancel() fires onAnimationEnd and the listener would
        // otherwise start a new animator.
        pulsing = false
        // Iterates over a copy because each cancel() runs an end listener that removes that
        // animator from pulseAnimators while the loop is running.
        pulseAnimators.toList().forEach { it.cancel() }
        pulseAnimators.clear()
    }

    // Restarts itself on end, so the accent keeps pulsing
    private fun animateTapTargetAccentScale() {
        ValueAnimator().apply {
            // The radius goes 44 → 40 → 44 dp over 2400 ms. The 350 ms start delay equals the
            // intro grow time, so on the first show the pulse takes over the radius only after the
            // accent has fully grown.
            setFloatValues(ViewUtils.dpToPx(44).toFloat(), ViewUtils.dpToPx(40).toFloat(), ViewUtils.dpToPx(44).toFloat())
            duration = 2400L
            startDelay = 350L
            addUpdateListener { animation ->
                tapTargetAccentRadius = animation.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // The finished animator is removed before any replacement is added, so the
                    // list holds only live animators.
                    pulseAnimators.remove(animation)
                    if (pulsing) animateTapTargetAccentScale()
                }
            })
        }.also { pulseAnimators.add(it) }.start()
    }

    private fun animateTapTargetPulseScale() {
        ValueAnimator().apply {
            // Runs in step with animateTapTargetPulseAlpha, with the same duration and
            // interpolator, so the ring fades from alpha 50 to 0 as it grows to 72 dp.
            setFloatValues(0f, ViewUtils.dpToPx(72).toFloat())
            duration = 2400L
            interpolator = AccelerateInterpolator()
            addUpdateListener { animation ->
                tapTargetPulseRadius = animation.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    pulseAnimators.remove(animation)
                    if (pulsing) animateTapTargetPulseScale()
                }
            })
        }.also { pulseAnimators.add(it) }.start()
    }

    private fun animateTapTargetPulseAlpha() {
        ValueAnimator().apply {
            setIntValues(50, 0)
            duration = 2400L
            interpolator = AccelerateInterpolator()
            addUpdateListener { animation ->
                tapTargetPulsePaint.alpha = animation.animatedValue as Int
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    pulseAnimators.remove(animation)
                    if (pulsing) animateTapTargetPulseAlpha()
                }
            })
        }.also { pulseAnimators.add(it) }.start()
    }

}
