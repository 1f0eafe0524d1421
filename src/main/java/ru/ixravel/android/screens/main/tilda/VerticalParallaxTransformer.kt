package ru.ixravel.android.screens.main.tilda

import android.graphics.Canvas
import android.widget.ImageView

/**
 * Модификация ImageView.ScaleType.CENTER_CROP:
 * вертикальный сдвиг изображения в зависимости от положения вью на экране;
 * если изображение по пропорциям не выше вью - сдвиг не добавляется.
 */
class VerticalParallaxTransformer : ViewTransformer() {

    override fun onAttached(view: ParallaxImageView) {
        // установка центрирования изображения
        view.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    override fun apply(view: ParallaxImageView, canvas: Canvas, x: Int, y: Int) {
        // работает только для CENTER_CROP с заданным изображением
        if (view.scaleType == ImageView.ScaleType.CENTER_CROP && view.drawable != null) {
            val drawable = view.drawable
            val drawableWidth = drawable.intrinsicWidth
            val drawableHeight = drawable.intrinsicHeight
            val viewWidth = view.width - view.paddingLeft - view.paddingRight
            val viewHeight = view.height - view.paddingTop - view.paddingBottom
            val screenHeight = view.resources.displayMetrics.heightPixels

            // не двигаем, если вью вне экрана или изображение по пропорциям не выше вью
            if (y < -viewHeight || y > screenHeight || drawableWidth * viewHeight >= viewWidth * drawableHeight) {
                return
            }

            // смещение центра вью относительно центра экрана
            val distance: Float = centeredY(y, viewHeight, screenHeight).toFloat()

            // вычисление значения плавно меняющейся позиции, чтобы небольшой пан всегда оставался внутри вьюшки
            val travelDistance = (viewHeight + screenHeight).toFloat()
            // Ratio of the image's overflow height, once scaled to view width, to the whole travel
            // from just below the screen to just above it. Example: a 1000x2000 image in a 500x500
            // view on a 2000 px screen scales to 1000 tall. That leaves 500 overflow, so overflowRatio is
            // 500 / 2500 = 0.2. Distance spans ±1250, giving ±250, exactly the cropped margin on
            // each side.
            val overflowRatio = (drawableHeight * (viewWidth.toFloat() / drawableWidth) - viewHeight) / travelDistance
            val translate = distance * overflowRatio

            // применение сдвига
            canvas.translate(0f, translate)
        }
    }
}
