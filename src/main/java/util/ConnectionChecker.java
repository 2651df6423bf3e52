/*
 * Keeps one lazily created instance and asks ConnectivityManager for the active network on every
 * call, so the answer reflects the moment of the call.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionChecker {

	private static ConnectionChecker instance = null;

	public static synchronized ConnectionChecker getInstance() {
		if (instance == null)
			instance = new ConnectionChecker();
		return instance;
	}

	public boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// No active network gives null and so false; a network that exists but isn't connected
		// also gives false.
		return network != null && network.isConnected();
	}
}
