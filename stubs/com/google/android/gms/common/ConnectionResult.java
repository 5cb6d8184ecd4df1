// Stand-in for Play services' connection result: nothing here ever fails to connect.
package com.google.android.gms.common;

public class ConnectionResult {
}
