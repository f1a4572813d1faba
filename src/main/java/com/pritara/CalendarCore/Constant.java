/*
 * Checks for a network and shows the dialog for when there is none. The check accepts any active
 * connected network, not only a mobile one.
 */
package com.pritara.CalendarCore;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pritara.wanwancalendar.R;

public class Constant {
	public static boolean isMobileNetworkAvailable(Context context){
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as unavailable instead of
		// throwing.
		return info != null && info.isConnected();
	}
	public static void showConnectionNADialog(Context context){
		new AlertDialog.Builder(context)
				.setMessage(R.string.connection_na)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
