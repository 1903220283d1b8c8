// Stand-in for the Google Play services API key type.
package com.google.android.gms.common.api;

public final class Api {
}
