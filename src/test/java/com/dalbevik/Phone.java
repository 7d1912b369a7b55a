/*
 * Drives the app in Robolectric as a user would, keeping its own stack of activity controllers,
 * bottom to top. Every action (start, tap, type, pick, pull, back, push broadcast) ends in settle.
 * settle idles the main looper until the stub server and Volley are quiet, then calls follow.
 * follow pushes newly started activities and pops finished ones, handing results back where a
 * request code was given. View lookups search the shown windows topmost first, so a dialog's views
 * win over the screen beneath it. The server is static and shared by every Phone in the JVM; the
 * stack and toast counter belong to each instance.
 */
package com.dalbevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import cn.jpush.android.api.JPushInterface;
import com.android.volley.RequestQueue;
import com.dalbevik.application.MyApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;

/**
 * Plays the phone for the start and the tests: it runs activities in Robolectric, follows each
 * started activity, hands results back, waits for the network, and taps, types and reads views.
 */
public final class Phone {
    /**
     * A single instance per JVM, created on first use and shared by every Phone.
     */
    private static StubServer server;

    /** The server replacement on a loopback port, and the JVM's proxy setting pointing at it. */
    public static synchronized StubServer server() {
        // Port 0 lets the server take any free port. The proxy properties then send plain HTTP
        // requests for any host through the JVM's default proxy selection to this server.
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /**
     * One started activity: its controller, the request code (-1 when no result is wanted) and the
     * Intent it was started with, which receiveResult is given back.
     */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        final Intent intent;

        Screen(ActivityController<? extends Activity> controller, int requestCode, Intent intent) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    /**
     * Ordered bottom to top; the last element is the current screen.
     */
    private final List<Screen> stack = new ArrayList<>();
    /**
     * ShadowToast's count at the last screen() call, so each toast is printed once.
     */
    private int toastsShown;

    public Phone() {
        server();
        // Android's own clock (date dialogs, Time) starts at 1970 under Robolectric: set it to now
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** Starts the launcher screen, or any screen with the extras its real caller puts. */
    public Phone start(Class<? extends Activity> cls, Intent intent) {
        if (intent == null) intent = new Intent();
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        // -1 means nothing is handed back when this screen finishes.
        push(intent, -1);
        return this;
    }

    /** Signs in through the sign-in screen, as a user does, and follows to the screen it opens. */
    public Phone signIn(String mobile, String password) {
        start(com.dalbevik.activity.LoginActivity.class, null).settle();
        type("login_phone", mobile);
        type("login_password", password);
        // tap settles, so the screen that sign-in opens has been pushed by the time this returns.
        return tap("login");
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    private void push(Intent intent, int requestCode) {
        // The old top is paused before the new screen is set up and stopped after it is resumed,
        // which is the order Android moves between activities.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.pause();
        try {
            // setup() takes the new activity through create, start and resume before it goes on
            // the stack.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.stop();
            stack.add(new Screen(c, requestCode, intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until the network and the screens are quiet, then follows the screens. */
    public Phone settle() {
        // Each of at most 20 rounds idles until 300 ms pass with nothing new, or 10 s have
        // elapsed, then calls follow. Example: a tap opens a screen that loads data. Round 1 goes
        // quiet and follow pushes the screen. Round 2 lets the screen's request finish, follow
        // finds nothing, and the loop ends.
        for (int round = 0; round < 20; round++) {
            long quietSince = System.currentTimeMillis(), deadline = quietSince + 10000;
            long seen = server.requests();
            while (System.currentTimeMillis() - quietSince < 300 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                // A new server request, a busy server or an undelivered Volley request restarts
                // the 300 ms quiet window.
                if (server.requests() != seen || server.busy() || requestsInFlight() > 0) {
                    seen = server.requests();
                    quietSince = System.currentTimeMillis();
                }
                // Real sleeping lets the server and Volley threads make progress between idles.
                sleep(20);
            }
            if (!follow()) break;
        }
        return this;
    }

    /** Starts a screen that the user leaves before the server answers it, and comes back to once it has. */
    public Phone startAndLeave(Class<? extends Activity> cls, Intent intent) {
        RequestQueue queue = ((MyApplication) RuntimeEnvironment.getApplication()).getRequestQueue();
        // Stopping the queue holds the new screen's request until the screen is paused and
        // stopped. The answer then arrives while the screen is in the background, and
        // restart/resume brings it back.
        queue.stop();
        start(cls, intent);
        Screen top = stack.get(stack.size() - 1);
        top.controller.pause().stop();
        queue.start();
        settle();
        top.controller.restart().resume();
        return settle();
    }

    /** The app's Volley requests not yet delivered. */
    private static int requestsInFlight() {
        Object queue = ((MyApplication) RuntimeEnvironment.getApplication()).getRequestQueue();
        // Volley's own set of requests not yet finished, read by reflection. It is locked on the
        // set itself while it is read.
        Set<?> current = ReflectionHelpers.getField(queue, "mCurrentRequests");
        synchronized (current) {
            return current.size();
        }
    }

    /**
     * Handles one change per call: a start is pushed and returns at once; otherwise every
     * finishing screen is popped. Returns whether the stack changed, which settle uses to decide
     * on another round.
     */
    private boolean follow() {
        if (stack.isEmpty()) return false;
        Screen top = stack.get(stack.size() - 1);
        // each start is recorded twice: among all started activities, and with its request code
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShadowActivity.IntentForResult forResult = shadowOf(top.controller.get()).getNextStartedActivityForResult();
        // Both queues are drained on each call so they stay in step. A start without a component,
        // such as an implicit action, is dropped, not pushed.
        if (started != null && started.getComponent() != null) {
            push(started, forResult != null ? forResult.requestCode : -1);
            return true;
        }
        boolean changed = false;
        // Scanning from the top means removing index i never shifts an index still to be visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (!s.controller.get().isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            ShadowActivity gone = shadowOf(s.controller.get());
            // Only the top screen is still resumed; the ones below were already stopped when they
            // were covered.
            if (wasTop) s.controller.pause().stop();
            s.controller.destroy();
            stack.remove(i);
            changed = true;
            if (wasTop && !stack.isEmpty()) {
                Screen back = stack.get(stack.size() - 1);
                // A result is delivered only to a screen that started this one for a result, using
                // the Intent it was started with.
                if (s.requestCode >= 0) {
                    shadowOf(back.controller.get()).receiveResult(s.intent, gone.getResultCode(), gone.getResultIntent());
                }
                back.controller.restart().resume();
            }
        }
        return changed;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so a caller further up can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    /** The shown windows, topmost first: an open dialog or pop-up, then the screen. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        // WindowManagerGlobal is a hidden class reached by reflection. Its attached root views are
        // listed in the order they were added, so inserting each one at index 0 yields topmost
        // first.
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = ReflectionHelpers.callInstanceMethod(global, "getWindowViews");
        List<View> below = new ArrayList<>(); // the screens under the top one stay attached, unseen
        // The decor views of covered screens are left out, so finds and dumps see only the top
        // screen and its dialogs.
        for (int i = 0; i < stack.size() - 1; i++) below.add(stack.get(i).controller.get().getWindow().getDecorView());
        for (View v : views) if (v.isShown() && !below.contains(v)) roots.add(0, v);
        return roots;
    }

    public View find(String idName) {
        Activity a = current();
        // The app's ids are tried first, then the platform's, which is how dialog buttons such as
        // button1 are found.
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        if (id == 0) id = a.getResources().getIdentifier(idName, "id", "android");
        // The first match in the topmost window wins, so a dialog shadows a same-named view on the
        // screen below.
        for (View root : windows()) {
            View v = findShown(root, id);
            if (v != null) return v;
        }
        throw new AssertionError("no shown view " + idName + " on " + a.getClass().getSimpleName());
    }

    private static View findShown(View v, int id) {
        // A hidden view hides its whole subtree.
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findShown(g.getChildAt(i), id);
                if (r != null) return r;
            }
        }
        return null;
    }

    public Phone tap(String idName) {
        find(idName).performClick();
        return settle();
    }

    /** Taps row n (from 0) of a list or grid, or child n of another container. */
    public Phone tap(String idName, int n) {
        View v = find(idName);
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            // A ListView's header rows take positions before the data, so row n sits at n plus the
            // header count.
            int pos = n + (list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0);
            // getChildAt counts only attached rows, starting from the first visible position.
            View row = list.getChildAt(pos - list.getFirstVisiblePosition());
            if (row == null) { // scrolled away: bring it in, as a finger would
                list.setSelection(pos);
                // Remeasuring and laying out at the list's current size attaches the selected row,
                // so it becomes a child.
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                row = list.getChildAt(pos - list.getFirstVisiblePosition());
            }
            // performItemClick calls the list's item click listener with the row, its position and
            // its id, as a touch would.
            list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        } else {
            ((ViewGroup) v).getChildAt(n).performClick();
        }
        return settle();
    }

    public Phone type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
        return settle();
    }

    /**
     * Sets picker n (from 0, in the topmost window that has one) to a value: a wheel column to one
     * of its shown values, a date picker to yyyy-MM-dd, a time picker to H:mm.
     */
    public Phone pick(int n, String value) {
        // The first window, topmost first, that holds any picker is used, and n counts pickers in
        // tree order within that window.
        for (View root : windows()) {
            List<View> pickers = new ArrayList<>();
            collectPickers(root, pickers);
            if (pickers.isEmpty()) continue;
            View p = pickers.get(n);
            if (p instanceof DatePicker) {
                String[] d = value.split("-");
                ((DatePicker) p).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
            } else if (p instanceof TimePicker) {
                String[] t = value.split(":");
                ((TimePicker) p).setHour(Integer.parseInt(t[0]));
                ((TimePicker) p).setMinute(Integer.parseInt(t[1]));
            } else {
                NumberPicker wheel = (NumberPicker) p;
                String[] shown = wheel.getDisplayedValues();
                // A displayed value maps to its index plus the minimum. With min 1, the value at
                // index 1 of the shown values sets 2. Text not among the shown values is parsed as
                // the number itself.
                int i = shown == null ? -1 : java.util.Arrays.asList(shown).indexOf(value);
                wheel.setValue(i >= 0 ? wheel.getMinValue() + i : Integer.parseInt(value));
            }
            return settle();
        }
        throw new AssertionError("no picker shown");
    }

    private static void collectPickers(View v, List<View> into) {
        if (!v.isShown()) return;
        // Pickers are not searched inside, so the edit field within a NumberPicker is not counted
        // as another picker.
        if (v instanceof DatePicker || v instanceof TimePicker || v instanceof NumberPicker) {
            into.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectPickers(((ViewGroup) v).getChildAt(i), into);
        }
    }

    /** A finger drags over a pull-to-refresh list: "down" from its first row (refresh), "up" from its last (more). */
    public Phone pull(String idName, String direction) {
        PullToRefreshListView v = (PullToRefreshListView) find(idName);
        ListView lv = v.getRefreshableView();
        boolean up = direction.equals("up");
        // The list is first scrolled to the edge the drag starts from, since pulling takes effect
        // only there.
        lv.setSelection(up ? lv.getCount() - 2 : 0); // the last row (the footer is not selectable)
        settle();
        long t = SystemClock.uptimeMillis();
        // The drag runs 200 px from the list's centre over 100 ms: upward for more, downward for
        // refresh.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, to = up ? y - 200 : y + 200;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to, 0));
        return settle();
    }

    public String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    public Phone back() {
        // An open dialog takes the back press first, as on a device.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            d.dismiss();
        } else {
            Activity a = current();
            // Both the down and the up event are sent, because the activity handles back on the
            // key up that follows a down.
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        return settle();
    }

    /** What JPush hands the app: a notification received (kind "received", its text) or opened ("opened", its extras JSON). */
    public Phone push(String kind, String value) {
        // Broadcast to the app's receivers with the action and extra the push library uses for
        // that kind.
        Intent i = new Intent(kind.equals("received") ? JPushInterface.ACTION_NOTIFICATION_RECEIVED : JPushInterface.ACTION_NOTIFICATION_OPENED);
        i.putExtra(kind.equals("received") ? JPushInterface.EXTRA_ALERT : JPushInterface.EXTRA_EXTRA, value);
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        return settle();
    }

    public String toast() {
        // The text of the most recent toast since the last reset, or null when none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every shown text, one line each, as the start's show command prints it (the last toast, if one came since). */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        sb.append("screen: ").append(a == null ? "(closed)" : a.getClass().getSimpleName()).append('\n');
        // The counter makes a toast show up in only the first screen() call after it appears.
        if (ShadowToast.shownToastCount() > toastsShown) sb.append("toast: ").append(toast()).append('\n');
        toastsShown = ShadowToast.shownToastCount();
        for (View root : windows()) {
            // Windows other than the screen's own, such as dialogs, are marked as separate.
            if (a != null && root != a.getWindow().getDecorView()) sb.append("window:\n");
            dump(root, sb, "  ");
        }
        return sb.toString();
    }

    private void dump(View v, StringBuilder sb, String indent) {
        if (!v.isShown()) return;
        // Null when the view has no id or its id has no resource name.
        String name = v.getId() == View.NO_ID ? null : idName(v);
        if (v instanceof DatePicker) {
            DatePicker d = (DatePicker) v;
            sb.append(indent).append("[picker] ").append(d.getYear()).append('-').append(d.getMonth() + 1).append('-').append(d.getDayOfMonth()).append('\n');
            return;
        } else if (v instanceof TimePicker) {
            sb.append(indent).append("[picker] ").append(((TimePicker) v).getHour()).append(':').append(((TimePicker) v).getMinute()).append('\n');
            return;
        } else if (v instanceof NumberPicker) {
            NumberPicker w = (NumberPicker) v;
            String[] shown = w.getDisplayedValues();
            // Shows the selected value at index value minus min, followed by all shown values. A
            // wheel with no displayed values prints its plain number.
            sb.append(indent).append("[picker] ").append(shown == null ? String.valueOf(w.getValue()) : shown[w.getValue() - w.getMinValue()])
                    .append(shown == null ? "" : " of " + String.join(" ", shown)).append('\n');
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // A TextView with neither an id name nor text is skipped; its children are still
            // dumped.
            if (name != null || t.length() > 0) {
                sb.append(indent).append('[').append(v.getClass().getSimpleName()).append(' ').append(name == null ? "-" : name).append("] ").append(t);
                if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " (checked)" : " (unchecked)");
                sb.append('\n');
            }
        } else if (name != null && (v instanceof ImageView || v.hasOnClickListeners())) {
            sb.append(indent).append('[').append(v.getClass().getSimpleName()).append(' ').append(name).append("]\n");
        }
        if (!(v instanceof ViewGroup)) return;
        ViewGroup g = (ViewGroup) v;
        boolean rows = v instanceof AdapterView;
        if (rows) sb.append(indent).append('[').append(v.getClass().getSimpleName()).append(' ').append(name).append("] rows:\n");
        for (int i = 0; i < g.getChildCount(); i++) {
            // Rows are numbered by adapter position: the child index plus the first visible
            // position.
            if (rows) sb.append(indent).append("  row ").append(i + ((AdapterView<?>) v).getFirstVisiblePosition()).append(":\n");
            dump(g.getChildAt(i), sb, rows ? indent + "    " : indent);
        }
    }

    /** The shown texts under a view (every row of a list, also those scrolled away), joined with "|". */
    public static String texts(View v) {
        List<View> views = new ArrayList<>();
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            // A new view is built for every adapter position, passing null as convertView, so rows
            // scrolled away are included. These views are not attached, which is why collectTexts
            // checks visibility, not isShown.
            for (int i = 0; i < list.getCount(); i++) collectTexts(list.getAdapter().getView(i, null, list), views);
        } else {
            collectTexts(v, views);
        }
        StringBuilder sb = new StringBuilder();
        // Each text is followed by "|": texts "a" and "b" give "a|b|", and none gives an empty
        // string.
        for (View x : views) sb.append(((TextView) x).getText()).append('|');
        return sb.toString();
    }

    private static void collectTexts(View v, List<View> into) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) into.add(v);
        // The inner views of a NumberPicker are not read.
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), into);
        }
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A picture of the screen (real pixels under native graphics). */
    public void shot(String file) throws Exception {
        View decor = current().getWindow().getDecorView();
        // Bitmap.createBitmap refuses a zero width or height, so an unlaid-out screen yields a 1×1
        // picture.
        Bitmap b = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Ends every screen, last first, so that EventBus and the screens let go. */
    public void close() {
        // Follows the same order as follow: only the top is paused and stopped first, and every
        // screen is then destroyed from the top down.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i).controller;
            if (i == stack.size() - 1) c.pause().stop();
            c.destroy();
        }
        stack.clear();
        // Clears recorded toasts, so toast() and screen() in the next test cannot report an
        // earlier test's toast.
        ShadowToast.reset();
    }

    public void print(PrintStream out) {
        // Prints the same dump screen() returns, which also marks the latest toast as seen.
        out.print(screen());
    }
}
