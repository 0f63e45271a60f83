/*
 * Stand-in for Google Mobile Ads (no served version has this API): an ad service, so nothing is
 * fetched and no ad ever fills.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
