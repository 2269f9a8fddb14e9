/*
 * Asked whether a menu model is enabled, and told when its state changes.
 */
package menu

class MenuModel

interface MenuCallback {
    fun isEnabled(model: MenuModel): Boolean

    fun onStateChanged(model: MenuModel, flag: Boolean)
}
