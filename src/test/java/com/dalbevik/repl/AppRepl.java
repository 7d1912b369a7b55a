package com.dalbevik.repl;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the app in Robolectric outside surefire, reading typed commands (see ReplSession).
 * Run: mvn -q test-compile exec:exec
 */
public final class AppRepl {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(ReplSession.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric and Volley leave non-daemon threads behind: exit explicitly.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
