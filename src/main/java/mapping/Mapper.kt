/*
 * Maps long values, unchanged by default, and reports which property ids are supported.
 */
package mapping

interface Mapper {
    fun map(value: Long): Any? = value

    fun isSupported(propertyId: Int): Boolean
}
