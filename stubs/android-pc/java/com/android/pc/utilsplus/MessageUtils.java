// Stand-in for the com.android.pc IoC library (no registry serves it): only what this app calls.
package com.android.pc.utilsplus;

import android.content.Context;
import android.widget.Toast;

public class MessageUtils {

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
