package start;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host of the start command (start.sh runs it; the test run doesn't): Robolectric has already
 * created the Application that the manifest names; this opens the launcher Activity (or the
 * component it is given, with the deep link if one is given), plays the user's actions and prints what the screen shows.
 * System properties: start.component (Activity class), start.data (a deep link), start.extras
 * (k=v,k=v), start.permissions (denied: not granted at start), start.actions
 * (click:ID;type:ID=TEXT;back;wait:MS;grant, ID = a view's id name, in the showing dialog if any;
 * push:JSON, MiPush's pass-through message; notification, a tap on the newest one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartLauncher.DeviceProcess.class, StartLauncher.DeviceDownloads.class},
        instrumentedPackages = "com.facebook.stetho.common")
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
                    // and EventBus's default bus: its main-thread poster would wait for ever on a post the last looper reset dropped
                    java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
                    bus.setAccessible(true);
                    bus.set(null, null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                services.clear();
                ServiceController<? extends Service> running = Robolectric.buildService(com.calravo.imlib.core.service.IMChatService.class).create();
                services.put(com.calravo.imlib.core.service.IMChatService.class.getName(), running);
                android.app.Service chat = running.get();
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                        new ComponentName(app, com.calravo.imlib.core.service.IMChatService.class),
                        chat.onBind(new Intent(app, com.calravo.imlib.core.service.IMChatService.class)));
            }
            return app.getPackageName();
        }

        private static Object bound;
        private static int startId;
        private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

        /**
         * The system's part for the services the app started since the last call: each is created
         * once, as in its process, and handed every start command in turn. Returns their names.
         */
        public static List<String> runStartedServices() throws ClassNotFoundException {
            List<String> started = new ArrayList<>();
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                String name = intent.getComponent().getClassName();
                ServiceController<? extends Service> service = services.get(name);
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    services.put(name, service);
                }
                service.withIntent(intent).startCommand(0, ++startId);
                started.add(name);
            }
            return started;
        }
    }

    /**
     * The system's download provider: an enqueued file is fetched (with the request's headers) into
     * its destination on a thread of its own, the server's media type kept when the request named
     * none, then its row turns successful (or failed) and ACTION_DOWNLOAD_COMPLETE goes to
     * the app; its rows answer the columns the app reads (file name, media type, sizes).
     */
    @Implements(DownloadManager.class)
    public static class DeviceDownloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            final long id = super.enqueue(request);
            final ShadowDownloadManager.ShadowRequest row = shadowOf(request);
            final android.app.Application app = RuntimeEnvironment.getApplication();
            new Thread(() -> {
                int status = DownloadManager.STATUS_FAILED;
                try {
                    java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new URL(row.getUri().toString()).openConnection();
                    for (android.util.Pair<String, String> header : row.getRequestHeaders()) {
                        connection.addRequestProperty(header.first, header.second);
                    }
                    InputStream in = connection.getInputStream();
                    if (row.getMimeType() == null) {
                        request.setMimeType(connection.getContentType());
                    }
                    File file = new File(row.getDestination().getPath());
                    file.getParentFile().mkdirs();
                    row.setTotalSize(Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING));
                    in.close();
                    row.setBytesSoFar(row.getTotalSize());
                    status = DownloadManager.STATUS_SUCCESSFUL;
                    System.out.println("[start] downloaded " + row.getUri() + " to " + file);
                } catch (IOException | RuntimeException e) {
                    System.out.println("[start] download failed " + row.getUri() + ": " + e);
                }
                final int done = status;
                new Handler(Looper.getMainLooper()).post(() -> {
                    row.setStatus(done);
                    app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                            .setPackage(app.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
                });
            }, "download-" + id).start();
            return id;
        }

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            Cursor found = super.query(query);
            MatrixCursor rows = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                    DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI,
                    DownloadManager.COLUMN_LOCAL_FILENAME, DownloadManager.COLUMN_MEDIA_TYPE, DownloadManager.COLUMN_TITLE,
                    DownloadManager.COLUMN_DESCRIPTION, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR});
            while (found.moveToNext()) {
                ShadowDownloadManager.ShadowRequest row = shadowOf(getRequest(found.getLong(found.getColumnIndex(DownloadManager.COLUMN_ID))));
                Uri local = row.getDestination();
                rows.addRow(new Object[] {row.getId(), row.getStatus(),
                        row.getStatus() == DownloadManager.STATUS_FAILED ? DownloadManager.ERROR_UNKNOWN : 0,
                        text(row.getUri()), text(local), local == null ? null : local.getPath(), text(row.getMimeType()),
                        text(row.getTitle()), text(row.getDescription()), row.getTotalSize(), row.getBytesSoFar()});
            }
            found.close();
            return rows;
        }

        private static String text(Object value) {
            return value == null ? null : value.toString();
        }
    }

    private Activity current;
    private ActivityController<? extends Activity> controller;
    /** True while another app's screen (settings, installer) is in front of current. */
    private boolean away;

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
        // The user allows what the app asks for (unless start.permissions=denied: then on "grant").
        if (!System.getProperty("start.permissions", "").equals("denied")) {
            grant();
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

    private static void grant() {
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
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
            controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup();
            current = controller.get();
            away = false;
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
        } else if (action.equals("grant")) {
            grant();
        } else if (action.equals("back") && away) {
            // back from the other app's screen: the app's screen comes to the front again
            controller.restart().start().resume();
            away = false;
        } else if (action.equals("back") && dialog() != null) {
            dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (action.equals("back")) {
            current.onBackPressed();
        } else if (action.startsWith("wait:")) {
            run(Long.parseLong(arg));
        } else if (action.startsWith("push:")) {
            // MiPush's part: a pass-through message reaches the app's receiver
            com.xiaomi.mipush.sdk.MiPushMessage message = new com.xiaomi.mipush.sdk.MiPushMessage();
            message.setContent(arg);
            int before = notifications().size();
            new com.calravo.taodada.MiPushMessageReceiver().onReceivePassThroughMessage(current, message);
            ShadowLooper.idleMainLooper();
            for (android.app.Notification n : notifications().subList(before, notifications().size())) {
                System.out.println("[start] notification " + n.extras.get("android.title") + ": " + n.extras.get("android.text"));
            }
        } else if (action.equals("notification")) {
            // the user taps the newest notification (by its post time); its page opens through ARouter's worker thread
            try {
                android.service.notification.StatusBarNotification newest = null;
                for (android.service.notification.StatusBarNotification n : ((android.app.NotificationManager) RuntimeEnvironment
                        .getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
                    if (newest == null || n.getPostTime() >= newest.getPostTime()) {
                        newest = n;
                    }
                }
                newest.getNotification().contentIntent.send();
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
        if (id == 0) {
            id = current.getResources().getIdentifier(idName, "id", "android");
        }
        View root = dialog() != null ? dialog().getWindow().getDecorView() : current.getWindow().getDecorView();
        View view = id == 0 ? null : root.findViewById(id);
        if (view == null) {
            System.out.println("[start] no view " + idName);
        }
        return view;
    }

    /** Lets the main thread run, then follows a started activity and prints the screen. */
    private void settle() {
        run(500);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null && current != null) {
            next = shadowOf(current).getNextStartedActivity();
        }
        if (next != null && next.getComponent() == null) {
            System.out.println("[start] started " + next);
            if (current != null && !away) {
                controller.pause().stop();
                away = true;
            }
        } else if (next != null) {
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
        if (dialog() != null) {
            System.out.println("[start] dialog");
            print(dialog().getWindow().getDecorView());
        }
    }

    /** The dialog showing over the screen, if any. */
    private static android.app.Dialog dialog() {
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Lets the main thread run for ms of real time while the device runs the started services. */
    private static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
                for (String service : DeviceProcess.runStartedServices()) {
                    System.out.println("[start] service " + service);
                }
            } catch (InterruptedException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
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
