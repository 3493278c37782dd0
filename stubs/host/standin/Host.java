// The host's part, which Robolectric stands in for: it starts MainActivity, opens a screen through
// the app's own options menu, lets loading finish (AsyncTasks and Volley deliver on the main
// looper), reads a screen's text as a user sees it, and taps a row or link.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ex.codeden.FootballApp.MainActivity;
import com.ex.codeden.FootballApp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class Host {

    /** Starts the app as its launcher does and waits for the first screen to load. */
    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity);
        return activity;
    }

    /** Opens a screen by its menu title; a league screen as "League/Item" (menu title "League Item"). */
    public static void open(Activity activity, String screen) {
        choose(activity, screen);
        settle(activity);
    }

    /** Picks a screen from the menu as open does, but leaves loading to run on. */
    public static void choose(Activity activity, String screen) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        String[] path = screen.split("/");
        MenuItem item = find(menu, path[0]);
        if (path.length > 1) {
            item = find(item.getSubMenu(), path[0] + " " + path[1]);
        }
        activity.onOptionsItemSelected(item);
    }

    private static MenuItem find(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        throw new IllegalArgumentException("No menu item " + title);
    }

    /** Runs the main looper until no task is running, no progress bar shows and nothing is queued. */
    public static void settle(Activity activity) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 30000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
                    || views(activity.getWindow().getDecorView()).stream()
                            .anyMatch(view -> view instanceof ProgressBar && view.isShown());
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The screen as a user reads it: toolbar title, then each visible text a line, and every list row a line. */
    public static List<String> screen(Activity activity) {
        List<String> lines = new ArrayList<>();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        lines.add(String.valueOf(toolbar.getTitle()).trim());
        collect(activity.findViewById(android.R.id.content), toolbar, lines);
        if (ShadowToast.getLatestToast() != null) {
            lines.add("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        return lines;
    }

    private static void collect(View view, View skip, List<String> lines) {
        if (view == skip || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim().replaceAll("\\s*\\n\\s*", " | ");
            if (!text.isEmpty()) {
                lines.add(text);
            }
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                List<String> row = new ArrayList<>();
                collect(list.getAdapter().getView(i, null, list), skip, row);
                lines.add(String.join("  ", row));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), skip, lines);
            }
        }
    }

    /**
     * Taps row n (from 1) of the screen's list, or else its n-th tappable text, and returns what
     * that opened: the started activity's screen, or the Intent's action and URI.
     */
    public static List<String> tap(Activity activity, int n) {
        List<View> views = views(activity.findViewById(android.R.id.content));
        AdapterView<?> list = (AdapterView<?>) views.stream().filter(view -> view instanceof AdapterView)
                .findFirst().orElse(null);
        if (list != null) {
            list.performItemClick(list.getAdapter().getView(n - 1, null, list), n - 1, list.getItemIdAtPosition(n - 1));
        } else {
            views.stream().filter(view -> view instanceof TextView && view.hasOnClickListeners())
                    .skip(n - 1).findFirst().get().performClick();
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        List<String> lines = new ArrayList<>();
        if (intent == null) {
            lines.add("Nothing opened");
        } else if (intent.getComponent() != null) {
            try {
                Class<? extends Activity> opened = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity detail = Robolectric.buildActivity(opened, intent).setup().get();
                settle(detail);
                lines.addAll(screen(detail));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        } else {
            lines.add("Intent: " + intent.getAction() + " " + intent.getData());
        }
        return lines;
    }

    /** The view and everything under it, depth first. */
    private static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }
}
