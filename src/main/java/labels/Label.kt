package labels

/** A device label. */
class Label(private val text: CharSequence) {
    fun getText(): CharSequence = text
}
