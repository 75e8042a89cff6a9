/*
 * Runs the Robolectric test class Run through JUnit, which reads the calls file and handles it
 * line by line. Each non-blank line not starting with # is echoed and dispatched by its first word
 * to JsHost or a helper here. After each line comes a report of log lines, toasts, dialogs,
 * notifications and activities that are new since the last one. The process exits with 1 when the
 * run has any failure.
 */
package com.talnedex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.content.ClipData;
import android.view.View;

import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The start: boots the app under Robolectric (Android creates MainApplication, then MainActivity),
 * then plays a calls file through JsHost, printing each result and event on a line of its own.
 * Usage: Start CALLS_FILE. The format is in the README.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        // Run reads the calls file path from this property, since JUnit builds Run itself and
        // passes it no arguments.
        System.setProperty("calls", args[0]);
        // The app's ad-position server can't be had: its stand-in serves this file on 127.0.0.1.
        String adConfig = System.getProperty("talnedex.adConfigFile");
        if (adConfig != null && System.getProperty("talnedex.adConfigUrl") == null) {
            System.setProperty("talnedex.adConfigUrl", new standin.AdConfigServer(new java.io.File(adConfig), false).start(0).url());
        }
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        private final PrintStream out = System.out;
        private JsHost host;
        private int toasts;
        private int initLogs;
        private android.app.Dialog dialog;
        private final Map<Integer, android.app.Notification> notifications = new java.util.HashMap<>();

        @Test
        public void play() throws Exception {
            List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8);
            out.println("started " + org.robolectric.RuntimeEnvironment.getApplication().getClass().getName());
            host = JsHost.start(out);
            out.println("started " + host.main.get().getClass().getName());
            out.println("modules: " + String.join(", ", host.moduleNames()));
            out.println("view managers: " + String.join(", ", host.viewManagerNames()));
            report();
            for (String line : lines) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                out.println("> " + line);
                try {
                    play(line);
                } catch (Throwable e) {
                    // Unwraps a reflective call's InvocationTargetException so the method's own
                    // exception is printed; any error is printed and the loop goes on to the next
                    // line.
                    out.println("error: " + (e.getCause() != null && e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e));
                }
                report();
            }
            out.println("end of " + System.getProperty("calls"));
        }

        private void play(String line) throws Exception {
            String[] parts = line.split("\\s+", 2);
            String word = parts[0];
            String rest = parts.length > 1 ? parts[1] : "";
            List<Object> args = parseArgs(rest);
            switch (word) {
                case "view": {
                    View view = host.view(args.get(0).toString(), args.size() > 1 ? asMap(args.get(1)) : null);
                    out.print(JsHost.tree(view));
                    break;
                }
                case "start": {
                    String name = args.get(0).toString();
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name.startsWith(".") ? "com.talnedex" + name : name);
                    ActivityController<? extends Activity> controller = host.startActivity(cls, args.size() > 1 ? asMap(args.get(1)) : null);
                    Activity activity = controller.get();
                    out.println("started " + cls.getName() + (activity.isFinishing() ? " (finished)" : ""));
                    if (!activity.isFinishing() && activity.getWindow() != null) {
                        out.print(JsHost.tree(activity.getWindow().getDecorView().findViewById(android.R.id.content)));
                    }
                    break;
                }
                case "answer":
                    answer(rest);
                    break;
                case "install":
                    install(asMap(args.get(0)));
                    break;
                case "widget":
                    widget(rest.trim());
                    break;
                case "allow":
                case "deny": {
                    String[] permissions = host.answerPermissions(word.equals("allow"));
                    out.println(permissions == null ? "no permission request waits" : word + " " + String.join(", ", permissions));
                    break;
                }
                case "click": {
                    String[] target = rest.trim().split("\\s+");
                    int index = target.length > 1 ? Integer.parseInt(target[1]) : 0;
                    out.println(host.click(target[0], index) ? "clicked " + rest.trim() : "no view " + rest.trim());
                    break;
                }
                case "image": {
                    String[] spec = rest.trim().split("\\s+");
                    String[] size = spec[1].split("x");
                    Uri uri = host.image(spec[0], Integer.parseInt(size[0]), Integer.parseInt(size[1]));
                    out.println("image " + uri + " " + spec[0] + " " + spec[1]);
                    break;
                }
                case "serve":
                    serve(Integer.parseInt(rest.trim()));
                    break;
                case "constants":
                    out.println(JsHost.json(((com.facebook.react.bridge.BaseJavaModule) host.module(args.get(0).toString())).getConstants()));
                    break;
                case "wait":
                    host.waitFor(Long.parseLong(rest.trim()));
                    break;
                default: {
                    // Any other word is a module call split at its last dot: "Store.save" calls
                    // save on module Store.
                    int dot = word.lastIndexOf('.');
                    JsHost.Reply reply = host.call(word.substring(0, dot), word.substring(dot + 1), args.toArray());
                    if (!reply.settled) {
                        out.println(reply.label + " -> pending");
                    }
                }
            }
        }

        /** Answers the newest activity started for a result, as the other app or the user would. */
        private void answer(String rest) throws Exception {
            String[] parts = rest.trim().split("\\s+", 2);
            int code = parts[0].equalsIgnoreCase("OK") ? Activity.RESULT_OK
                    : parts[0].equalsIgnoreCase("CANCELED") ? Activity.RESULT_CANCELED : Integer.parseInt(parts[0]);
            List<Object> json = parseArgs(parts.length > 1 ? parts[1] : "");
            Map<String, Object> spec = json.isEmpty() ? null : asMap(json.get(0));
            Intent data = null;
            if (spec != null) {
                data = new Intent();
                if (spec.get("data") != null) {
                    data.setData(Uri.parse(spec.get("data").toString()));
                }
                if (spec.get("clip") instanceof List) {
                    ClipData clip = null;
                    for (Object uri : (List<?>) spec.get("clip")) {
                        ClipData.Item item = new ClipData.Item(Uri.parse(uri.toString()));
                        if (clip == null) {
                            clip = new ClipData("images", new String[]{"image/*"}, item);
                        } else {
                            clip.addItem(item);
                        }
                    }
                    data.setClipData(clip);
                }
                if (spec.get("extras") != null) {
                    data.putExtras(JsHost.toBundle(asMap(spec.get("extras"))));
                }
            }
            Intent started = host.answer(code, data);
            out.println(started != null ? "answered " + started + " with " + code : "nothing waits for a result");
        }

        /** Installs another app with one activity that takes {"action", "type"}, as if the user had it. */
        private void install(Map<String, Object> spec) {
            String pkg = spec.get("package").toString();
            ApplicationInfo app = new ApplicationInfo();
            app.packageName = pkg;
            app.nonLocalizedLabel = spec.containsKey("label") ? spec.get("label").toString() : pkg;
            ActivityInfo activity = new ActivityInfo();
            activity.packageName = pkg;
            activity.name = spec.get("activity").toString();
            activity.applicationInfo = app;
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = app;
            ShadowPackageManager shadow = shadowOf(host.application.getPackageManager());
            shadow.installPackage(info);
            shadow.addOrUpdateActivity(activity);
            IntentFilter filter = new IntentFilter(spec.containsKey("action") ? spec.get("action").toString() : Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            if (spec.containsKey("type")) {
                try {
                    filter.addDataType(spec.get("type").toString());
                } catch (IntentFilter.MalformedMimeTypeException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            shadow.addIntentFilterForActivity(new ComponentName(pkg, activity.name), filter);
            out.println("installed " + pkg + "/" + activity.name);
        }

        /**
         * Updates every home-screen widget the manifest declares, as the launcher does, and prints
         * its views; "widget show" only prints them, "widget click" taps each widget.
         */
        private void widget(String what) throws Exception {
            android.app.Application app = host.application;
            AppWidgetManager manager = AppWidgetManager.getInstance(app);
            ShadowAppWidgetManager shadow = shadowOf(manager);
            Intent query = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
            for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(query, PackageManager.GET_META_DATA)) {
                ComponentName component = new ComponentName(app, info.activityInfo.name);
                int[] ids = manager.getAppWidgetIds(component);
                // With "show" or "click" no update is sent, so only widgets already made by an
                // earlier plain "widget" line are printed.
                if (!what.isEmpty()) {
                    for (int id : ids) {
                        if (what.equals("click")) {
                            shadow.getViewFor(id).performClick();
                        }
                        out.println("widget " + id + " (" + info.activityInfo.name + "):" + (what.equals("click") ? " clicked" : ""));
                        out.print(JsHost.tree(shadow.getViewFor(id)));
                    }
                    continue;
                }
                // With no widget yet, one is created from the provider's initialLayout; otherwise
                // an update broadcast goes to the existing ids.
                if (ids.length == 0) {
                    @SuppressWarnings("unchecked")
                    Class<? extends AppWidgetProvider> cls = (Class<? extends AppWidgetProvider>) Class.forName(info.activityInfo.name);
                    ids = shadow.createWidgets(cls, initialLayout(info.activityInfo), 1);
                } else {
                    Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component);
                    update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    app.sendBroadcast(update);
                }
                host.idle();
                for (int id : ids) {
                    out.println("widget " + id + " (" + info.activityInfo.name + "):");
                    out.print(JsHost.tree(shadow.getViewFor(id)));
                }
            }
        }

        /**
         * Scans the provider's meta-data XML for the first appwidget-provider tag and returns its
         * android:initialLayout resource, or 0 when there is none.
         */
        private int initialLayout(ActivityInfo info) throws Exception {
            XmlResourceParser parser = info.loadXmlMetaData(host.application.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
            while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlResourceParser.START_TAG && "appwidget-provider".equals(parser.getName())) {
                    return parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
                }
            }
            return 0;
        }

        /** Prints the toasts shown and the activities started since the last command. */
        private void report() {
            host.idle();
            // what SDKInitializer logs: each initialiser it runs, in order
            List<org.robolectric.shadows.ShadowLog.LogItem> logs = org.robolectric.shadows.ShadowLog.getLogsForTag("SDKInitializer");
            // initLogs counts the lines already printed, so only new SDKInitializer lines show;
            // min guards against a log list shorter than that count.
            for (org.robolectric.shadows.ShadowLog.LogItem item : logs.subList(Math.min(initLogs, logs.size()), logs.size())) {
                out.println("log SDKInitializer: " + item.msg);
            }
            initLogs = logs.size();
            int shown = ShadowToast.shownToastCount();
            // Only the latest toast's text is printed, even when several were shown since the last
            // report.
            if (shown > toasts) {
                out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
                toasts = shown;
            }
            android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (latest != null && latest != dialog && latest.isShowing()) {
                dialog = latest;
                out.println("dialog shown:");
                out.print(JsHost.tree(latest.getWindow().getDecorView().findViewById(android.R.id.content)));
            }
            notifications();
            int known = host.activities.size();
            for (Intent started : host.launchStarted()) {
                out.println("activity started: " + started + (started.getExtras() != null ? " extras " + JsHost.json(bundleMap(started.getExtras())) : ""));
            }
            // the screens launched for them that are still showing
            for (ActivityController<? extends Activity> launched : host.activities.subList(known, host.activities.size())) {
                Activity activity = launched.get();
                if (!activity.isFinishing() && activity.getWindow() != null) {
                    out.println("showing " + activity.getClass().getName() + ":");
                    out.print(JsHost.tree(activity.getWindow().getDecorView().findViewById(android.R.id.content)));
                }
            }
        }

        /** Prints the notifications posted (with their custom view) and removed since the last command. */
        private void notifications() {
            android.app.NotificationManager manager = host.application.getSystemService(android.app.NotificationManager.class);
            Map<Integer, android.app.Notification> now = new java.util.HashMap<>();
            for (android.service.notification.StatusBarNotification posted : manager.getActiveNotifications()) {
                now.put(posted.getId(), posted.getNotification());
            }
            for (Map.Entry<Integer, android.app.Notification> e : now.entrySet()) {
                // Compares by reference: a repost under the same id with a new Notification object
                // prints again.
                if (notifications.get(e.getKey()) != e.getValue()) {
                    android.app.Notification n = e.getValue();
                    out.println("notification " + e.getKey() + " posted (channel " + n.getChannelId() + ")");
                    if (n.contentView != null) {
                        out.print(JsHost.tree(n.contentView.apply(host.application, null)));
                    }
                }
            }
            for (Integer id : notifications.keySet()) {
                if (!now.containsKey(id)) {
                    out.println("notification " + id + " removed");
                }
            }
            notifications.clear();
            notifications.putAll(now);
        }

        /** Serves the run's image files (Pictures) on http://127.0.0.1:PORT/NAME, as a server the app names would. */
        private void serve(int port) throws Exception {
            java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
            com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", exchange -> {
                java.io.File file = new java.io.File(dir, exchange.getRequestURI().getPath().substring(1));
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            out.println("serving " + dir.getName() + " on http://127.0.0.1:" + port + "/");
        }

        private static Map<String, Object> bundleMap(android.os.Bundle bundle) {
            Map<String, Object> map = new java.util.TreeMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Values other than strings, numbers and booleans become text so JsHost.json can
                // print them, and the TreeMap keeps the keys sorted.
                map.put(key, value instanceof String || value instanceof Number || value instanceof Boolean ? value : String.valueOf(value));
            }
            return map;
        }

        @SuppressWarnings("unchecked")
        private static Map<String, Object> asMap(Object value) {
            return (Map<String, Object>) value;
        }

        /** The JSON values that follow a command, separated by spaces. */
        static List<Object> parseArgs(String text) throws Exception {
            List<Object> args = new ArrayList<>();
            JSONTokener tokener = new JSONTokener(text);
            while (tokener.more()) {
                char c = tokener.nextClean();
                // nextClean returns 0 at the end of the text, ending the loop; back() unreads the
                // peeked char so nextValue sees it.
                if (c == 0) {
                    break;
                }
                tokener.back();
                args.add(JsHost.fromJson(tokener.nextValue()));
            }
            return args;
        }
    }
}
