package runtime

/** Where events go: a backend and a priority. */
class TransportContext(@JvmField val backendName: String, @JvmField val priority: Int)
