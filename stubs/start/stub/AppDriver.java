// Drives the app under Robolectric the way a user would, for the start command and the tests:
// starts the Services.aspx stand-in, launches activities with their intents, waits for network
// replies, finds and clicks views and dialog entries, follows started activities and hands their
// results back, lists the texts on screen and takes screenshots.
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class AppDriver {
    private final ServicesServer server;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /** Starts a fresh stand-in, loaded from its seed data, and points the app's base URL at it. */
    public AppDriver() {
        try {
            server = new ServicesServer(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("zensanex.baseUrl", server.baseUrl());
    }

    public ServicesServer server() {
        return server;
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        stack.push(controller);
        settle();
        return controller.get();
    }

    public Activity current() {
        return stack.peek().get();
    }

    private boolean networkBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return server.busy();
    }

    /** Runs the main thread until no call is in flight and nothing is queued for a short while. */
    public void settle() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 8 && System.currentTimeMillis() < end) {
            // Runs what is due, and lets the device clock move on as time passes, for frames and
            // delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            quiet = networkBusy() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The dialog on top, if one is showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void collect(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** On screen, or in a scrolling screen that is: a user reaches it by scrolling. */
    private static boolean onScreen(View view) {
        if (view.getGlobalVisibleRect(new Rect())) {
            return true;
        }
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof ScrollView) {
                return ((View) parent).getGlobalVisibleRect(new Rect());
            }
        }
        return false;
    }

    /**
     * The visible views of the dialog on top, then of the current screen; those on screen come
     * first, then those scrolled or paged out of sight.
     */
    public List<View> views() {
        List<View> views = new ArrayList<>();
        if (dialog() != null) {
            collect(dialog().getWindow().getDecorView(), views);
        }
        collect(current().getWindow().getDecorView(), views);
        List<View> shown = new ArrayList<>(), hidden = new ArrayList<>();
        for (View view : views) {
            (onScreen(view) ? shown : hidden).add(view);
        }
        shown.addAll(hidden);
        return shown;
    }

    /**
     * A visible view whose text or id name is the key, dialogs first; "key#N" is the N-th such
     * view, counting from 0, as in a list's rows.
     */
    public View find(String key) {
        int skip = key.matches(".*#\\d+") ? Integer.parseInt(key.substring(key.lastIndexOf('#') + 1)) : 0;
        String name = key.matches(".*#\\d+") ? key.substring(0, key.lastIndexOf('#')) : key;
        for (View view : views()) {
            boolean text = view instanceof TextView && name.equals(((TextView) view).getText().toString());
            boolean id = view.getId() > 0 && view.getId() >>> 24 == 0x7f && name.equals(view.getResources().getResourceEntryName(view.getId()));
            if ((text || id) && skip-- == 0) {
                return view;
            }
        }
        throw new AssertionError("Nothing shows " + key + " in " + texts());
    }

    /** Clicks a view, or the list entry that holds it; a view that is not enabled takes no click (false). */
    public boolean click(String key) {
        View view = find(key);
        if (!view.isEnabled()) {
            return false;
        }
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        afterStep();
        return true;
    }

    /** Scrolls a list so that its row N shows. */
    public void scroll(String key, int position) {
        View list = find(key);
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(position);
        } else {
            ((AdapterView<?>) list).setSelection(position);
        }
        settle();
    }

    /** Types into a field as the keyboard does, replacing its text; typing clears the error it shows. */
    public void type(String key, String text) {
        EditText field = (EditText) find(key);
        field.requestFocus();
        InputConnection input = field.onCreateInputConnection(new EditorInfo());
        input.setSelection(0, field.length());
        input.commitText(text, 1);
        settle();
    }

    /** Draws a stroke on the signature pad inside the layout with that id. */
    public void sign(String layout) {
        drag(((ViewGroup) find(layout)).getChildAt(0), 20, 140);
    }

    /**
     * Pulls a SwipeRefreshLayout down with a finger, as to refresh a list. Its spinner then
     * tells it that its animation ended, which Robolectric's animations never tell a view.
     */
    public void swipe(String key) {
        ViewGroup view = (ViewGroup) find(key);
        drag(view, 10, 1000);
        ReflectionHelpers.callInstanceMethod(view.getChildAt(view.getChildCount() - 1), "onAnimationEnd");
        settle();
    }

    private void drag(View view, int from, int to) {
        long now = SystemClock.uptimeMillis();
        for (int[] point : new int[][]{{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, (from + to) / 2}, {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, point[0], point[1], point[1] / 2f, 0));
        }
        settle();
    }

    /** Starts the activity that the current one asked for, as Android would. */
    public Activity follow() {
        Intent intent = shadowOf(current()).peekNextStartedActivityForResult().intent;
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers yes to a permission request that the app started, as the system's dialog does. */
    public void answerPermissions(Intent asked) {
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(current()).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        afterStep();
    }

    /** Hands a finished activity's result back to the one that started it. */
    public void afterStep() {
        settle();
        while (stack.size() > 1 && current().isFinishing()) {
            ShadowActivity finished = shadowOf(stack.pop().get());
            Activity caller = current();
            ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
            if (request != null) {
                shadowOf(caller).receiveResult(request.intent, finished.getResultCode(), finished.getResultIntent());
            }
            settle();
        }
    }

    /** The texts on screen, with the errors that fields show: the dialog on top, then the screen. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View view : views()) {
            if (view instanceof TextView && onScreen(view)) {
                if (((TextView) view).getText().length() > 0) {
                    texts.add(((TextView) view).getText().toString());
                }
                if (((TextView) view).getError() != null) {
                    texts.add("error: " + ((TextView) view).getError());
                }
            }
        }
        return texts;
    }

    /** Draws the screen, with the dialog on top centred over it, into a PNG file. */
    public void screenshot(File file) throws IOException {
        View screen = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        if (dialog() != null) {
            View top = dialog().getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
