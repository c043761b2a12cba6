package com.syvetor.basis.componentprovider.main

/** The base of the main business service that the app registers at `/main_business/service/main`. */
abstract class SensorMainBusinessService : IMainBusinessService {
    override fun onMainActivityResume() {
    }
}
