package app.sleep.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zentaro.sleep.first.player.vo.PlayAudioVO

/**
 * The audio_list column of sleep_play_history: the play list as Gson JSON. Reads come through
 * here; writes encode with Gson().toJson.
 */
class AudioListConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun fromString(value: String?): List<PlayAudioVO> =
            Gson().fromJson(value, object : TypeToken<List<PlayAudioVO>>() {}.type)
    }
}
