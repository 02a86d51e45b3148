/*
 * Binds a nullable list of DBAudioVO to rows that each show an icon, a wave progress view and a
 * volume SeekBar. The caller fills the per-id maps (downloads, volumeMap, playingAudios) and the
 * playingIds selection, and onBindViewHolder reads them to choose each row's state from its
 * download status. selectAudio only edits the selection, so rows change only when they are bound
 * again. Volume drags leave through VolumeSeekListener to volumeListener, and row clicks go to an
 * AdapterClickListener built with this adapter and the row's audio.
 */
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

class AudioListAdapter : RecyclerView.Adapter<AudioListAdapter.AudioViewHolder>() {
    /**
     * When null, getItemCount reports 0, so no row is bound and the non-null assertion in
     * onBindViewHolder is not reached.
     */
    var audios: List<DBAudioVO>? = null
    /**
     * Keyed by audioId; an id with no entry is bound like status 0, with the wave stopped and the
     * seek bar hidden.
     */
    val downloads = HashMap<Int, DBDownloadAudioVO>()
    /**
     * Stored volumes, read only when the audio is not in playingAudios.
     */
    val volumeMap = HashMap<Int, DBAudioVolumeVO>()
    /**
     * Ids are kept as decimal strings, so every lookup converts with toString first; index 0 is
     * the oldest selection and is the first to be evicted.
     */
    val playingIds = ArrayList<String>()
    /**
     * Keyed by audioId; when an entry exists its audioVolume is shown instead of the volumeMap
     * value.
     */
    val playingAudios = HashMap<Int, PlayAudioVO>()

    var itemClickListener: ItemClickListener? = null
    /**
     * Read by VolumeSeekListener on every seek event; while it is null, volume changes are
     * dropped.
     */
    var volumeListener: VolumeChangeListener? = null

