package app.ui.audio

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.AdapterClickListener
import com.zentaro.sleep.first.R
import com.zentaro.sleep.first.db.vo.DBAudioVO
import com.zentaro.sleep.first.db.vo.DBAudioVolumeVO
import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO
import com.zentaro.sleep.first.player.vo.PlayAudioVO
import com.zentaro.sleep.first.view.WaveView
import wave.WaveHelper

/**
 * Rows follow each audio's download record; only selected audios with status 4 show a volume bar.
 * The maps are keyed by audioId.
 */
class AudioListAdapter : RecyclerView.Adapter<AudioListAdapter.AudioViewHolder>() {
    /**
     * Null means no data yet; getItemCount then reports zero.
     */
    var audios: List<DBAudioVO>? = null
    /**
     * No entry for an audio means its row shows no wave and no volume bar.
     */
    val downloads = HashMap<Int, DBDownloadAudioVO>()
    /**
     * Stored volumes, read only when the audio is not in playingAudios.
     */
    val volumeMap = HashMap<Int, DBAudioVolumeVO>()
    /**
     * Ids kept as strings in selection order, at most three, oldest first.
     */
    val playingIds = ArrayList<String>()
    /**
     * Volumes of playing audios, preferred over stored ones when binding.
     */
    val playingAudios = HashMap<Int, PlayAudioVO>()

    var itemClickListener: ItemClickListener? = null
    var volumeListener: VolumeChangeListener? = null

    /**
     * Deselects an id already present; otherwise adds it, dropping the oldest when three are held.
     * E.g. with 1, 2, 3 selected, toggling 4 leaves 2, 3, 4.
     */
    fun selectAudio(id: Int) {
        val idString = id.toString()
        if(playingIds.contains(idString)) {
            //We want to deselect
            playingIds.remove(idString)
        } else {
            //We want to select
            if(playingIds.size == 3) {
                //3 already
                playingIds.removeAt(0)
            }
            playingIds.add(idString)
        }
    }

    interface ItemClickListener {
        fun click(audio: DBAudioVO)
    }

