/*
 * Manages one Play services client for an Activity: buildClient creates it, onStart and
 * beginSignIn call b() on it, and the a(...) callbacks update the flags that track an attempt. A
 * failure may start one resolution with request code 9001, and its outcome must be passed to
 * onActivityResult so that b() is retried or the attempt ends. buildClient must run first, because
 * every other method treats a null client as unavailable.
 */
package com.garsanix.nongl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * signInIntended is false while an attempt started by beginSignIn or onStart is pending, and
 * callbacks set it back to true. connecting stops onStart and onStop from acting mid-attempt.
 */
public class GamesClient implements com.google.android.gms.common.api.m, com.google.android.gms.common.api.n {
	// Client used to interact with Google APIs.
    private com.google.android.gms.common.api.k apiClient = null;
    Activity activity = null;
    /**
     * True while a resolution started by a(result) awaits onActivityResult.
     */
    private boolean resolving = false;
    private boolean autoSignIn = false;
    /**
     * Only one resolution is tried per attempt: a(result) resolves only while this is below 1, and
     * onActivityResult leaves it at 1.
     */
    private int resolveAttempts = 0;
    private boolean signInIntended = true;
    private boolean connecting = false;
	public GamesClient(Activity activity, boolean autoSignIn) {
		this.activity = activity;
		this.autoSignIn = autoSignIn;
	}
	
	public void resetSignInState() {
		this.signInIntended = false;
	}
	
	@Override
	public void a(Bundle connectionHint) {
		resolveAttempts = 0;
		resolving = false;
		FileUtils.logDebug("GPGS=> onConnected(): connected to Google APIs");
		connecting = false;
		signInIntended = true;
    }
    
    @Override
    public void a(int cause) {
    	FileUtils.logDebug("GPGS=> onConnectionSuspended(): attempting to connect");
        apiClient.b();
    }
    
    @Override
    public void a(com.google.android.gms.common.a result) {
    	// Failures arriving while a resolution is pending are ignored entirely.
    	if (resolving) {
    		FileUtils.logDebug("GPGS=> onConnectionFailed(): already resolving");
    		return;
    	}
        // Trace: the first failure sets resolveAttempts to 1 and returns with resolving true if a
        // resolution started. After RESULT_OK the retried b() fails again, resolveAttempts is
        // still 1, and the attempt ends below.
        if (resolveAttempts < 1) {
        	FileUtils.logDebug("GPGS=> onConnection failed(): attempting to resolve");
        	resolveAttempts++;
        	resolving = true;
        	if (DialogHelper.resolveConnectionFailure(activity, apiClient, result, 9001, "Couldn't sign in to Play Games.")) {
        		return;
        	}
        }
        // Reached when no resolution started or a retry failed; it clears all attempt state so the
        // next beginSignIn starts afresh.
        resolveAttempts = 0;
    	resolving = false;
        FileUtils.logDebug("GPGS=> Connection failed.");
        connecting = false;
		signInIntended = true;
    }
    
    /**
     * With useTemporaryPopupMessage true the window's root view goes to games.c.a; otherwise a new
     * View hidden with GONE goes there, before the id is passed to games.c.g.a. When not
     * connected, only a log line results.
     */
    void unlockAchievement(String achievementId, boolean useTemporaryPopupMessage) {
    	if (isConnected()) {
    		if (useTemporaryPopupMessage) {com.google.android.gms.games.c.a(apiClient, activity.getWindow().getDecorView().getRootView());
    		} else {
    		    View popupView = new View(activity);
    		    popupView.setVisibility(View.GONE);
    			com.google.android.gms.games.c.a(apiClient, popupView);
    		}
    		com.google.android.gms.games.c.g.a(apiClient, achievementId);
        } else {
        	FileUtils.logDebug("GPGS=> Couldn't unlock achievement, not signed in.");
        }
    }
    
    /**
     * When not connected no loader is registered, so done stays as the caller left it.
     */
    public void loadAchievements(final ArrayList list, final AtomicBoolean done) {
    	if (isConnected()) {
	    	// load achievements
	    	com.google.android.gms.games.c.g.a(apiClient, true).a(new AchievementLoader(list, done));
    	} else {
        	FileUtils.logDebug("GPGS=> Couldn't get achievements, not signed in.");
        }
    }

	/**
	 * Consumes only request code 9001. resolving clears for any result code, but b() runs again
	 * only on RESULT_OK; any other result ends the attempt.
	 */
	public boolean onActivityResult(int requestCode, int startResultCode, Intent returnedData) {
		if (requestCode == 9001) {
			resolving = false;
			if (startResultCode == Activity.RESULT_OK) {
				if (apiClient != null) apiClient.b();
			} else {
				connecting = false;
				signInIntended = true;
			}
			return true;
		}
		return false;
	}
	
	public void buildClient (Bundle savedInstanceState) {
		// Any nonzero availability code is passed to common.e.a with request code 5001, and
		// apiClient stays null.
		int availability = com.google.android.gms.common.e.a(activity);
        if (availability != 0) {
        	com.google.android.gms.common.e.a(availability, activity, 5001);
        } else apiClient = new com.google.android.gms.common.api.l(activity)
        	.a((com.google.android.gms.common.api.m) this)
            .a((com.google.android.gms.common.api.n) this)
            .a(com.google.android.gms.plus.d.c)
            .a(com.google.android.gms.plus.d.d)
            .a(com.google.android.gms.games.c.c)
            .a(com.google.android.gms.games.c.b)
            .b();
	}

	public boolean isConnected() {
        return (apiClient != null && apiClient.d());
    }
	
	/**
	 * Acts only when autoSignIn is set and no attempt is running; it marks the attempt as started
	 * before calling b().
	 */
	public void onStart() {
		if (apiClient != null) {
        	if (!connecting) {
        		FileUtils.logDebug("GPGS=> onStart(): connecting");
        		if (autoSignIn) {
        			connecting = true;
        			signInIntended = false;
	 				apiClient.b();
        		}
        	}
        } else {
	    	FileUtils.logDebug("GPGS=> Couldn't connect. Api client not present.");
        }
	}
	
	public void onStop() {
        if (apiClient != null) {
        	// Skipped while connecting; c() is called only when d() returns true.
        	if (!connecting) {
        		FileUtils.logDebug("GPGS=> onStop(): disconnecting");
        		if (apiClient.d()) apiClient.c();
        	}
        } else {
	    	FileUtils.logDebug("GPGS=> Couldn't disconnect. Api client not present.");
        }
	}

	public void showAchievements() {
		if (isConnected()) {
			// Request code 5001 is not consumed by onActivityResult, which returns false for it.
			activity.startActivityForResult(com.google.android.gms.games.c.g.a(apiClient), 5001);
		} else {
        	FileUtils.logDebug("GPGS=> Couldn't show achievements, not signed in.");
        }
	}
	
	public void beginSignIn() {
		if (apiClient != null) {
			// When already connected, only signInIntended is set back to true and no new attempt
			// starts.
			if (!isConnected()) {
	    		connecting = true;
	 			signInIntended = false;
				apiClient.b();
			} else {
				signInIntended = true;
			}
		} else {
			FileUtils.logDebug("GPGS=> Couldn't sign in. Api client not present.");
		}
	}

	public boolean isSignInIntended() {
		return signInIntended;
	}
}
