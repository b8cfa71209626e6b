/*
 * Reads connectivity once in onCreate, passes the result on to the login screen and closes at
 * once, never setting a layout of its own.
 */
package com.an.m_meal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

/**
 * The launcher: opens MobileLogin with "status" set to "online" when a network is connected,
 * "offline" otherwise.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();

		Intent i = new Intent(this, MobileLogin.class);
		// No active network (null) and a network that exists but is not connected both count as
		// offline.
		i.putExtra("status", network != null && network.isConnected() ? "online" : "offline");
		startActivity(i);
		finish();
	}
}
