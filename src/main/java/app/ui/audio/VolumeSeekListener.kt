package app.ui.audio

import android.widget.SeekBar
import com.zentaro.sleep.first.db.vo.DBAudioVO

class VolumeSeekListener(val adapter: AudioListAdapter, val audio: DBAudioVO): SeekBar.OnSeekBarChangeListener {
    /**
     * fromUser is not checked, so progress set in code is reported too.
     */
    override fun onProgressChanged(s: SeekBar?, progress: Int, fromUser: Boolean) {
        adapter.volumeListener?.onVolumeChange(progress, audio.audioId)
    }

    override fun onStartTrackingTouch(bar: SeekBar?) {
    }

    /**
     * Reports the final value once, when dragging stops.
     */
    override fun onStopTrackingTouch(bar: SeekBar?) {
        if(bar == null) return
        adapter.volumeListener?.onVolumeChangeEnd(bar.progress, audio.audioId)
    }
}
