/*
 * Draws a thin horizontal bar split into a reached part, the percent text, then an unreached part,
 * and redraws whenever progress is set. Its height comes from the text's line height plus padding,
 * and its width is whatever the parent offers.
 */
package com.yueliang.update.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/**
 * 横向进度条，已完成部分后面显示百分比数字（0..100）
 */
class NumberProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var progress: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    private val barHeight = dp(2f)
    private val textOffset = dp(4f)

    private val reachedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF353982") }
    private val unreachedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFCCCCCC") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF353982")
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height comes from the text metrics so the label is not cut off; resolveSize lets an
        // exact or at-most spec override it.
        val height = (textPaint.descent() - textPaint.ascent()).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val text = "$progress%"
        val textWidth = textPaint.measureText(text)
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val centerY = height / 2f
        // 已完成部分
        val reachedEnd = left + (right - left - textWidth - textOffset * 2) * progress / 100f
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint)
        }
        // 数字
        val textStart = if (progress > 0) reachedEnd + textOffset else left
        // This baseline centres the text's ascent-to-descent box on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        // 未完成部分
        val unreachedStart = textStart + textWidth + textOffset
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint)
        }
    }
}
