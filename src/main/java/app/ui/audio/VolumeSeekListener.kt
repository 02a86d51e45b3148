/*
 * Forwards one row's volume SeekBar events to the adapter's volumeListener, tagged with the audio
 * id captured at bind time: each progress change goes to onVolumeChange, and the value at touch
 * release goes to onVolumeChangeEnd.
 */
package app.ui.audio

import android.widget.SeekBar
import com.zentaro.sleep.first.db.vo.DBAudioVO

class VolumeSeekListener(val adapter: AudioListAdapter, val audio: DBAudioVO): SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        adapter.volumeListener?.onVolumeChange(progress, audio.audioId)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if(seekBar == null) return
        adapter.volumeListener?.onVolumeChangeEnd(seekBar.progress, audio.audioId)
    }
}
