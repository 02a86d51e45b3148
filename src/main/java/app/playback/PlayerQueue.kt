package app.playback

import android.content.Context
import android.net.Uri
import android.util.Log

import l3.u

import m2.n0_2
import m2.o_2

import m6.g_2

import app.common.ActivityUtils

import app.util.Md5Util

import app.model.PlayingAudio

import z3.p_2

/**
 * Four players play side by side. queueSlots lists the free player indices, and each queued track
 * records its player in playerIndex.
 */
class PlayerQueue(context: Context) {
    val players = ArrayList<o_2>()
    val playerQueueTracks = ArrayList<PlayingAudio>()
    val queueSlots = ArrayList<Int>()
    val dataSource = g_2 { p_2.a_2(context) }

    init {
        val player0 = o_2.b_2(context).a().apply {
            f0()
            z.a()
            Z()
        }
        val player1 = o_2.b_2(context).a().apply {
            f0()
            z.a()
            Z()
        }
        val player2 = o_2.b_2(context).a().apply {
            f0()
            z.a()
            Z()
        }
        val player3 = o_2.b_2(context).a().apply {
            f0()
            z.a()
            Z()
        }
        players.add(player0)
        players.add(player1)
        players.add(player2)
        players.add(player3)
        queueSlots.add(0)
        queueSlots.add(1)
        queueSlots.add(2)
        queueSlots.add(3)
    }

    fun play() {
        // A player that throws is stopped, and the loop goes on to the rest.
        for (player in players)
            try {
                player.e()
            } catch (e: Exception) {
                player.stop()
            }
    }

    fun pause() {
        for (player in players)
            try {
                player.h()
            } catch (e: Exception) {
                player.stop()
            }
    }

    fun enqueueTrack(track: PlayingAudio, volume: Float) {
        Log.d("bbb", "要播放的数据=====$track===volume====$volume=====当前播放列表=======$playerQueueTracks")
        // The list never grows past four, because the size-4 branch removes one track before
        // adding one.
        val queueSlotsSize = playerQueueTracks.size
        when (queueSlotsSize) {
            // A free player is still available
            0, 1, 2, 3 -> {
                playerQueueTracks.add(track)
                // Free indices are taken from the end. After construction or reset the first track
                // gets player 3, then 2, 1 and 0.
                val queueIndex = queueSlots.last()
                // queueIndex is an Int, so this removes by value, not by position.
                queueSlots.remove(queueIndex)
                val player = players[queueIndex]
                player.stop()
                // The local file name is the MD5 of the track id plus ".zm", under sdHolderDir.
                val fileMp3 = Md5Util.getFile(ActivityUtils.sdHolderDir + Md5Util.md5(track.id.toString()) + ".zm")
                track.playerIndex = queueIndex
                val path = fileMp3.path
                val mediaItemBuilder = n0_2.a_2()
                mediaItemBuilder.b = if (path != null) Uri.parse(path) else null
                val mediaSource = u.b_2(dataSource.getValue()).a(mediaItemBuilder.a())
                player.k(1)
                player.i(volume)
                player.b(mediaSource)
                player.g()
                player.h()
            }
            // All players are busy: reuse the player of the replaced track
            4 -> {
                // The track replaced is the most recently added one, not the oldest, and the new
                // track reuses its player.
                val preTrack = playerQueueTracks.last()
                Log.d("bbb", "要移除的信息=======${preTrack}")
                playerQueueTracks.remove(preTrack)
                playerQueueTracks.add(track)
                val queueIndex = preTrack.playerIndex
                val player = players[queueIndex]
                player.stop()
                val fileMp3 = Md5Util.getFile(ActivityUtils.sdHolderDir + Md5Util.md5(track.id.toString()) + ".zm")
                track.playerIndex = queueIndex
                val path = fileMp3.path
                val mediaItemBuilder = n0_2.a_2()
                mediaItemBuilder.b = if (path != null) Uri.parse(path) else null
                val mediaSource = u.b_2(dataSource.getValue()).a(mediaItemBuilder.a())
                player.k(1)
                player.i(volume)
                player.b(mediaSource)
                player.g()
                player.h()
            }
        }
    }
    
    fun reset() {
        // Restores all four indices in order 0 to 3, so the next enqueued track gets player 3
        // again.
        queueSlots.clear()
        queueSlots.add(0)
        queueSlots.add(1)
        queueSlots.add(2)
        queueSlots.add(3)
        for (player in players) {
            player.stop()
        }
        playerQueueTracks.clear()
    }
}
