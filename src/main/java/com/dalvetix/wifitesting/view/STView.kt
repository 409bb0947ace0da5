package com.dalvetix.wifitesting.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import app.ui.dialog.ViewState
import com.dalvetix.wifitesting.R
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Draws a speedometer-style dial: 41 tick bars spread evenly over a 230-degree arc, labels on some
 * ticks, a background arc, and a filled arc whose length follows the value passed to setSpeed. The
 * init block builds the tick scale. onSizeChanged fits a square dial into the view and derives the
 * arc and bar rectangles, and onDraw reuses them each frame, rotating the canvas once per tick.
 * Tick values are not evenly spaced, so the fill is interpolated within each gap rather than
 * scaled linearly.
 */
class STView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val strokePaint =
        Paint().apply {
            isAntiAlias = true
            strokeWidth = dpToPixels(1.5f)
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }

    private val fillPaint =
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
        }

    private val textPaint =
        TextPaint().apply {
            color = resources.getColor(R.color.colorAccent)
            isAntiAlias = true
            textSize = dpToPixels(12f)
            textAlign = Paint.Align.CENTER
        }

    private var dialRect = RectF()
    private var arcRect = RectF()
    private var pointerRect = RectF()
    private var smallPointerRect = RectF()
    private var tickRect = RectF()
    private val pointerWidth by lazy { dpToPixels(10f) }
    private val pointerHeight by lazy { dpToPixels(2.5f) }
    /**
     * Computed on each read from the current viewSize, so the labels follow size changes.
     */
    private val textSize get() = viewSize / 2 - pointerWidth * 3.3
    /**
     * viewSize is the side of the square dial, which is the smaller of width and height; it stays
     * 0 until the first layout.
     */
    private var viewSize = 0
    private var sweepProgress = 0.0
    /**
     * The speed starts below the lowest tick weight of 0, so no tick is highlighted and the fill
     * arc stays empty until setSpeed is called.
     */
    private var speed = -5f

    private val ticks = ArrayList<ViewState>()

    private fun dpToPixels(dp: Float): Float {
        return dp * resources.displayMetrics.density
    }

    init {
        // Setup ticks
        for (i in 0..19) {
            ticks.add(ViewState(i.toFloat(), i % 5 == 0))
        }

        for (i in 0..4) {
            ticks.add(ViewState(i * 2f + 20f, i == 0))
        }

        for (i in 0..4) {
            ticks.add(ViewState(i * 4f + 30f, i == 0))
        }

        for (i in 0..4) {
            ticks.add(ViewState(i * 5f + 50f, i == 0))
        }

        for (i in 0..4) {
            ticks.add(ViewState(i * 5f + 75f, i == 0))
        }

        ticks.add(ViewState(100f, true))
    }

    private val startAngle = 155f
    private val sweepAngle = 230f
    /**
     * This is declared after the init block so ticks is already filled when it is computed: 41
     * ticks leave 40 gaps, and 230 / 40 = 5.75 degrees each.
     */
    private val tickAngleStep = sweepAngle / (ticks.size - 1)

    override fun onDraw(canvas: Canvas) {
        // The sweep is recomputed from zero each frame: each selected tick adds the share of its
        // gap to the next tick that speed covers. For speed 21, ticks 0 to 19 each add a full
        // 5.75, and tick 20 adds (21 - 20) * 5.75 / 2 = 2.875, for 117.875 degrees in total.
        sweepProgress = 0.0
        ticks.forEachIndexed { index, tick ->
            tick.selected = speed >= tick.weight
            if (tick.selected) {
                ticks.getOrNull(index + 1)?.also { nextTick ->
                    sweepProgress +=
                        (
                            (min(speed, nextTick.weight) - tick.weight) * tickAngleStep /
                                (nextTick.weight - tick.weight)
                        )
                }
            }
            // Draw
            canvas.save()
            // The bar rectangles sit at the dial's right edge at angle 0, so rotating about the
            // centre by the tick's angle moves the bar onto the ring. save and restore keep each
            // rotation out of later ticks and the arcs.
            canvas.rotate(
                startAngle + tickAngleStep * index,
                dialRect.centerX(),
                dialRect.centerY()
            )
            if (tick.visible) {
                tickRect.set(pointerRect)
            } else {
                tickRect.set(smallPointerRect)
            }
            fillPaint.color =
                if (tick.selected) {
                    resources.getColor(R.color.colorSecondaryVariant)
                } else {
                    resources.getColor(R.color.colorAccent)
                }
            canvas.drawRect(
                tickRect,
                fillPaint
            )
            canvas.restore()

            // Draw text
            val dia = Math.toRadians((startAngle + tickAngleStep * index).toDouble())
            val x: Float = (dialRect.centerX() + textSize * cos(dia)).toFloat()
            val y: Float = (dialRect.centerY() + textSize * sin(dia)).toFloat()

            if (tick.visible) {
                canvas.drawText(
                    tick.weight.toInt().toString(),
                    x,
                    y,
                    textPaint
                )
            }
        }

        // Draw background arc
        strokePaint.color = resources.getColor(R.color.colorAccent)
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, strokePaint)

        // Draw fill
        strokePaint.color = resources.getColor(R.color.colorSecondaryVariant)
        // The fill is drawn after the background arc, so it covers that arc from startAngle
        // onward.
        canvas.drawArc(arcRect, startAngle, sweepProgress.toFloat(), false, strokePaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A positive gap means the view is wider than tall. The dial is then a square of side h
        // centred horizontally, so a 300 by 200 view gives left 50 and right 250. Otherwise it is
        // a square of side w centred vertically.
        val dialGap = w - h
        if (dialGap > 0) {
            viewSize = h
            dialRect = RectF(dialGap / 2f, 0f, viewSize + dialGap / 2f, viewSize.toFloat())
        } else {
            viewSize = w
            dialRect = RectF(0f, -dialGap / 2f, viewSize.toFloat(), viewSize - dialGap / 2f)
        }

        // Set up pointer rect
        dialRect.inset(pointerWidth, pointerWidth)
        // With pointerWidth at 10dp, the arc radius is viewSize / 2 - 60dp, inside the label
        // radius of viewSize / 2 - 33dp.
        val arcInset = dpToPixels(50f)
        arcRect = RectF(dialRect)
        arcRect.inset(arcInset, arcInset)
        pointerRect =
            RectF(
                dialRect.right - pointerWidth,
                dialRect.centerY() - pointerHeight / 2,
                dialRect.right + pointerWidth / 2,
                dialRect.centerY() + pointerHeight / 2
            )
        // The minor bar is pointerWidth long instead of 1.5 times that, and half as thick, centred
        // on the same horizontal line at angle 0.
        smallPointerRect =
            RectF(
                dialRect.right - pointerWidth * 3 / 4,
                dialRect.centerY() - pointerHeight / 4,
                dialRect.right + pointerWidth / 4,
                dialRect.centerY() + pointerHeight / 4
            )
    }

    /**
     * onDraw derives tick highlighting and the fill length from this value alone, so each call
     * only needs a redraw.
     */
    fun setSpeed(speed: Float) {
        this.speed = speed
        invalidate()
    }
}
