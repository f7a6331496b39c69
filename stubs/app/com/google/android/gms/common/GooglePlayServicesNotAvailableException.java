/* Stand-in for the Google Play services exception of this name, which AdvertisingIdClient may throw. */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
