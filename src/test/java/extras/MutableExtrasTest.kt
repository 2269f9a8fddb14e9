/*
 * Stores values per typed key, keeps an explicit null as a present key, and a bag copied from
 * another changes without touching its source.
 */
package extras

import org.junit.Assert.*
import org.junit.Test

class MutableExtrasTest {
    @Test fun typedBag() {
        val a = object : ExtrasKey<String> {}
        val b = object : ExtrasKey<Int> {}
        val first = MutableExtras()
        first[a] = "x"
        first[b] = null
        val second = MutableExtras(first)
        second[a] = "y"
        assertEquals("x", first[a])
        assertEquals("y", second[a])
        assertTrue(second.values.containsKey(b))
        assertNull(MutableExtras()[a])
    }
}
