package playback

/**
 * The notification's controls: its buttons call these.
 */
interface SoundPoolCallback {
    fun onPrepared()
    fun onCompleted()
    fun pause()
    fun play()
    fun stop()
    fun close()
    fun next()
    fun previous()
}
