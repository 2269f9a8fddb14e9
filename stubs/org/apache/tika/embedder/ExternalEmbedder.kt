// Stand-in for Apache Tika's ExternalEmbedder, for its static a (stream copy), which
// tika-core lacks; tika-core is not added, so this class does not clash with it.
package org.apache.tika.embedder

import java.io.InputStream
import java.io.OutputStream

class ExternalEmbedder {
    companion object {
        /** Copies all of [input] to [output]; neither stream is closed. */
        @JvmStatic
        fun a(input: InputStream, output: OutputStream) {
            input.copyTo(output)
        }
    }
}
