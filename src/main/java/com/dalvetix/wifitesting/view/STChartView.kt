/*
 * Plots up to two line series across the view's width and rescales them live as an animated
 * vertical maximum grows. Callers feed points through addFirstSeriesPoint and
 * addSecondSeriesPoint, where a fraction of 0 starts a new run. Each new Sample may raise
 * targetMax and start an ObjectAnimator that drives setMax. Every change invalidates, so onDraw
 * rebuilds each path from the stored samples. Samples keep only raw value and fraction, so
 * positions are recomputed from the current width, height and max on every draw.
 */
package com.dalvetix.wifitesting.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Keep
import com.dalvetix.wifitesting.R

class STChartView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val linePaint =
        Paint().apply {
            color = resources.getColor(R.color.colorAccent)
            isAntiAlias = true
            strokeWidth = resources.displayMetrics.density * 1.5f
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
    private val secondLinePaint =
        Paint(linePaint).apply {
            color = resources.getColor(R.color.colorSecondaryVariant)
        }
    private val guidePaint =
        Paint().apply {
            color = resources.getColor(R.color.colorAccent)
            isAntiAlias = true
            alpha = 96
            strokeWidth = resources.displayMetrics.density * 0.5f
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
    private val firstPath = Path()
    private val secondPath = Path()
    private val guidePath = Path()
    private val firstSeries = ArrayList<Sample>()
    private val secondSeries = ArrayList<Sample>()

    /**
     * max is the scale Sample.y reads now; targetMax is where the running animation is heading, so
     * the growth check compares against the target rather than a mid-animation value.
     */
    private var max = 2f
    private var targetMax = max
    private var animator: ObjectAnimator? = null

    fun clear() {
        firstSeries.clear()
        secondSeries.clear()
        invalidate()
    }

    fun addFirstSeriesPoint(value: Double, fraction: Float) {
        // A fraction of 0 marks the start of a new sweep, so this series' earlier points are
        // dropped before the new one is added.
        if (fraction == 0f) {
            firstSeries.clear()
        }

        firstSeries.add(Sample(value, fraction))
        invalidate()
    }

    fun addSecondSeriesPoint(value: Double, fraction: Float) {
        if (fraction == 0f) {
            secondSeries.clear()
        }

        secondSeries.add(Sample(value, fraction))
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        firstPath.reset()
        firstPath.moveTo(0f, height.toFloat())

        // The first series is only drawn once it has at least three points
        if (firstSeries.size >= 3) {
            firstSeries.forEach {
                firstPath.lineTo(it.x, it.y.toFloat())
            }
        }

        canvas.drawPath(firstPath, linePaint)

        // Guides
        guidePath.reset()
        // The guide runs horizontally from the last point to the right edge; it is drawn even
        // while the first series is too short to draw its line.
        firstSeries.lastOrNull()?.also {
            guidePath.moveTo(it.x, it.y.toFloat())
            guidePath.lineTo(width.toFloat(), it.y.toFloat())
        }

        canvas.drawPath(guidePath, guidePaint)

        secondPath.reset()
        secondPath.moveTo(0f, height.toFloat())

        secondSeries.forEach {
            secondPath.lineTo(it.x, it.y.toFloat())
        }

        canvas.drawPath(secondPath, secondLinePaint)

        // Guides
        guidePath.reset()
        secondSeries.lastOrNull()?.also {
            guidePath.moveTo(it.x, it.y.toFloat())
            guidePath.lineTo(width.toFloat(), it.y.toFloat())
        }

        canvas.drawPath(guidePath, guidePaint)
    }

    /**
     * Building a sample can grow the scale: targetMax is multiplied by 1.5 once, so 2 becomes 3
     * for a value of 2.5. Any running animation is cancelled first, and a new one animates max
     * from its current value to the new target.
     */
    inner class Sample(private val value: Double, private val fraction: Float) {
        init {
            if (value > targetMax) {
                targetMax *= 1.5f
                animator?.also {
                    it.cancel()
                }
                animator =
                    ObjectAnimator.ofFloat(this@STChartView, "max", max, targetMax).apply {
                        start()
                    }
            }
        }

        val x
            get() = fraction * width

        /**
         * A value of 0 maps to the bottom edge and max maps to the top; with height 200 and max 2,
         * a value of 1 gives y 100.
         */
        val y
            get() = height - (value * height / max)
    }

    @Keep
    fun setMax(max: Float) {
        this.max = max
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }
}
