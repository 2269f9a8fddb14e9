// Stand-in for this package's class a_2, not served here: the capture-result check
// handed to camera.CompleterHolder, of which only the constructor is used.
package me.carda.awesome_notifications.core.databases

class a_2(kind: Int)
