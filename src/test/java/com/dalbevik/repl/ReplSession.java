package com.dalbevik.repl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.dalbevik.Phone;
import com.dalbevik.activity.MainActivity;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a surefire test (its name does not end in Test): AppRepl runs it. It starts the server
 * replacement, opens the launcher screen and reads commands: show, tap ID [N], type ID TEXT,
 * pick N VALUE, push received TEXT, push opened JSON, pull ID up|down, back, shot FILE.png, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReplSession {
    @Test
    public void repl() throws Exception {
        PrintStream out = System.out;
        Phone phone = new Phone();
        out.println("server replacement on 127.0.0.1:" + Phone.server().port());
        // settle lets the launcher finish coming up before READY is printed, so the first command
        // sees it.
        phone.start(MainActivity.class, null).settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        out.println("READY (show | tap ID [N] | type ID TEXT | pick N VALUE | push received|opened TEXT | pull ID up|down | back | shot FILE.png | quit)");
        String line;
        long last = System.currentTimeMillis();
        while ((line = in.readLine()) != null) {
            // The limit of 3 keeps the rest of the line whole, so "type name hello world" gives
            // TEXT "hello world". A blank line gives one empty word.
            String[] w = line.trim().split("\\s+", 3);
            // the phone's clock runs while the user reads and types: banners turn, delayed steps happen
            long now = System.currentTimeMillis();
            // The wait is capped at one minute. After a five-minute pause the looper moves only
            // 60000 ms, so steps delayed beyond that wait for later commands.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(now - last, 60000)));
            phone.settle(); // a screen that a delayed step opened comes up
            last = now;
            try {
                // A blank line still lets the clock run above, but it prints no reply and skips
                // the flush below.
                if (w[0].isEmpty()) continue;
                if (w[0].equals("quit")) break;
                if (w[0].equals("show")) phone.print(out);
                else if (w[0].equals("tap") && w.length == 2) phone.tap(w[1]);
                else if (w[0].equals("tap") && w.length == 3) phone.tap(w[1], Integer.parseInt(w[2]));
                else if (w[0].equals("type") && w.length == 3) phone.type(w[1], w[2]);
                else if (w[0].equals("pick") && w.length == 3) phone.pick(Integer.parseInt(w[1]), w[2]);
                else if (w[0].equals("push") && w.length == 3) phone.push(w[1], w[2]);
                else if (w[0].equals("pull") && w.length == 3) phone.pull(w[1], w[2]);
                else if (w[0].equals("back")) phone.back();
                else if (w[0].equals("shot") && w.length == 2) phone.shot(w[1]);
                else out.println("ERR unknown command: " + line);
                // A null current screen means the last screen has finished, for example after back
                // on the launcher. Nothing more can be driven, so the session ends.
                if (phone.current() == null) {
                    out.println("the app has closed");
                    break;
                }
                out.println("OK " + phone.current().getClass().getSimpleName());
            } catch (RuntimeException | AssertionError e) {
                out.println("ERR " + e);
            }
            out.flush();
        }
        out.println("BYE");
    }
}
