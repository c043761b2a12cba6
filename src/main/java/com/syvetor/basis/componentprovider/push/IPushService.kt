package com.syvetor.basis.componentprovider.push

/** The push part of the app. No push SDK is bundled, so no part provides one. */
interface IPushService
