// Stand-in for the Google Mobile Ads SDK (pre-v20): the AdMob mediation adapter, used only as the key for network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
