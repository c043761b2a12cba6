package com.syvetor.drama.datacenter

object MemberUserWhetherItWorksCallback : (Boolean) -> Unit {
    // The result is ignored.
    override fun invoke(calculationResult: Boolean) {
    }

}
