/*
 * Tests drive the app through open, step and until, feed it pictures with addPicture and texts
 * with receiveSms, and read screens with shown and texts. The lists and maps below live as long as
 * one Phone.
 */
package com.galdavio.android.partjob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The host stand-in: starts the app as a phone does and plays the device's part under Robolectric.
 * It resolves the manifest's launcher, starts it, creates each service the app starts, runs the
 * main looper, follows every activity the app opens (stopping the one below it until it is on top
 * again) and prints each screen (class and visible texts), with the stand-in server running. Run it with the README's start command; -Dphone.seconds sets how long it watches.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Activity> shown = new ArrayList<Activity>();
    private final java.util.Map<Activity, Activity> callers = new java.util.HashMap<Activity, Activity>();
    private final java.util.Map<Intent, Integer> requestCodes = new java.util.IdentityHashMap<Intent, Integer>();
    private final java.util.Set<Activity> answered = new java.util.HashSet<Activity>();
    private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
    private final java.util.Set<Activity> covered = new java.util.HashSet<Activity>();
    private final java.util.Set<Object> asked = new java.util.HashSet<Object>();
    private final List<Intent> outside = new ArrayList<Intent>();
    private final List<Object[]> pictures = new ArrayList<Object[]>();

    @Test
    public void start() throws Exception {
        StandInServer.get();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, launcher.activityInfo.name);
        open(main);
        long end = System.currentTimeMillis() + Long.getLong("phone.seconds", 8) * 1000;
        while (System.currentTimeMillis() < end) {
            step();
            Thread.sleep(100);
        }
    }

    /**
     * One turn of the device: services the app started are created, queued work on the main
     * looper runs, and the next activity the app started comes up.
     */
    public void step() throws Exception {
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult;
        Activity anyActivity = top();
        while (anyActivity != null && (forResult = shadowOf(anyActivity).getNextStartedActivityForResult()) != null) {
            if (forResult.requestCode >= 0) {
                requestCodes.put(forResult.intent, forResult.requestCode);
            }
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction())) {
                takePicture(next);
            } else if (next.getComponent() == null || !app.getPackageName().equals(next.getComponent().getPackageName())) {
                outside.add(next);
                System.out.println("-> " + next.getAction() + " " + next.getData());
            } else {
                open(next);
            }
        }
        Activity asking = top();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = asking == null ? null : shadowOf(asking).getLastRequestedPermission();
        if (request != null && asked.add(request)) {
            grant(asking, request);
        }
        for (Activity activity : new ArrayList<Activity>(shown)) {
            Activity caller = callers.get(activity);
            Integer requestCode = requestCodes.get(activity.getIntent());
            if (activity.isFinishing() && answered.add(activity) && caller != null && !caller.isDestroyed() && requestCode != null) {
                answer(caller, requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
        }
        Activity back = top();
        if (back != null && covered.remove(back)) {
            controllers.get(back).restart().resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The user allows what the app asks for.
     */
    private void grant(Activity activity, org.robolectric.shadows.ShadowActivity.PermissionsRequest request) {
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Every result is 0, which is PackageManager.PERMISSION_GRANTED, so every request is
        // granted, whereas on a device the user may deny it.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * A finished screen's result reaches the screen that started it for one, under the request
     * code it was started with.
     */
    private static void answer(Activity caller, int requestCode, int resultCode, Intent data) {
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, caller, "onActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, resultCode),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, data));
    }

    /** The top screen, which started the next one. */
    private Activity top() {
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (!shown.get(i).isFinishing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * The camera app: writes a picture where the app asked and answers RESULT_OK.
     */
    private void takePicture(Intent capture) throws Exception {
        android.net.Uri output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(png(640, 480));
        }
        Integer requestCode = requestCodes.get(capture);
        if (requestCode != null) {
            answer(top(), requestCode, Activity.RESULT_OK, new Intent());
        }
    }

    /** A solid PNG picture of the given size. */
    public static byte[] png(int width, int height) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(new java.awt.Color(0x1E88E5));
        graphics.fillRect(0, 0, width, height);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * A picture saved on the device in the given folder, listed by the media store as the app's
     * picker queries it.
     */
    public java.io.File addPicture(String folder, String name, int width, int height) throws Exception {
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, name);
        java.nio.file.Files.write(file.toPath(), png(width, height));
        if (pictures.isEmpty()) {
            org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, new android.content.ContentProvider() {
                @Override
                public boolean onCreate() {
                    return true;
                }

                @Override
                public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
                    android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
                    for (int i = pictures.size() - 1; i >= 0; i--) {
                        Object[] row = pictures.get(i);
                        if ((Integer) row[1] >= 150 && (Integer) row[2] >= 150) {
                            cursor.addRow(row);
                        }
                    }
                    return cursor;
                }

                @Override
                public String getType(android.net.Uri uri) {
                    // Every URI is typed image/png here, whatever it points at.
                    return "image/png";
                }

                @Override
                public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
                    // Nothing is stored and null is returned, whereas MediaStore returns the new
                    // row's URI.
                    return null;
                }

                @Override
                public int delete(android.net.Uri uri, String selection, String[] args) {
                    return 0;
                }

                @Override
                public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
                    return 0;
                }
            });
            android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
            camera.activityInfo = new android.content.pm.ActivityInfo();
            camera.activityInfo.packageName = "com.android.camera";
            camera.activityInfo.name = "Camera";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        }
        pictures.add(new Object[] {file.getAbsolutePath(), width, height});
        return file;
    }

    /**
     * Plays the device until the condition holds (or ten seconds pass); returns whether it held.
     */
    public boolean until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall time, with step called at least once even if the condition already
        // holds.
        long end = System.currentTimeMillis() + 10000;
        do {
            step();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /**
     * The device receives a text message: an SMS_RECEIVED broadcast with one GSM deliver PDU
     * (UCS-2 text) from the sender.
     */
    public void receiveSms(String from, String text) throws Exception {
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(from.length());
        pdu.write(0x81);
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.write(new byte[] {0x62, 0x21, 0x61, 0x21, 0x30, 0x00, 0x23});
        byte[] body = text.getBytes("UTF-16BE");
        pdu.write(body.length);
        pdu.write(body);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        step();
    }

    /**
     * What the app handed to other apps (the dialer, SMS, settings), in order.
     */
    public List<Intent> outside() {
        return outside;
    }

    /**
     * The screens the app opened, in order.
     */
    public List<Activity> shown() {
        return shown;
    }

    public Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity caller = top();
        boolean cover = caller != null && covered.add(caller);
        if (cover) {
            controllers.get(caller).pause();
        }
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        Activity activity = controller.setup().get();
        controllers.put(activity, controller);
        if (cover) {
            controllers.get(caller).stop();
        }
        if (caller != null) {
            callers.put(activity, caller);
        }
        shown.add(activity);
        print(activity);
        return activity;
    }

    /** The texts the screen shows now. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    public static void print(Activity activity) {
        List<String> texts = texts(activity);
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : "") + ": " + texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
