/*
 * Holds one shared default Theme, created once when Themes is first used.
 */
package common

import theme.Theme

object Themes {
    @JvmField
    val DEFAULT = Theme()
}
