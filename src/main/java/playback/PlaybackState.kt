package playback

/** A player state. */
class PlaybackState