    /**
     * onVolumeChange fires on every progress change, onVolumeChangeEnd once when a drag ends.
     */
    interface VolumeChangeListener {
        fun onVolumeChange(newVolume: Int, audioId: Int)
        fun onVolumeChangeEnd(newVolume: Int, audioId: Int)
    }
    /**
     * Views are looked up once per holder and reused across binds.
     */
    inner class AudioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val seekBar = itemView.findViewById<SeekBar>(R.id.seekBar)
        val icon = itemView.findViewById<ImageView>(R.id.iv_img)
        val waveProgress = WaveHelper(itemView.findViewById<WaveView>(R.id.wave_view))
    }
    override fun getItemCount(): Int {
        return this.audios?.size ?: 0
    }

    companion object {
        @JvmStatic
        fun setStatusIcon(audioId: Int, holder: AudioViewHolder, selected: Boolean) {
            when(audioId) {
                1 -> {
                    holder.icon.setImageResource(
                    if(!selected)
                        2131231009
                    else
                    2131231010
                    )
                }
                2 -> {
                    holder.icon.setImageResource(
                        if(!selected)
                            2131231022
                        else
                            2131231023
                    )
                }
                3 -> {
                    holder.icon.setImageResource(
                        if(!selected)
                            2131231044
                        else
                            2131231045
                    )
                }
                4 -> {
                    holder.icon.setImageResource(
                        if(!selected)
                            2131230943
                        else
                            2131230944
                    )
                }
                5 -> {
                    holder.icon.setImageResource(
                        if(!selected)
                            2131230956
                        else
                            2131230957
                    )
                }
                6 -> {
                    holder.icon.setImageResource(
                        if(!selected)
                            2131231039
                        else
                            2131231040
                    )
                }
                7 -> {
                    holder.icon.setImageResource(
                        if(!selected)
                            2131231014
                        else
                            2131231015
                    )
                }
                8 -> {
                    holder.icon.setImageResource(
                        if(!selected)
                            2131231035
                        else
                            2131231036
                    )
                }
                9 -> {
                    holder.icon.setImageResource(
                        if(!selected)
                            2131230814
                        else
                            2131230815
                    )
                }
                10-> {
                    holder.icon.setImageResource(
                        if(!selected)
                            2131231018
                        else
                            2131231019
                    )
                }
                11-> {
                    holder.icon.setImageResource(
                        if(!selected)
                            2131230843
                        else
                            2131230844
                    )
                }
                12->{
                    holder.icon.setImageResource(
                        if(!selected)
                            2131231027
                        else
                            2131231028
                    )
                }
                13->{
                    holder.icon.setImageResource(
                        if(!selected)
                            2131230938
                        else
                            2131230939
                    )
                }
                14->{
                    holder.icon.setImageResource(
                        if(!selected)
                            2131231042
                        else
                            2131231043
                    )
                }
                15->{
                    holder.icon.setImageResource(
                        if(!selected)
                            2131231002
                        else
                            2131231003
                    )
                }
                16->{
                    holder.icon.setImageResource(
                        if(!selected)
                            2131230816
                        else
                            2131230817
                    )
                }
                17->{
                    holder.icon.setImageResource(
                        if(!selected)
                            2131230806
                        else
                            2131230807
                    )
                }
                18->{
                    holder.icon.setImageResource(
                        if(!selected)
                            2131230828
                        else
                            2131230829
                    )
                }
                19->{
                    holder.icon.setImageResource(
                        if(!selected)
                            2131231037
                        else
                            2131231038
                    )
                }
                20->{
                    holder.icon.setImageResource(
                        if(!selected)
                            2131231029
                        else
                            2131231030
                    )
                }
                21->{
                    holder.icon.setImageResource(
                        if(!selected)
                            2131230839
                        else
                            2131230840
                    )
                }
                22->{
                    holder.icon.setImageResource(
                        if(!selected)
                            2131230841
                        else
                            2131230842
                    )
                }
                23->{
                    holder.icon.setImageResource(
                        if(!selected)
                            2131230941
                        else
                            2131230942
                    )
                }
                24->{
                    holder.icon.setImageResource(
                        if(!selected)
                            2131231000
                        else
                            2131231001
                    )
                }
                25->{
                    holder.icon.setImageResource(
                        if(!selected)
                            2131231011
                        else
                            2131231012
                    )
                }
                26->{
                    holder.icon.setImageResource(
                        if(!selected)
                            2131231016
                        else
                            2131231017
                    )
                }
                27->{
                    holder.icon.setImageResource(
                        if(!selected)
                            2131231031
                        else
                            2131231032
                    )
                }
                28->{
                    holder.icon.setImageResource(
                        if(!selected)
                            2131231033
                        else
                            2131231034
                    )
                }
                else->{
                    holder.icon.setImageResource(
                        if(!selected)
                            2131231009
                        else
                            2131231010
                    )
                }
            }
        }
    }
    override fun onBindViewHolder(holder: AudioViewHolder, position: Int) {
        // Throws if audios is null; getItemCount keeps position in range otherwise.
        val audio = audios!![position]
        // The icon is set to its unselected form first; only the selected branch of status 4
        // switches it, so a reused row never keeps a stale selected icon.
        val audioId = audio.audioId
        //Determine icon
        setStatusIcon(audioId, holder,false)
        //Apply download progress or volume progress
        val audioDownload = downloads.get(audio.audioId)
        val waveProgress = holder.waveProgress
        val seekBar = holder.seekBar
        // Every branch sets the bar's visibility and listener, since a recycled holder may still
        // carry them from another audio.
        if(audioDownload == null) {
            //No download found
            waveProgress.stop()
            seekBar.visibility = View.INVISIBLE
            seekBar.setOnSeekBarChangeListener(null)
        } else {
            //There was a download found, so we check status and set ui accordingly
            when(audioDownload.status) {
                // Statuses 0, 3 and any unlisted value stop the wave and hide the bar.
                0 -> {
                    waveProgress.stop()
                    seekBar.visibility = View.INVISIBLE
                    seekBar.setOnSeekBarChangeListener(null)
                }
                // Status 1 runs the wave at the 10 percent floor.
                1 -> {
                    waveProgress.start()
                    waveProgress.setProgress(10)
                    seekBar.visibility = View.INVISIBLE
                    seekBar.setOnSeekBarChangeListener(null)
                }
                2 -> {
                    waveProgress.start()
                    // With either size zero no percentage can be computed, so the floor is shown.
                    if(audioDownload.completeSize == 0 || audioDownload.audioSize == 0) {
                        waveProgress.setProgress(10) // Unknown
                    } else {
                        // Percentage done, floored at 10. E.g. 2500 of 10000 gives 25.0 and shows
                        // 25; 500 of 10000 gives 5.0 and shows 10.
                        val percent = (100.0f * audioDownload.completeSize.toFloat()) /
                                                           audioDownload.audioSize.toFloat()
                        if(percent < 10) {
                            waveProgress.setProgress(10)
                        } else {
                            // toInt truncates, so 99.9 shows as 99.
                            waveProgress.setProgress(percent.toInt())
                        }
                    }
                    seekBar.visibility = View.INVISIBLE
                    seekBar.setOnSeekBarChangeListener(null)
                }
                3 -> {
                    waveProgress.stop()
                    seekBar.visibility = View.INVISIBLE
                    seekBar.setOnSeekBarChangeListener(null)
                }
                4 -> {
                    //Hide wave, show the volume bar for selected audios
                    waveProgress.stop()
                    // Only selected audios get the volume bar.
                    if (playingIds.contains(audio.audioId.toString())) {

                        //Show selected icon
                        setStatusIcon(audio.audioId,holder,true)
                        seekBar.visibility = View.VISIBLE
                        val playAudio = playingAudios[audio.audioId]
                        var usedVolume = 100
                        if (playAudio != null) {
                            //The volume of the playing audio comes first, the stored one second
                            usedVolume = playAudio.audioVolume
                        } else {
                            // 80 is used when no volume is stored for this audio.
                            usedVolume = volumeMap.get(audio.audioId)?.volume ?: 80
                        }
                        // Values outside 0 to 100 display as 100, e.g. both -5 and 150.
                        if (usedVolume < 0 || usedVolume > 100) {
                            seekBar.progress = 100
                        } else {
                            seekBar.progress = usedVolume
                        }
                        // A new listener per bind ties the bar to this row's current audio.
                        seekBar.setOnSeekBarChangeListener(
                            VolumeSeekListener(this, audio)
                        )
                    } else {
                        //Not selected so icon should not change
                        seekBar.visibility = View.INVISIBLE
                        seekBar.setOnSeekBarChangeListener(null)
                    }
                }
                else -> {
                    waveProgress.stop()
                    seekBar.visibility = View.INVISIBLE
                    seekBar.setOnSeekBarChangeListener(null)
                }
            }
        }

        // The drawable is tinted white after every bind, whichever icon was chosen.
        holder.icon.drawable.setTint(Color.parseColor("#FFFFFF"))

        //On item click
        holder.itemView.setOnClickListener(
            AdapterClickListener(this, audio, 1)
        )

    }



    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(2131558544, parent, false)
        return AudioViewHolder(v)
    }

}
