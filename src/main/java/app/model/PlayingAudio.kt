package app.model

/**
 * A sound in the player queue: playerIndex is the player it plays on.
 */
data class PlayingAudio(val audioId: Int, val audioTitle: String) {
    var playerIndex: Int = -1
}
