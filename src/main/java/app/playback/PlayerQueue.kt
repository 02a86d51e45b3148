/*
 * Plays up to four looping tracks at once on a fixed pool of four ExoPlayer instances.
 * playingAudios holds the queued tracks in the order they were added, and idleIndexes holds the
 * player slots not yet taken. play takes a free slot while fewer than four tracks are queued;
 * otherwise it puts the new track on the player of the most recently added track. stopAll stops
 * every player and frees all four slots. resume and pause act on the whole pool at once.
 */
package app.playback

import android.content.Context
import android.net.Uri
import android.util.Log

import com.google.android.exoplayer2.source.ProgressiveMediaSource

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

import util.ActivityUtils

import util.Md5Util

import app.model.PlayingAudio

/**
 * Four players play side by side. idleIndexes lists the free player indices, and each queued track
 * records its player in playerIndex.
 */
class PlayerQueue(context: Context) {
    val players = ArrayList<ExoPlayer>()
    val playingAudios = ArrayList<PlayingAudio>()
    val idleIndexes = ArrayList<Int>()
    /**
     * Lazy, so the data source factory is built on the first play call rather than at
     * construction.
     */
    val dataSourceFactory = lazy { CipherDataSource.Factory(context) }

    init {
        val player0 = ExoPlayer.Builder(context).build().apply {
            setHandleAudioBecomingNoisy(true)
        }
        val player1 = ExoPlayer.Builder(context).build().apply {
            setHandleAudioBecomingNoisy(true)
        }
        val player2 = ExoPlayer.Builder(context).build().apply {
            setHandleAudioBecomingNoisy(true)
        }
        val player3 = ExoPlayer.Builder(context).build().apply {
            setHandleAudioBecomingNoisy(true)
        }
        players.add(player0)
        players.add(player1)
        players.add(player2)
        players.add(player3)
        idleIndexes.add(0)
        idleIndexes.add(1)
        idleIndexes.add(2)
        idleIndexes.add(3)
    }

    /**
     * Every player is started, including idle ones with nothing loaded; a player that throws is
     * stopped instead.
     */
    fun resume() {
        for (player in players)
            try {
                player.play()
            } catch (e: Exception) {
                player.stop()
            }
    }

    /**
     * Pauses all four players together; a player that throws is stopped.
     */
    fun pause() {
        for (player in players)
            try {
                player.pause()
            } catch (e: Exception) {
                player.stop()
            }
    }

    /**
     * The current queue size picks the branch. The full branch removes one track before adding
     * one, so the size never goes above four.
     */
    fun play(track: PlayingAudio, volume: Float) {
        Log.d("bbb", "要播放的数据=====$track===volume====$volume=====当前播放列表=======$playingAudios")
        val queueSlotsSize = playingAudios.size
        when (queueSlotsSize) {
            // A free player is still available
            0, 1, 2, 3 -> {
                playingAudios.add(track)
                // Free indices are taken from the end. After construction or stopAll the first track
                // gets player 3, then 2, 1 and 0.
                val queueIndex = idleIndexes.last()
                idleIndexes.remove(queueIndex)
                val player = players[queueIndex]
                // Stopping first drops whatever the reused player was doing before the new source
                // is loaded.
                player.stop()
                // The local file name is the MD5 of the track id plus ".zm", under whitePath.
                val audioFile = Md5Util.getFile(ActivityUtils.whitePath + Md5Util.getMd5Value(track.audioId.toString()) + ".zm")
                // The slot is stored on the track so the full branch can later find and reuse this
                // player.
                track.playerIndex = queueIndex
                val path = audioFile.path
                val mediaItemBuilder = MediaItem.Builder()
                mediaItemBuilder.setUri(if (path != null) Uri.parse(path) else null)
                val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory.value).createMediaSource(mediaItemBuilder.build())
                // REPEAT_MODE_ONE loops this single item until the player is stopped.
                player.setRepeatMode(Player.REPEAT_MODE_ONE)
                player.setVolume(volume)
                player.setMediaSource(mediaSource)
                player.prepare()
                player.play()
            }
            // All players are busy: reuse the player of the replaced track
            4 -> {
                // The most recently added track is replaced. With A, B, C and D queued, a new
                // track E takes D's player, and the list becomes A, B, C, E.
                val replacedTrack = playingAudios.last()
                Log.d("bbb", "要移除的信息=======${replacedTrack}")
                playingAudios.remove(replacedTrack)
                playingAudios.add(track)
                val queueIndex = replacedTrack.playerIndex
                val player = players[queueIndex]
                player.stop()
                val audioFile = Md5Util.getFile(ActivityUtils.whitePath + Md5Util.getMd5Value(track.audioId.toString()) + ".zm")
                track.playerIndex = queueIndex
                val path = audioFile.path
                val mediaItemBuilder = MediaItem.Builder()
                mediaItemBuilder.setUri(if (path != null) Uri.parse(path) else null)
                val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory.value).createMediaSource(mediaItemBuilder.build())
                player.setRepeatMode(Player.REPEAT_MODE_ONE)
                player.setVolume(volume)
                player.setMediaSource(mediaSource)
                player.prepare()
                player.play()
            }
        }
    }
    
    /**
     * Restores slots 0 to 3, so the next play starts again from player 3. Players are stopped but
     * not released, so they stay usable.
     */
    fun stopAll() {
        idleIndexes.clear()
        idleIndexes.add(0)
        idleIndexes.add(1)
        idleIndexes.add(2)
        idleIndexes.add(3)
        for (player in players) {
            player.stop()
        }
        playingAudios.clear()
    }
}
