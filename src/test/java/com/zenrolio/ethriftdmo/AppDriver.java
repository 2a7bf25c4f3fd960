package com.zenrolio.ethriftdmo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.service.location.LocationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric as a device would: starts the stand-in backend, gives the device
 * a location and the location permission, opens the launcher activity of the manifest and lets the
 * main looper run in real time. Activities that the app starts are opened, finished ones closed
 * with their result handed back, and the location service that the app binds is bound.
 */
public final class AppDriver {

    private static final long TICK_MILLIS = 20;

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final Location location = new Location(LocationManager.GPS_PROVIDER);
    private long lastLocationMillis;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    private Bitmap photo;
    private final List<Intent> sentToOtherApps = new ArrayList<>();

    public AppDriver() {
        TestBackend.server();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A phone always has an Android id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f5e8a1c9b2d4e60");
        location.setLatitude(40.7128);
        location.setLongitude(-74.0060);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        Intent bind = new Intent(app, LocationService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, LocationService.class), service.get().onBind(bind));
        services.put(LocationService.class.getName(), service);
    }

    /** The intents that the app sent to other apps of the device (maps, share, camera, gallery, ...), oldest first. */
    public List<Intent> sentToOtherApps() {
        return sentToOtherApps;
    }

    /** From now on the camera and the gallery app answer a photo pick with this picture. */
    public AppDriver answerPhotoPicksWith(Bitmap picture) {
        photo = picture;
        return this;
    }

    /** Opens the launcher activity that the manifest names. */
    public AppDriver launch() {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return this;
    }

    /** Moves the device to latitude, longitude: the next location fixes come from there. */
    public AppDriver moveTo(double latitude, double longitude) {
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return this;
    }

    /** Turns the device: the current activity is rebuilt from its saved state, as the system does. */
    public AppDriver rotate() {
        activities.peek().recreate();
        return this;
    }

    public Activity current() {
        return activities.isEmpty() ? null : activities.peek().get();
    }

    /**
     * Runs the app until its screen has stood still for a second with no task due on the main
     * looper within the next few seconds, or until maxMillis have passed.
     */
    /** As settle, but when waitForDueTasks is false a screen that stands still for a second is enough. */
    public void settle(long maxMillis, boolean waitForDueTasks) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        String last = null;
        long stableSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            tick();
            String now = (current() == null ? "" : current().getClass().getName()) + visibleTexts();
            if (!now.equals(last)) {
                last = now;
                stableSince = System.currentTimeMillis();
            }
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            boolean nothingDue = next.isZero() || next.toMillis() - android.os.SystemClock.uptimeMillis() > 4000;
            if (System.currentTimeMillis() - stableSince >= 1000 && (nothingDue || !waitForDueTasks)) {
                return;
            }
        }
    }

    public void settle() throws InterruptedException {
        settle(20_000, true);
    }

    /** Runs the app as settle does until done holds or maxMillis have passed; returns whether it holds. */
    public boolean runUntil(BooleanSupplier done, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            tick();
        }
        return done.getAsBoolean();
    }

    private void tick() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK_MILLIS));
        Thread.sleep(TICK_MILLIS);
        if (System.currentTimeMillis() - lastLocationMillis > 1000) {
            lastLocationMillis = System.currentTimeMillis();
            location.setTime(lastLocationMillis);
            shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(new Location(location));
        }
        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null) {
            if (started.getComponent() == null || !started.getComponent().getPackageName().equals(app.getPackageName())) {
                sentToOtherApps.add(started);
                answerPhotoPick(started);
            } else {
                open(started);
            }
            started = shadowOf(app).getNextStartedActivity();
        }
        closeFinished();
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null) {
            start(service);
            service = shadowOf(app).getNextStartedService();
        }
    }

    /** Runs a service that the app started as the system does: one instance, onStartCommand for each start. */
    private void start(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            }
            services.get(name).withIntent(intent).startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The camera writes the picture where the app asked; the gallery hands back the picture's Uri. */
    private void answerPhotoPick(Intent intent) {
        boolean camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction());
        if (photo == null || !(camera || Intent.ACTION_PICK.equals(intent.getAction()))) {
            return;
        }
        Uri uri = camera ? (Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
                : Uri.fromFile(new File(app.getCacheDir(), "gallery-" + System.nanoTime() + ".jpg"));
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(current()).receiveResult(intent, Activity.RESULT_OK, camera ? null : new Intent().setData(uri));
    }

    private void open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!activities.isEmpty()) {
                activities.peek().pause();
            }
            activities.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void closeFinished() {
        boolean closed = false;
        List<ActivityController<? extends Activity>> open = new ArrayList<>(activities);
        for (ActivityController<? extends Activity> controller : open) {
            Activity activity = controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            activities.remove(controller);
            controller.pause().stop().destroy();
            Activity caller = current();
            if (caller != null && activities.peek() != null) {
                try {
                    shadowOf(caller).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // the caller did not start it for a result
                }
            }
            closed = true;
        }
        if (closed && current() != null) {
            activities.peek().resume();
        }
    }

    /** The texts that the person sees: the screen's, then an open dialog's. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        if (current() != null) {
            collect(current().getWindow().getDecorView(), texts);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** The texts shown in one view and its children. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString());
            } else if (view instanceof EditText && text.getHint() != null) {
                texts.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Saves what the screen shows, an open dialog drawn over it, as a PNG. */
    public File screenshot(File file) throws IOException {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
