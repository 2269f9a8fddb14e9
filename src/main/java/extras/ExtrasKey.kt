package extras

/** Names one entry of an [Extras] and ties it to its value type [T]; keys compare by identity. */
interface ExtrasKey<T>
