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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host of the start command (start.sh runs it; the test run doesn't): Robolectric has already
 * created the Application that the manifest names; this opens the launcher Activity (or the
 * component it is given, with the deep link if one is given), plays the user's actions and prints what the screen shows.
 * System properties: start.component (Activity class), start.data (a deep link), start.extras
 * (k=v,k=v), start.actions (click:ID;type:ID=TEXT;back;wait:MS, ID = a view's id name; push:JSON, MiPush's
 * pass-through message; notification, a tap on the latest one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class StartLauncher {
    /**
     * The device's part at process start: the app runs in its own process (named after its
     * package) with a native library folder, ARouter finds the route tables a dex scan would, from
     * its cache, and binding the chat service reaches the service.
     */
    @Implements(com.facebook.stetho.common.ProcessUtil.class)
    public static class DeviceProcess {
        @Implementation
        public static String getProcessName() {
            android.content.Context app = RuntimeEnvironment.getApplication();
            app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
            Set<String> tables = new HashSet<>();
            String[] names = new File("target/classes/com/alibaba/android/arouter/routes").list();
            for (int i = 0; names != null && i < names.length; i++) {
                if (names[i].endsWith(".class") && !names[i].contains("$1")) {
                    tables.add("com.alibaba.android.arouter.routes." + names[i].replace(".class", ""));
                }
            }
            app.getSharedPreferences("SP_AROUTER_CACHE", 0).edit().putStringSet("ROUTER_MAP", tables)
                    .putString("LAST_VERSION_NAME", "1.0").putInt("LAST_VERSION_CODE", 1).commit();
            if (bound != app) {
                bound = app;
                // ARouter keeps the first Application a JVM gives it; on a device each process starts afresh
                try {
                    for (String c : new String[] {"launcher.ARouter", "launcher._ARouter"}) {
                        java.lang.reflect.Field hasInit = Class.forName("com.alibaba.android.arouter." + c).getDeclaredField("hasInit");
                        hasInit.setAccessible(true);
                        hasInit.setBoolean(null, false);
                    }
                    java.lang.reflect.Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
                    clear.setAccessible(true);
                    clear.invoke(null);
                    // so do the app's singletons: they forget the stores of the last Application
                    for (String f : new String[] {"storage", "dataCache"}) {
                        java.lang.reflect.Field field = com.calravo.taodada.NetworkManager.class.getDeclaredField(f);
                        field.setAccessible(true);
                        field.set(com.calravo.taodada.NetworkManager.getInstance(), null);
                    }
                    java.lang.reflect.Field signer = com.priletor.basebusiness.repository.ApiSigner.class.getDeclaredField("storage");
                    signer.setAccessible(true);
                    signer.set(null, null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                android.app.Service chat = Robolectric.setupService(com.calravo.imlib.core.service.IMChatService.class);
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                        new ComponentName(app, com.calravo.imlib.core.service.IMChatService.class),
                        chat.onBind(new Intent(app, com.calravo.imlib.core.service.IMChatService.class)));
            }
            return app.getPackageName();
        }

        private static Object bound;
    }

    private Activity current;

    @Test
    public void start() {
        String component = System.getProperty("start.component", "");
        String data = System.getProperty("start.data", "");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        if (!component.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(pkg, component));
        }
        if (!data.isEmpty()) {
            // A deep link goes to the launcher (or the given component), which reads it.
            resolve(intent);
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(data));
        }
        // The user allows what the app asks for.
        try {
            String[] asked = RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(pkg, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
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

    private static void resolve(Intent intent) {
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            if (!found.isEmpty()) {
                intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
            }
        }
    }

    private void open(Intent intent) {
        resolve(intent);
        if (intent.getComponent() == null) {
            System.out.println("[start] no activity answers " + intent);
            return;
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
            // the user's wait is real time too: answers from the servers arrive meanwhile
            try {
                Thread.sleep(Long.parseLong(arg));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper(Long.parseLong(arg), java.util.concurrent.TimeUnit.MILLISECONDS);
        } else if (action.startsWith("push:")) {
            // MiPush's part: a pass-through message reaches the app's receiver
            com.xiaomi.mipush.sdk.MiPushMessage message = new com.xiaomi.mipush.sdk.MiPushMessage();
            message.setContent(arg);
            int before = notifications().size();
            new com.calravo.taodada.MiPushMessageReceiver().a(current, message);
            ShadowLooper.idleMainLooper();
            for (android.app.Notification n : notifications().subList(before, notifications().size())) {
                System.out.println("[start] notification " + n.extras.get("android.title") + ": " + n.extras.get("android.text"));
            }
        } else if (action.equals("notification")) {
            // the user taps the latest notification; its page opens through ARouter's worker thread
            try {
                notifications().get(notifications().size() - 1).contentIntent.send();
                ShadowLooper.idleMainLooper();
                Thread.sleep(500);
            } catch (Exception e) {
                System.out.println("[start] no notification to tap: " + e);
            }
        }
        settle();
    }

    private static List<android.app.Notification> notifications() {
        return shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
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
