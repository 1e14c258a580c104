/*
 * Tests note calls().size() before an action and pass it to callsSince to see only what that
 * action logged; awaitCall polls for calls logged from another thread.
 */
package com.garsanix.nongl;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** What reached the native library stand-in, which logs each call under the tag "natives". */
final class NativeLog {
    static List<String> calls() {
        return ShadowLog.getLogsForTag("natives").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The calls made since the log held that many. */
    static List<String> callsSince(int before) {
        // before must lie between 0 and the current count, or subList throws.
        return calls().subList(before, calls().size());
    }

    /** Waits up to five seconds for a call made on another thread, such as the GL thread. */
    static boolean awaitCall(String call) throws InterruptedException {
        for (int i = 0; i < 500 && !calls().contains(call); i++) Thread.sleep(10);
        return calls().contains(call);
    }
}
