// Stand-in for the webinetiads ad SDK, which no registry serves and which is not rebuilt: it
// only remembers what was asked.
package com.webinetiads;

public class ADSettings {
	public static boolean noAd = false;

	public static void setNoAd(){
		noAd = true;
	}
}
