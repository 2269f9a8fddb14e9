package core

import java.net.URL

/** An upload's outcome: HTTP [code], the [redirect] target, and how long to wait before the next request. */
class BackendResponse(@JvmField val code: Int, @JvmField val redirect: URL?, @JvmField val nextRequestMillis: Long)
