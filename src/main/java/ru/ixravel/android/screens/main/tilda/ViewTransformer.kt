package ru.ixravel.android.screens.main.tilda

import android.graphics.Canvas

/**
 * Модификатор состояния вью ImageView для эффекта параллакса.
 */
abstract class ViewTransformer {

    /**
     * Вычисляет смещение центра вью по x относительно центра экрана
     * @param x позиция вью
     * @param viewWidth ширина вью
     * @param screenWidth ширина экрана
     * @return смещение центра вью относительно центра экрана
     */
    protected fun centeredX(x: Int, viewWidth: Int, screenWidth: Int): Int {
        // Negative left of screen centre: x=100, viewWidth=200, screenWidth=1080 gives 100 + 100 -
        // 540 = -340; integer division drops the odd pixel.
        return x + viewWidth / 2 - screenWidth / 2
    }

    /**
     * Аналог [centeredX] для вертикали, с обратным знаком.
     */
    protected fun centeredY(y: Int, viewHeight: Int, screenHeight: Int): Int {
        // Positive while the view's centre is above the screen's centre: y=0, viewHeight=400,
        // screenHeight=2000 gives 1000 - 200 = 800.
        return screenHeight / 2 - (y + viewHeight / 2)
    }

    /**
     * Хук, для модификации графического объекта внутри вью.
     *
     * @param view   модифицируемое вью
     * @param canvas холст отрисовки для текущей вью
     * @param x      позиция вью в рамках окна приложения
     * @param y      позиция вью в рамках окна приложения
     */
    abstract fun apply(view: ParallaxImageView, canvas: Canvas, x: Int, y: Int)

    /**
     * Хук для внесения изменений в state текущей вью при закреплении [ViewTransformer]а
     */
    open fun onAttached(view: ParallaxImageView) {}

    /**
     * Хук для внесения изменений в state текущей вью при откреплении [ViewTransformer]а
     */
    open fun onDetached(view: ParallaxImageView) {}
}
