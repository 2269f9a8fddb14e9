package menu

class MenuModel

interface MenuCallback {
    fun isEnabled(e: MenuModel): Boolean

    fun onStateChanged(e: MenuModel, flag: Boolean)
}
