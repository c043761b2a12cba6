package com.syvetor.basis.componentprovider.syh.bean;

/**
 * A loaded ad that the ad SDK keeps ready for a position: its id, its eCPM, the reward amount it
 * carries and the cached value shown for it. Caches sort by eCPM, highest first.
 */
public class ValidCache implements Comparable<ValidCache> {
    private final String adId;
    private final double ecpm;
    private final double amount;
    private final double cacheValue;

    public ValidCache(String adId, double ecpm, double amount, double cacheValue) {
        this.adId = adId;
        this.ecpm = ecpm;
        this.amount = amount;
        this.cacheValue = cacheValue;
    }

    public String getAdId() {
        return adId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public double getAmount() {
        return amount;
    }

    public double getCacheValue() {
        return cacheValue;
    }

    @Override
    public int compareTo(ValidCache other) {
        int byEcpm = Double.compare(other.ecpm, ecpm);
        return byEcpm != 0 ? byEcpm : String.valueOf(adId).compareTo(String.valueOf(other.adId));
    }
}
