// Stand-in for Play services' ConnectionResult (play-services-basement): the outcome of a failed
// connection, handed to GoogleApiClient.OnConnectionFailedListener.
package com.google.android.gms.common;

public class ConnectionResult {
}
