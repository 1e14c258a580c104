/*
 * Shows alert dialogs and turns a failed connection result into one of three outcomes: a started
 * resolution, a dialog from common.e.a, or a plain fallback message.
 */
package com.garsanix.nongl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;

public class DialogHelper {
	static public void showAlertDialog (Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message).setNeutralButton(android.R.string.ok, null);
        AlertDialog alert = builder.create();
        alert.show();
    }
	
	/**
	 * Returns true only when result.a(activity, requestCode) runs without throwing. On
	 * SendIntentException, apiClient.b() is called and false is returned, and both dialog branches
	 * also return false.
	 */
	static public boolean resolveConnectionFailure (Activity activity, com.google.android.gms.common.api.k apiClient, com.google.android.gms.common.a result, int requestCode, String fallbackErrorMessage) {
		boolean resolving = false;
        if (result.a()) {
            try {
            	result.a(activity, requestCode);
            	resolving = true;
            } catch (IntentSender.SendIntentException e) {
                apiClient.b();
            }
        } else {
        	Dialog dialog = com.google.android.gms.common.e.a(result.c(), activity, requestCode);
    		if (dialog != null) {
            	dialog.show();
            } else {
            	showAlertDialog(activity, fallbackErrorMessage);
            }
        }
        return resolving;
    }
}
