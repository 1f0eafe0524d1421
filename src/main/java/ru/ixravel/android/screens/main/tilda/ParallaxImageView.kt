/*
 * Image view whose drawing is shifted by an optional ViewTransformer, based on where the view sits
 * in its window. A scroll listener is registered only while the view is attached. It invalidates
 * the view on every scroll of its tree, so each redraw passes the current window position to the
 * transformer.
 */
package ru.ixravel.android.screens.main.tilda

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView, отрисовка которого модифицируется [ViewTransformer]ом в зависимости от положения вью
 * в окне; перерисовывается при каждой прокрутке.
 */
class ParallaxImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var viewTransformer: ViewTransformer? = null
    /**
     * A reused buffer for getLocationInWindow, so onDraw allocates nothing. Index 0 holds x and
     * index 1 holds y.
     */
    private val location = IntArray(2)
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener { invalidate() }

    fun setViewTransformer(viewTransformer: ViewTransformer?) {
        // The outgoing transformer gets onDetached before the swap, and the incoming one gets
        // onAttached after it. Passing null only detaches the current transformer.
        this.viewTransformer?.onDetached(this)
        this.viewTransformer = viewTransformer
        viewTransformer?.onAttached(this)
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
    }

    override fun onDetachedFromWindow() {
        // The listener is removed before super, so the observer stops calling invalidate on a view
        // that is leaving the window.
        viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val transformer = viewTransformer
        if (transformer == null) {
            super.onDraw(canvas)
            return
        }
        // Сдвиг применяется только к этой отрисовке: холст восстанавливается после неё.
        getLocationInWindow(location)
        val saveCount = canvas.save()
        transformer.apply(this, canvas, location[0], location[1])
        super.onDraw(canvas)
        canvas.restoreToCount(saveCount)
    }
}
