/*
 * Draws a shape filled with a blurred crop of a bitmap and outlined by a 1 dp white stroke.
 * onSizeChanged builds the outline path from the view's size. setBitmap crops the bitmap at (x, y)
 * to one pixel less than the view's width and height, blurs it with RenderScript, and turns it
 * into a repeating shader fill. onDraw draws nothing until both the path and the fill exist, so
 * setBitmap gives a visible result only after the view has a size.
 */
package ru.ixravel.android.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.renderscript.Allocation
import android.renderscript.RSIllegalArgumentException
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.view.View
import ru.ixravel.android.utils.ViewUtils

class BannerDiscountAccentView : View {

    private var path: Path? = null
    private var fillPaint: Paint? = null
    private val strokePaint = Paint()

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0): super(context, attributeSet, defStyleAttr) {
        strokePaint.apply {
            style = Paint.Style.STROKE
            color = context.resources.getColor(android.R.color.white)
            strokeWidth = ViewUtils.dpToPx(1).toFloat()
            isAntiAlias = true
        }
    }

    // Blurs the part of the bitmap under this view and uses it as the fill
    fun setBitmap(bitmap: Bitmap?, x: Int, y: Int) {
        // x and y must be positive, so a crop that starts at the bitmap's left or top edge (0) is
        // skipped.
        if (x > 0 && y > 0 && bitmap != null) {
            var rs: RenderScript? = null
            try {
                // If the view has no size yet, width - 1 is -1, and a crop outside the bitmap also
                // fails. createBitmap throws IllegalArgumentException in those cases; the catch
                // below handles it and the previous fill is kept.
                val clipedBitmap = Bitmap.createBitmap(bitmap, x, y, width - 1, height - 1)
                rs = RenderScript.create(context)
                val input = Allocation.createFromBitmap(rs, clipedBitmap)
                val blur = ScriptIntrinsicBlur.create(rs, input.element).apply {
                    setInput(input)
                    setRadius(16f)
                    // The blur reads from and writes to the same allocation, and copyTo then moves
                    // the blurred pixels back into the cropped bitmap.
                    forEach(input)
                }
                input.copyTo(clipedBitmap)
                val shader = BitmapShader(clipedBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                fillPaint = Paint().apply {
                    style = Paint.Style.FILL
                    setShader(shader)
                    isAntiAlias = true
                }
                invalidate()
            } catch (e: RSIllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } finally {
                // The RenderScript context is destroyed whether the blur succeeds or throws, after
                // its result has been copied out.
                rs?.destroy()
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val path = path
        val fillPaint = fillPaint
        if (path != null && fillPaint != null) {
            canvas?.drawPath(
                path,
                fillPaint
            )
            canvas?.drawPath(
                path,
                strokePaint
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Path().apply {
            moveTo(0f, 0f)
            lineTo(w.toFloat(), 0f)
            // The outline runs from the top-left corner to the top-right corner, cuts inward to a
            // notch at 6/7 of the width at half the height, then goes to the bottom-right and
            // bottom-left corners. Integer division applies here: with w = 140 and h = 40, the
            // notch is at (120, 20).
            lineTo((w * 6 / 7).toFloat(), (h / 2).toFloat())
            lineTo(w.toFloat(), h.toFloat())
            lineTo(0f, h.toFloat())
            lineTo(0f, 0f)
            close()
        }.also {
            path = it
        }
    }

}
