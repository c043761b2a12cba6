package com.syvetor.drama.web

/** An area of the screen, in dp, where the page over the app takes touches (as the page reports it). */
class DisableTouchAreaBean {
    var x: Float = 0f
    var y: Float = 0f
    var w: Float = 0f
    var h: Float = 0f
}
