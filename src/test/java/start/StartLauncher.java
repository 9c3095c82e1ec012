package start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host of the start command (start.sh runs it; the test run doesn't): Robolectric has already
 * created the Application that the manifest names; this opens the launcher Activity (or the
 * component / deep link it is given), plays the user's actions and prints what the screen shows.
 * System properties: start.component (Activity class), start.data (a deep link), start.extras
 * (k=v,k=v), start.actions (click:ID;type:ID=TEXT;back;wait:MS, ID = a view's id name).
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {
    private Activity current;

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String component = System.getProperty("start.component", "");
        String data = System.getProperty("start.data", "");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (!component.isEmpty()) {
            intent.setComponent(new ComponentName(pkg, component));
        } else if (!data.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data)).setPackage(pkg);
        } else {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        }
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        open(intent);
        for (String action : System.getProperty("start.actions", "").split(";")) {
            if (!action.trim().isEmpty()) {
                act(action.trim());
            }
        }
    }

    private void open(Intent intent) {
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                System.out.println("[start] no activity answers " + intent);
                return;
            }
            intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        }
        System.out.println("[start] activity " + intent.getComponent().getClassName());
        try {
            current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            System.out.println("[start] not built: " + e.getMessage());
            return;
        }
        settle();
    }

    private void act(String action) {
        System.out.println("[start] action " + action);
        if (current == null) {
            return;
        }
        String arg = action.contains(":") ? action.substring(action.indexOf(':') + 1) : "";
        if (action.startsWith("click:")) {
            View view = find(arg);
            if (view != null) {
                view.performClick();
            }
        } else if (action.startsWith("type:")) {
            View view = find(arg.substring(0, arg.indexOf('=')));
            if (view instanceof TextView) {
                ((TextView) view).setText(arg.substring(arg.indexOf('=') + 1));
            }
        } else if (action.equals("back")) {
            current.onBackPressed();
        } else if (action.startsWith("wait:")) {
            ShadowLooper.idleMainLooper(Long.parseLong(arg), java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        settle();
    }

    private View find(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View view = id == 0 ? null : current.findViewById(id);
        if (view == null) {
            System.out.println("[start] no view " + idName);
        }
        return view;
    }

    /** Lets the main thread run, then follows a started activity and prints the screen. */
    private void settle() {
        ShadowLooper.idleMainLooper(Duration.ofMillis(500).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null && current != null) {
            next = shadowOf(current).getNextStartedActivity();
        }
        if (next != null && next.getComponent() != null) {
            System.out.println("[start] started " + next.getComponent().getClassName());
            open(next);
            return;
        }
        if (current != null && current.isFinishing()) {
            System.out.println("[start] finished " + current.getClass().getName());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[start] toast " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        if (current != null) {
            print(current.getWindow().getDecorView());
        }
    }

    private void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[screen] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
