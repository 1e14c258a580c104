/*
 * Checks Play Games sign-in, achievement calls and the services screen through NONGLNatives, with
 * ExampleActivity's settings turning services and automatic sign-in on. A test calls
 * k.failNextConnect to make the next connection attempt fail. When the failure carries an Intent,
 * a resolution is started for result under request code 9001; when it carries none, an alert
 * dialog is shown. Idling the main looper lets posted connection callbacks run before the state is
 * checked.
 */
package com.garsanix.nongl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garsanix.nongl.example.ExampleActivity;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.k;
import com.google.android.gms.games.achievement.Achievement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    private final ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class);

    /**
     * Runs posted main-thread work, which is where sign-in results arrive.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInOnResumeAndOnRequestResetAndDisconnectOnPause() {
        controller.setup();
        // With automatic sign-in, setup is already connected and complete; the reset is checked
        // here only against the complete flag.
        assertTrue(NONGLNatives.javaGameServicesIsUserSignedIn());
        assertTrue(NONGLNatives.javaGameServicesIsSignInComplete());
        NONGLNatives.javaGameServicesResetSignInState();
        assertFalse(NONGLNatives.javaGameServicesIsSignInComplete());

        // paused, the client disconnects; the connection on resume fails with nothing to resolve
        controller.pause();
        k.failNextConnect(new com.google.android.gms.common.a(4, null));
        controller.resume();
        idle();
        assertFalse(NONGLNatives.javaGameServicesIsUserSignedIn());
        // A failure with no resolution ends signed out and shows this message in an alert dialog.
        assertEquals("Couldn't sign in to Play Games.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        NONGLNatives.javaGameServicesShowSignInDialog();
        // Asking for sign-in starts a new attempt: it is incomplete at once, then signed in and
        // complete once the looper idles.
        assertFalse(NONGLNatives.javaGameServicesIsSignInComplete());
        idle();
        assertTrue(NONGLNatives.javaGameServicesIsUserSignedIn());
        assertTrue(NONGLNatives.javaGameServicesIsSignInComplete());
    }

    @Test
    public void aFailedConnectionIsResolvedOnceAndReconnectsOnResult() {
        Intent resolution = new Intent("resolve sign-in");
        k.failNextConnect(new com.google.android.gms.common.a(4, resolution));
        controller.setup();
        ShadowActivity activity = shadowOf(controller.get());
        ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
        // A failure with a resolution starts it for result under request code 9001, and the user
        // stays signed out meanwhile.
        assertEquals(9001, started.requestCode);
        assertFalse(NONGLNatives.javaGameServicesIsUserSignedIn());

        // a second failure right after the resolution starts none
        k.failNextConnect(new com.google.android.gms.common.a(4, resolution));
        // An OK result reconnects; that connection fails again, yet no second resolution starts
        // and the user stays signed out.
        activity.receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertNull(activity.getNextStartedActivityForResult());
        assertFalse(NONGLNatives.javaGameServicesIsUserSignedIn());

        k.failNextConnect(new com.google.android.gms.common.a(4, resolution));
        // An explicit sign-in request allows a resolution again, and this time its OK result leads
        // to a connection.
        NONGLNatives.javaGameServicesShowSignInDialog();
        idle();
        started = activity.getNextStartedActivityForResult();
        activity.receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(NONGLNatives.javaGameServicesIsUserSignedIn());
    }

    @Test
    public void aCancelledResolutionEndsTheAttemptSoResumeConnectsAgain() {
        k.failNextConnect(new com.google.android.gms.common.a(4, new Intent("resolve sign-in")));
        controller.setup();
        ShadowActivity activity = shadowOf(controller.get());
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Cancelling ends the attempt: it is marked complete while the user is still signed out.
        assertTrue(NONGLNatives.javaGameServicesIsSignInComplete());
        assertFalse(NONGLNatives.javaGameServicesIsUserSignedIn());

        // A new resume after pause tries again and, with no failure queued, signs in.
        controller.pause().resume();
        idle();
        assertTrue(NONGLNatives.javaGameServicesIsUserSignedIn());
    }

    @Test
    public void unlockedAchievementsLoadBackAndTheScreenOpens() {
        controller.setup();
        NONGLNatives.javaGameServicesSubmitAchievement("first_win", true);
        NONGLNatives.javaGameServicesSubmitAchievement("ten_wins", false);
        NONGLNatives.javaGameServicesLoadAchievements();
        // Both submitted ids load back in submit order, and the second reports 100 percent.
        assertTrue(NONGLNatives.javaGameServicesAchievementsDidLoad());
        assertEquals(2, NONGLNatives.javaGameServicesGetLoadedAchievementsCount());
        assertEquals("first_win", NONGLNatives.javaGameServicesGetLoadedAchievementId(0));
        assertEquals("ten_wins", NONGLNatives.javaGameServicesGetLoadedAchievementId(1));
        assertEquals(100f, NONGLNatives.javaGameServicesGetLoadedAchievementPercentCompleted(1), 0f);

        NONGLNatives.javaGameServicesShowServicesDialog();
        // The services screen is started for result under request code 5001.
        assertEquals(5001, shadowOf(controller.get()).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void withoutSignInNothingIsUnlockedOrLoaded() {
        k.failNextConnect(new com.google.android.gms.common.a(4, null));
        controller.setup();
        NONGLNatives.javaGameServicesSubmitAchievement("first_win", true);
        NONGLNatives.javaGameServicesLoadAchievements();
        // While signed out, the submit is dropped and the load reports nothing loaded.
        assertFalse(NONGLNatives.javaGameServicesAchievementsDidLoad());

        NONGLNatives.javaGameServicesShowSignInDialog();
        idle();
        NONGLNatives.javaGameServicesLoadAchievements();
        assertTrue(NONGLNatives.javaGameServicesAchievementsDidLoad());
        // After sign-in a load succeeds but finds no achievements, so the earlier unlock was not
        // kept.
        assertEquals(0, NONGLNatives.javaGameServicesGetLoadedAchievementsCount());
    }

    @Test
    public void anIncrementalAchievementsPercentComesFromItsSteps() {
        // Given the values 3 and 12, the loader works out 3 divided by 12 times 100, which is 25
        // percent.
        Achievement threeOfTwelve = new Achievement() {
            public String c_() { return "collector"; }
            public int c() { return 1; }
            public int n() { return 3; }
            public int j() { return 12; }
            public int m() { return 1; }
        };
        ArrayList<AchievementInfo> loaded = new ArrayList<>();
        // The loader is handed a result directly, with status code 0 and this one achievement, and
        // it fills the list it was given.
        new AchievementLoader(loaded, new AtomicBoolean()).a(new com.google.android.gms.games.achievement.d() {
            public Status b() { return new Status(0); }
            public com.google.android.gms.games.achievement.a c() {
                return new com.google.android.gms.games.achievement.a(List.of(threeOfTwelve));
            }
        });
        assertEquals(25f, loaded.get(0).percentUnlocked, 0f);
    }
}
