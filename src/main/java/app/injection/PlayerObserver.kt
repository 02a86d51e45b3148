/*
 * Observer adapter for BasePlayerActivity: type 0 treats each value as the connection flag and
 * only logs it, and any other type reads a timer bundle and forwards it to onTimerTick or
 * onTimerReset.
 */
package app.injection

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Observer

class PlayerObserver(
    private val owner: BasePlayerActivity,
    private val type: Int,
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when(type) {
            0 -> {
                val connected = t as Boolean
                if (connected) {
                    Log.d("aaa","链接成功")
                }else{
                    Log.d("aaa","链接失败=======false")
                }
            }
            else -> {
                val extras = t as Bundle?
                Log.d("aaa","extrasChanged")
                if (extras != null) {
                    // A non-null bundle must carry a String under "model", otherwise this cast
                    // throws; other model values are ignored.
                    val modelType = extras.get("model") as String
                    if (TextUtils.equals(modelType,"MUSIC_TIMER_START")) {
                        owner.onTimerTick(extras.getInt("timer"))
                    } else if (TextUtils.equals(modelType, "MUSIC_TIMER_STOP")) {
                        owner.onTimerReset()
                    }
                }
            }

        }

    }
}