    /**
     * Toggles one id in a selection of at most three. Example: with ["1","2","3"], selecting 4
     * evicts "1" and gives ["2","3","4"], and then selecting 2 removes it, leaving ["3","4"].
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
     * onVolumeChange receives every progress value, with the fromUser flag not passed on;
     * onVolumeChangeEnd receives the value left when the touch is released.
     */
    interface VolumeChangeListener {
        fun onVolumeChange(newVolume: Int, audioId: Int)
        fun onVolumeChangeEnd(newVolume: Int, audioId: Int)
    }
    /**
     * Views are looked up once per holder and reused on every bind; the ids must exist in
     * recycler_audio_list_item.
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
        /**
         * Maps audioId 1 to 28 to a drawable pair, choosing the _white variant when selected;
         * being JvmStatic, it is also callable as a static method from Java.
         */
        @JvmStatic
        fun setStatusIcon(audioId: Int, holder: AudioViewHolder, selected: Boolean) {
            when(audioId) {
                1 -> {
                    holder.icon.setImageResource(
                    if(!selected)
                        R.drawable.rain
                    else
                    R.drawable.rain_white
                    )
                }
                2 -> {
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.thunderstorm
                        else
                            R.drawable.thunderstorm_white
                    )
                }
                3 -> {
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.wind
                        else
                            R.drawable.wind_white
                    )
                }
                4 -> {
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.forest
                        else
                            R.drawable.forest_white
                    )
                }
                5 -> {
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.leaves
                        else
                            R.drawable.leaves_white
                    )
                }
                6 -> {
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.waterstream
                        else
                            R.drawable.waterstream_white
                    )
                }
                7 -> {
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.seaside
                        else
                            R.drawable.seaside_white
                    )
                }
                8 -> {
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.water
                        else
                            R.drawable.water_white
                    )
                }
                9 -> {
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.bonfire
                        else
                            R.drawable.bonfire_white
                    )
                }
                10-> {
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.summernight
                        else
                            R.drawable.summernight_white
                    )
                }
                11-> {
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.coffeeshop
                        else
                            R.drawable.coffeeshop_white
                    )
                }
                12->{
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.train
                        else
                            R.drawable.train_white
                    )
                }
                13->{
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.fan
                        else
                            R.drawable.fan_white
                    )
                }
                14->{
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.whitenoise
                        else
                            R.drawable.whitenoise_white
                    )
                }
                15->{
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.pinknoise
                        else
                            R.drawable.pinknoise_white
                    )
                }
                16->{
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.brownnoise
                        else
                            R.drawable.brownnoise_white
                    )
                }
                17->{
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.airplane
                        else
                            R.drawable.airplane_white
                    )
                }
                18->{
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.bubbles
                        else
                            R.drawable.bubbles_white
                    )
                }
                19->{
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.waterfall
                        else
                            R.drawable.waterfall_white
                    )
                }
                20->{
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.tropicalforest
                        else
                            R.drawable.tropicalforest_white
                    )
                }
                21->{
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.cicadas
                        else
                            R.drawable.cicadas_white
                    )
                }
                22->{
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.cityscape
                        else
                            R.drawable.cityscape_white
                    )
                }
                23->{
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.fireplace
                        else
                            R.drawable.fireplace_white
                    )
                }
                24->{
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.oceanwaves
                        else
                            R.drawable.oceanwaves_white
                    )
                }
                25->{
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.rainontent
                        else
                            R.drawable.rainontent_white
                    )
                }
                26->{
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.spaceengine
                        else
                            R.drawable.spaceengine_white
                    )
                }
                27->{
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.underwater
                        else
                            R.drawable.underwater_white
                    )
                }
                28->{
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.washingmachine
                        else
                            R.drawable.washingmachine_white
                    )
                }
                else->{
                    // Any id outside 1 to 28, such as 0, a negative id or 29, reuses the rain
                    // pair.
                    holder.icon.setImageResource(
                        if(!selected)
                            R.drawable.rain
                        else
                            R.drawable.rain_white
                    )
                }
            }
        }
    }
    /**
     * Resets the icon to its unselected image first, so a recycled row never keeps a white icon
     * from an earlier bind. It then picks the UI from the download status: 1 and 2 run the wave, 4
     * can show the volume bar, and 0, 3, any other value or no download stop the wave. Every
     * branch sets the seek bar's visibility and listener, so nothing is left over from a recycled
     * row.
     */
    override fun onBindViewHolder(holder: AudioViewHolder, position: Int) {
        // Throws if audios has been set to null without the list being rebound.
        val audio = audios!![position]
        val audioId = audio.audioId
        //Determine icon
        setStatusIcon(audioId, holder,false)
        //Apply download progress or volume progress
        val audioDownload = downloads.get(audio.audioId)
        val waveProgress = holder.waveProgress
        val seekBar = holder.seekBar
        if(audioDownload == null) {
            //No download found
            waveProgress.stop()
            seekBar.visibility = View.INVISIBLE
            seekBar.setOnSeekBarChangeListener(null)
        } else {
            //There was a download found, so we check status and set ui accordingly
            when(audioDownload.status) {
                // Status 0 gets the same idle UI as a missing download.
                0 -> {
                    waveProgress.stop()
                    seekBar.visibility = View.INVISIBLE
                    seekBar.setOnSeekBarChangeListener(null)
                }
                // Status 1 starts the wave at the same floor of 10 used for unknown progress.
                1 -> {
                    waveProgress.start()
                    waveProgress.setProgress(10)
                    seekBar.visibility = View.INVISIBLE
                    seekBar.setOnSeekBarChangeListener(null)
                }
                2 -> {
                    waveProgress.start()
                    // Either size being 0 would make the division below NaN or infinite, so both
                    // cases show the floor of 10 instead.
                    if(audioDownload.completeSize == 0 || audioDownload.audioSize == 0) {
                        waveProgress.setProgress(10) // Unknown
                    } else {
                        // Example: 2,500,000 of 10,000,000 bytes gives 25.0, shown as 25; toInt
                        // truncates, so 99.9 shows as 99.
                        val percent = (100.0f * audioDownload.completeSize.toFloat()) /
                                                           audioDownload.audioSize.toFloat()
                        // Keeps a small download visible: 500,000 of 10,000,000 gives 5.0, which
                        // is raised to 10.
                        if(percent < 10) {
                            waveProgress.setProgress(10)
                        } else {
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
                    // Only rows in the selection show the volume bar; a finished but unselected
                    // row stays idle.
                    if (playingIds.contains(audio.audioId.toString())) {

                        //Show selected icon
                        setStatusIcon(audio.audioId,holder,true)
                        seekBar.visibility = View.VISIBLE
                        // A playing entry is looked up first, so a live volume change wins over
                        // the saved value.
                        val playAudio = playingAudios[audio.audioId]
                        var usedVolume = 100
                        if (playAudio != null) {
                            //The volume of the playing audio comes first, the stored one second
                            usedVolume = playAudio.audioVolume
                        } else {
                            // With neither a playing entry nor a stored volume, the bar starts at
                            // 80.
                            usedVolume = volumeMap.get(audio.audioId)?.volume ?: 80
                        }
                        // Only the displayed value is clamped: a volume of 150 or -1 shows as 100,
                        // and the stored or playing value is left unchanged.
                        if (usedVolume < 0 || usedVolume > 100) {
                            seekBar.progress = 100
                        } else {
                            seekBar.progress = usedVolume
                        }
                        // A new listener is made on each bind and captures this row's audio, so
                        // events report the id of the audio now bound rather than an earlier one.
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

        // Runs after every branch, so the drawable set above is tinted white in every state and
        // selection is shown only by which drawable was chosen.
        holder.icon.drawable.setTint(Color.parseColor("#FFFFFF"))

        //On item click
        holder.itemView.setOnClickListener(
            AdapterClickListener(this, audio, 1)
        )

    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still gives the row its layout params.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.recycler_audio_list_item, parent, false)
        return AudioViewHolder(v)
    }

}
