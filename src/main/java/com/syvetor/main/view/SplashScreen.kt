package com.syvetor.main.view

/** The start's splash page, which the EventBus index names as a subscriber; the first commit holds no more of it. */
class SplashScreen
