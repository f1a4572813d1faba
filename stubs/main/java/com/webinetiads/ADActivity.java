// Stand-in for the webinetiads ad SDK, which no registry serves and which is not rebuilt: it
// shows no ad and only remembers what was asked.
package com.webinetiads;

import android.app.Activity;

public class ADActivity extends Activity {
	public boolean adHidden = false;

	public void hideAd(){
		adHidden = true;
	}
}
