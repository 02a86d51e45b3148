/*
 * Draws two filled sine waves clipped to the largest circle centred in the view, the behind wave a
 * quarter wavelength ahead of the front one, and only while showWave is on. The ratios and colours
 * are read from XML attributes in init and can be set later; each ratio setter redraws, so
 * animating waveShiftRatio slides both waves.
 */
package com.zentaro.sleep.first.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.zentaro.sleep.first.R
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin

/**
 * A round tile filled with water up to waveWaterLevel (0 empty, 1 full), its surface two sine
 * waves (behind and front) moved sideways by waveShiftRatio. Attributes: GitWaveView.
 */
class WaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 振幅系数: the wave's height as a part of the view's height
    var amplitudeRatio = 0.05f
        set(value) { field = value; invalidate() }
    // 波长系数: one wave length as a part of the view's width
    var waveLengthRatio = 1f
        set(value) { field = value; invalidate() }
    // 波浪横向移动系数: 0 to 1 moves the waves by one wave length
    var waveShiftRatio = 0f
        set(value) { field = value; invalidate() }
    // 水位线
    var waterLevelRatio = 0.5f
        set(value) { field = value; invalidate() }
    var showWave = false
        set(value) { field = value; invalidate() }
    /**
     * Colour changes do not redraw the view by themselves, so call invalidate after setting one.
     */
    var behindWaveColor = Color.parseColor("#28FFFFFF")
    var frontWaveColor = Color.parseColor("#3CFFFFFF")

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private val clip = Path()

    init {
        // Each attribute falls back to the field's current default; the ratio setters run here
        // too.
        val a = context.obtainStyledAttributes(attrs, R.styleable.GitWaveView, defStyleAttr, 0)
        amplitudeRatio = a.getFloat(R.styleable.GitWaveView_amplitudeRatio, amplitudeRatio)
        behindWaveColor = a.getColor(R.styleable.GitWaveView_behindWaveColor, behindWaveColor)
        frontWaveColor = a.getColor(R.styleable.GitWaveView_frontWaveColor, frontWaveColor)
        showWave = a.getBoolean(R.styleable.GitWaveView_showWave, showWave)
        waveLengthRatio = a.getFloat(R.styleable.GitWaveView_waveLengthRatio, waveLengthRatio)
        waveShiftRatio = a.getFloat(R.styleable.GitWaveView_waveShiftRatio, waveShiftRatio)
        waterLevelRatio = a.getFloat(R.styleable.GitWaveView_waveWaterLevel, waterLevelRatio)
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn before layout gives the view a size, or while showWave is off.
        if (!showWave || width == 0 || height == 0) return
        clip.reset()
        // The circle's radius is half the shorter side, so a view that is not square shows a
        // centred disc.
        clip.addCircle(width / 2f, height / 2f, min(width, height) / 2f, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        // Adding 0.25 moves the behind wave a quarter wavelength, so its crests do not line up
        // with the front wave's.
        drawWave(canvas, behindWaveColor, waveShiftRatio + 0.25f)
        drawWave(canvas, frontWaveColor, waveShiftRatio)
        canvas.restore()
    }

    private fun drawWave(canvas: Canvas, color: Int, shift: Float) {
        val w = width.toFloat()
        val h = height.toFloat()
        // y grows downward: a level of 0.5 on a height of 200 puts still water at y 100, and a
        // level of 1 puts it at the top.
        val waterY = h * (1 - waterLevelRatio)
        // With ratio 0.05 and height 200 the amplitude is 10, so the surface swings between y 90
        // and y 110.
        val amplitude = h * amplitudeRatio
        val waveLength = w * waveLengthRatio
        path.reset()
        // The path starts at the bottom left, traces the surface, then closes through the bottom
        // right so the area under the wave is filled.
        path.moveTo(0f, h)
        var x = 0f
        // Samples every 2 px; if w is odd the last sample falls short of w, and lineTo(w, h) drops
        // straight down from there.
        while (x <= w) {
            // With waveLength 200 and shift 0.25, x = 0 gives sin(π/2) = 1, which is the largest y
            // and so the lowest point on screen.
            path.lineTo(x, waterY + amplitude * sin(2 * PI * (x / waveLength + shift)).toFloat())
            x += 2f
        }
        path.lineTo(w, h)
        path.close()
        paint.color = color
        canvas.drawPath(path, paint)
    }
}
