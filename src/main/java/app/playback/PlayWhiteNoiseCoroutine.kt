/*
 * Handles a white-noise request on the music service and keeps one mix in sync across the player
 * queue, currentComposeAudio, the session extras, the notification and the countdown timer. A
 * fresh request toggles a single sound. It can start a new mix, remove a sound that is already
 * present, append a new one, or drop the oldest entry once four are listed. A history request
 * stops everything and replays the saved mix. After the null check, each branch clears
 * isAudioLoading and either restarts or cancels the timer.
 */
package app.playback

import android.os.Bundle
import android.util.Log
import com.zentaro.base.base.CustomToast
import com.zentaro.sleep.first.player.MusicService
import com.zentaro.sleep.first.player.vo.ComposePlayAudioVO
import com.zentaro.sleep.first.player.vo.PlayAudioVO
import app.model.PlayingAudio
import java.util.ArrayList
import java.util.HashMap

suspend fun MusicService.playWhiteNoiseCoroutine(
    playVO: ComposePlayAudioVO,
    fromHistory: Boolean
) {
    Log.d("aaa", "开始检查白噪音")
    // A null result makes the method show a toast and return before isAudioLoading is ever set, so
    // nothing changes apart from the session extras.
    val whiteNoiseVO = MusicService.checkWhiteNoiseAudio(this, playVO)//检查白噪音

    // The extras are published before the null check, so they are set even when the request fails.
    mSessionCompat.setExtras(
        Bundle().apply {
            putInt("type", 1006)
        })
    Log.d("aaa", "检查白噪音结束===$whiteNoiseVO")

    if (whiteNoiseVO == null) {
        CustomToast.makeText(this, "数据异常，请重试").show()
        return
    }

    isAudioLoading = true
    // The timer is always cancelled before it is started, so each change restarts the countdown
    // from the beginning.
    val timer = countDownTimer
    val playerQueue = whiteNoiseMediaPlayer
    if (fromHistory.not()) {
        // Outside history mode only the first entry of the resolved list is used, as the single
        // sound being toggled.
        val newAudio = whiteNoiseVO.playList[0]
        // Volume is stored as a percentage: 50 becomes 0.5f, while 0 or any negative value becomes
        // 0f.
        val audioVolume =
            if ((newAudio.audioVolume) > 0) newAudio.audioVolume / 100f else 0F
        val audioTitle = newAudio.audioTitle
        val audioId = newAudio.audioId
        if (currentComposeAudio == null) {
            //首次开始播放
            Log.d("aaa", "currentPlayVO为空")
            // The resolved VO itself becomes the current mix, so its ids and titles are
            // overwritten to describe just this one sound.
            currentComposeAudio = whiteNoiseVO
            whiteNoiseVO.composeId = 0
            whiteNoiseVO.audioIds = audioId
            whiteNoiseVO.audioTitles = audioTitle
            val audio = PlayingAudio(
                audioId.toInt(),
                audioTitle
            )
            playerQueue.play(audio, audioVolume)
            currentComposeAudio?.isPlay = true
            notifyStartPlay()
            notificationManager.showNotification(audioTitle, true)
            timer.cancel()
            timer.start()
            isAudioLoading = false
            return
        }

        // Keyed by audioId, so duplicate ids in the current list collapse into one entry and
        // map.size counts distinct sounds.
        val map = HashMap<String, PlayAudioVO>()

        currentComposeAudio?.playList?.forEach { playAudio ->
            map[playAudio.audioId] = playAudio
        }

        val currentPlayList = currentComposeAudio?.playList
        // the current compose has an empty list: start over with the new audio
        val hasEmptyPlayList = currentComposeAudio != null && currentPlayList != null && currentPlayList.size == 0

        // Same setup as the first-play case; the old empty mix is simply replaced by the new one.
        if (hasEmptyPlayList) {
            val audio = PlayingAudio(
                audioId.toInt(),
                audioTitle
            )
            playerQueue.play(audio, audioVolume)
            currentComposeAudio = whiteNoiseVO
            whiteNoiseVO.composeId = 0
            whiteNoiseVO.audioIds = audioId
            whiteNoiseVO.audioTitles = audioTitle

            currentComposeAudio?.isPlay = true
            notifyStartPlay()
            notificationManager.showNotification(audioTitle, true)
            timer.cancel()
            timer.start()
            isAudioLoading = false
        } else {
            Log.d("aaa", "当前播放的白噪音=====$map")
            // A sound already in the mix works as a toggle: requesting it again removes it.
            if (map[audioId] != null) {
                //如果播放列表里存在该白噪音则关闭
                val removedId = audioId.toInt()
                val playingAudios = playerQueue.playingAudios
                Log.d("bbb", "要关闭的AudioId=====$removedId=======目前播放列表=======$playingAudios")
                // Only the first queue entry with a matching id is stopped, and its player index
                // is returned to idleIndexes.
                val childIterator = playingAudios.iterator()
                while (childIterator.hasNext()) {
                    val child = childIterator.next()
                    if (child.audioId == removedId) {
                        playerQueue.players[child.playerIndex].stop()
                        // The loop breaks right after playingAudios.remove, so the iterator is never
                        // advanced once the collection has changed.
                        playingAudios.remove(child)
                        playerQueue.idleIndexes.add(child.playerIndex)
                        break
                    }
                }
                // With one entry left, e.g. a map holding only id 3, removing 3 empties the mix,
                // so all players stop, the notification hides and the timer is cancelled rather
                // than restarted.
                if (map.size <= 1) {//与移除前的大小做比较
                    playerQueue.stopAll()
                    notifyStop()
                    currentComposeAudio = null
                    notificationManager.hideNotification()
                    timer.cancel()
                    isAudioLoading = false
                } else {
                    map.remove(audioId)
                    // The rebuilt list follows HashMap iteration order, which need not match the
                    // previous playlist order.
                    val newPlayList = ArrayList<PlayAudioVO>()
                    map.entries.forEach {
                        newPlayList.add(it.value)
                    }
                    currentComposeAudio?.composeId = 0
                    currentComposeAudio?.playList = newPlayList
                    // Ids are joined with '-' and titles with '|': entries 3 Rain and 7 Fire give
                    // "3-7" and "Rain|Fire".
                    val ids = StringBuffer()
                    val titles = StringBuffer()
                    var i = 0
                    map.entries.forEach {
                        if (i == 0) {
                            ids.append(it.value.audioId)
                            titles.append(it.value.audioTitle)
                        } else {
                            ids.append("-${it.value.audioId}")
                            titles.append("|${it.value.audioTitle}")
                        }
                        i++
                    }

                    currentComposeAudio?.audioIds = ids.toString()
                    currentComposeAudio?.audioTitles = titles.toString()

                    // A paused mix is resumed before it is marked as playing, so a change made
                    // while paused also restarts output.
                    if (currentComposeAudio?.isPlay == false) playerQueue.resume()

                    currentComposeAudio?.isPlay = true

                    notifyStartPlay()
                    notificationManager.showNotification(
                        currentComposeAudio?.audioTitles ?: "白噪音",
                        true
                    )
                    timer.cancel()
                    timer.start()
                    isAudioLoading = false
                }
            } else {
                // While there are fewer than four distinct sounds, the new one is simply appended,
                // giving at most four.
                if (map.size < 4) {
                    Log.d("bbb", "多个白噪音播放")
                    val audio = PlayingAudio(
                        audioId.toInt(),
                        audioTitle
                    )
                    playerQueue.play(audio, audioVolume)

                    if (currentComposeAudio?.isPlay == false) playerQueue.resume()
                    currentComposeAudio?.isPlay = true
                    currentComposeAudio?.composeId = 0
                    currentComposeAudio?.playList?.add(newAudio)

                    val ids = StringBuffer()
                    val titles = StringBuffer()
                    var i = 0
                    currentComposeAudio?.playList?.forEach {
                        if (i == 0) {
                            ids.append(it.audioId)
                            titles.append(it.audioTitle)
                        } else {
                            ids.append("-${it.audioId}")
                            titles.append("|${it.audioTitle}")
                        }
                        i++
                    }

                    currentComposeAudio?.audioIds = ids.toString()
                    currentComposeAudio?.audioTitles = titles.toString()

                    notifyStartPlay()
                    notificationManager.showNotification(
                        currentComposeAudio?.audioTitles ?: "白噪音",
                        true
                    )
                    timer.cancel()
                    timer.start()
                    isAudioLoading = false
                } else {//4个情况下的播放
                    val audio = PlayingAudio(
                        audioId.toInt(),
                        audioTitle
                    )
                    playerQueue.play(audio, audioVolume)

                    if (currentComposeAudio?.isPlay == false) playerQueue.resume()
                    currentComposeAudio?.isPlay = true
                    currentComposeAudio?.composeId = 0
                    // At four sounds the first playList entry is dropped before the new one is
                    // appended, keeping the length at four; e.g. [1,2,3,4] plus 5 gives [2,3,4,5].
                    currentComposeAudio?.playList?.removeAt(0)
                    currentComposeAudio?.playList?.add(newAudio)

                    val ids = StringBuffer()
                    val titles = StringBuffer()
                    var i = 0
                    currentComposeAudio?.playList?.forEach {
                        if (i == 0) {
                            ids.append(it.audioId)
                            titles.append(it.audioTitle)
                        } else {
                            ids.append("-${it.audioId}")
                            titles.append("|${it.audioTitle}")
                        }
                        i++
                    }

                    currentComposeAudio?.audioIds = ids.toString()
                    currentComposeAudio?.audioTitles = titles.toString()

                    notifyStartPlay()
                    notificationManager.showNotification(
                        currentComposeAudio?.audioTitles ?: "白噪音",
                        true
                    )
                    timer.cancel()
                    timer.start()
                    isAudioLoading = false
                }
            }

            Log.d("aaa", "audioIds=======${currentComposeAudio}?.audioIds")
        }

    } else {
        //从历史播放白噪音
        Log.d("aaa", "播放历史直接播放=====$whiteNoiseVO")
        // History replay discards whatever is playing, then starts every saved sound at its own
        // stored volume, with no four-sound limit applied.
        playerQueue.stopAll()
        currentComposeAudio = whiteNoiseVO

        whiteNoiseVO.playList.forEach { playAudio ->
            val audio = PlayingAudio(
                playAudio.audioId.toInt(),
                playAudio.audioTitle
            )
            val audioVolume =
                if (playAudio.audioVolume > 0) playAudio.audioVolume / 100f else 0F

            playerQueue.play(audio, audioVolume)
        }

        // Ids and titles are rebuilt from the saved list so they match exactly what was just
        // queued.
        val ids = StringBuffer()
        val titles = StringBuffer()
        var i = 0
        currentComposeAudio?.playList?.forEach {
            if (i == 0) {
                ids.append(it.audioId)
                titles.append(it.audioTitle)
            } else {
                ids.append("-${it.audioId}")
                titles.append("|${it.audioTitle}")
            }
            i++
        }

        currentComposeAudio?.audioIds = ids.toString()
        currentComposeAudio?.audioTitles = titles.toString()

        currentComposeAudio?.isPlay = true
        notifyStartPlay()
        notificationManager.showNotification(
            currentComposeAudio?.audioTitles ?: "白噪音",
            true
        )
        timer.cancel()
        timer.start()
        isAudioLoading = false
    }
}
