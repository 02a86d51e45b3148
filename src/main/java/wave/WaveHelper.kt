package wave

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.zentaro.sleep.first.view.WaveView

/**
 * Runs a sound tile's wave while it downloads: start shows it and keeps it moving, setProgress
 * sets the water level in percent, stop hides it.
 */
class WaveHelper(private val waveView: WaveView) {

    private var animator: ObjectAnimator? = null

    /**
     * Starting a running wave does nothing, so every bind of a downloading tile may call it.
     */
    fun start() {
        waveView.showWave = true
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f).apply {
                repeatCount = ValueAnimator.INFINITE
                duration = 1000
                interpolator = LinearInterpolator()
                start()
            }
        }
    }

    fun stop() {
        animator?.cancel()
        animator = null
        waveView.showWave = false
    }

    fun setProgress(progress: Int) {
        waveView.waterLevelRatio = progress / 100f
    }
}
