/*
 * Drives the app's own native modules and view managers from Robolectric as React Native's
 * JavaScript side would, with every queue, JS module and CatalystInstance call answered by proxies
 * on the main looper instead of by a JS engine.
 */
package com.talnedex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.ViewManagerOnDemandReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ModuleHolder;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.talnedex.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Host stand-in for the JS side of React Native, which is not in this repository and whose engine
 * cannot load on this JVM. It binds a ReactApplicationContext to a CatalystInstance stand-in that
 * holds the native modules and view managers of the app's own packages (MainApplication's
 * ReactNativeHost.getPackages()), calls them as the JS would, and records everything native code
 * sends back: events, promise results and callbacks.
 */
public class JsHost {
    /** One thing native code sent to JS: an event or the answer to a call. */
    public static class Event {
        public final String name;
        public final int viewTag;
        public final Object data;

        Event(String name, int viewTag, Object data) {
            this.name = name;
            this.viewTag = viewTag;
            this.data = data;
        }
    }

    /** What JS gets back from one call: a return value, a settled promise, callback invocations. */
    public static class Reply {
        public final String label;
        public volatile boolean settled;
        public Object value;
        public boolean rejected;
        public String code;
        public String message;
        public final List<Object> callbacks = Collections.synchronizedList(new ArrayList<>());

        Reply(String label) {
            this.label = label;
        }
    }

    private static JsHost current;
    public final Application application;
    public final ReactApplicationContext context;
    public final ActivityController<MainActivity> main;
    public final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    public final List<ReactPackage> packages;
    /** The activities the run started, oldest first (MainActivity first). */
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> waiting = new ArrayList<>();
    private MediaStoreHost mediaStore;
    private final Map<String, Object> modules = new LinkedHashMap<>();
    private final Map<String, Object> viewManagers = new LinkedHashMap<>();
    private final List<ViewManagerOnDemandReactPackage> onDemand = new ArrayList<>();
    private PrintStream out;
    private int nextTag = 101;

    /** Starts MainActivity as Android would, then binds the JS side to it. */
    public static JsHost start(PrintStream out) {
        // as on a device, the app's external cache lies under Android/data/ (PictureSelector keeps
        // only compressed files from there)
        java.nio.file.Path storage = org.robolectric.RuntimeEnvironment.getTempDirectory().create("storage").resolve("Android/data");
        storage.toFile().mkdirs();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(storage);
        return new JsHost(Robolectric.buildActivity(MainActivity.class).setup(), out);
    }

    public JsHost(ActivityController<MainActivity> main, PrintStream out) {
        // One JS instance at a time: the previous one is torn down, as a reload does.
        if (current != null) {
            current.destroy();
        }
        current = this;
        this.main = main;
        this.out = out;
        this.application = main.get().getApplication();
        activities.add(main);
        context = new ReactApplicationContext(application);
        context.initializeWithInstance(catalystInstance());
        ReactNativeHost host = ((ReactApplication) application).getReactNativeHost();
        packages = callGetPackages(host);
        for (ReactPackage reactPackage : packages) {
            addPackage(reactPackage);
        }
        context.onHostResume(main.get());
        idle();
    }

    /** Invalidates the native modules created so far, as React Native does when its instance goes. */
    public void destroy() {
        for (Object module : modules.values()) {
            if (module instanceof NativeModule) {
                ((NativeModule) module).invalidate();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<ReactPackage> callGetPackages(ReactNativeHost host) {
        try {
            Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
            getPackages.setAccessible(true);
            return (List<ReactPackage>) getPackages.invoke(host);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a package's modules and view managers the way React Native's registry does. */
    private void addPackage(ReactPackage reactPackage) {
        if (reactPackage instanceof TurboReactPackage) {
            Iterator<ModuleHolder> holders = ((TurboReactPackage) reactPackage).getNativeModuleIterator(context).iterator();
            while (holders.hasNext()) {
                ModuleHolder holder = holders.next();
                // created on first use, then initialized, as React Native's registry does
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(holder, "markInitializable");
                putModule(holder.getName(), holder);
            }
        } else {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                putModule(module.getName(), module);
                module.initialize();
            }
        }
        if (reactPackage instanceof ViewManagerOnDemandReactPackage) {
            onDemand.add((ViewManagerOnDemandReactPackage) reactPackage);
            Collection<String> names = ((ViewManagerOnDemandReactPackage) reactPackage).getViewManagerNames(context);
            for (String name : names) {
                viewManagers.put(name, reactPackage);
            }
        } else {
            for (ViewManager<?, ?> manager : reactPackage.createViewManagers(context)) {
                // as React Native's ViewManagerRegistry: a later manager of the same name replaces
                // the earlier one (PictureSelectorPackage and WordArtPackage both add WordArtManager)
                viewManagers.put(manager.getName(), manager);
            }
        }
    }

    private void putModule(String name, Object module) {
        // Unlike React Native's registry, which lets a module replace an earlier one of the same
        // name when it declares canOverrideExistingModule, this host throws on every duplicate
        // name.
        if (modules.put(name, module) != null) {
            throw new IllegalStateException("two native modules named " + name);
        }
    }

    public Collection<String> moduleNames() {
        return modules.keySet();
    }

    public Collection<String> viewManagerNames() {
        return viewManagers.keySet();
    }

    public NativeModule module(String name) {
        Object module = modules.get(name);
        if (module instanceof ModuleHolder) {
            module = ((ModuleHolder) module).getModule();
            modules.put(name, module);
        }
        return (NativeModule) module;
    }

    public ViewManager<?, ?> viewManager(String name) {
        Object manager = viewManagers.get(name);
        if (manager instanceof ViewManagerOnDemandReactPackage) {
            manager = ((ViewManagerOnDemandReactPackage) manager).createViewManager(context, name);
            viewManagers.put(name, manager);
        }
        return (ViewManager<?, ?>) manager;
    }

    // ---- calls ----

    /** Calls a @ReactMethod by the module's JS name; Promise and Callback parameters come from the host. */
    public Reply call(String moduleName, String methodName, Object... args) {
        NativeModule module = module(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("no native module " + moduleName);
        }
        Method method = null;
        // as React Native's JavaModuleWrapper: the class's declared @ReactMethods, whatever their access
        for (Class<?> c = module.getClass(); c != null && method == null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(methodName) && m.isAnnotationPresent(ReactMethod.class)) {
                    method = m;
                    method.setAccessible(true);
                }
            }
        }
        if (method == null) {
            throw new IllegalArgumentException("no @ReactMethod " + moduleName + "." + methodName);
        }
        Reply reply = new Reply(moduleName + "." + methodName);
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        boolean answers = false;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Promise.class) {
                values[i] = promise(reply);
                answers = true;
            } else if (types[i] == Callback.class) {
                values[i] = callback(reply);
                answers = true;
            } else {
                // React Native rejects a call whose JS argument count differs from the method's;
                // here a missing argument becomes null, or 0 or false for a primitive, and extra
                // arguments are ignored.
                values[i] = toJava(next < args.length ? args[next] : null, types[i]);
                next++;
            }
        }
        try {
            Object returned = method.invoke(module, values);
            if (!answers) {
                settle(reply, false, returned, null, null);
            }
        } catch (InvocationTargetException e) {
            // A method that throws ends as a rejected reply with code "exception" and the cause's
            // text, instead of the exception propagating as it would in React Native.
            settle(reply, true, null, "exception", String.valueOf(e.getCause()));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        idle();
        return reply;
    }

    private Promise promise(Reply reply) {
        // Only a code and message reach the reply: userInfo maps are ignored and a throwable
        // becomes its string, whereas React Native's promise passes userInfo on to JS.
        return new Promise() {
            @Override public void resolve(Object value) { settle(reply, false, value, null, null); }
            @Override public void reject(String code, String message) { settle(reply, true, null, code, message); }
            @Override public void reject(String code, Throwable throwable) { reject(code, String.valueOf(throwable)); }
            @Override public void reject(String code, String message, Throwable throwable) { reject(code, message); }
            @Override public void reject(Throwable throwable) { reject(null, String.valueOf(throwable)); }
            @Override public void reject(Throwable throwable, WritableMap userInfo) { reject(throwable); }
            @Override public void reject(String code, WritableMap userInfo) { reject(code, (String) null); }
            @Override public void reject(String code, Throwable throwable, WritableMap userInfo) { reject(code, throwable); }
            @Override public void reject(String code, String message, WritableMap userInfo) { reject(code, message); }
            @Override public void reject(String code, String message, Throwable throwable, WritableMap userInfo) { reject(code, message); }
            @Override public void reject(String message) { reject(null, message); }
        };
    }

    private Callback callback(Reply reply) {
        // React Native's callbacks throw on a second invocation; this one records every invocation
        // in reply.callbacks and marks the reply settled each time.
        return args -> {
            Object value = args == null ? null : toPlain(java.util.Arrays.asList(args));
            reply.callbacks.add(value);
            reply.settled = true;
            print(reply.label + " -> callback " + json(value));
        };
    }

    private void settle(Reply reply, boolean rejected, Object value, String code, String message) {
        if (reply.settled && reply.callbacks.isEmpty()) {
            print(reply.label + " -> settled twice; ignored: " + (rejected ? "reject " + code + " " + message : "resolve " + json(value)));
            return;
        }
        reply.value = toPlain(value);
        reply.rejected = rejected;
        reply.code = code;
        reply.message = message;
        reply.settled = true;
        print(reply.label + (rejected ? " -> reject " + code + " " + message : " -> resolve " + json(reply.value)));
    }

    // ---- views ----

    /** Creates a view manager's view with these props, as React Native's UIManager does, and lays it out in MainActivity. */
    public View view(String managerName, Map<String, Object> props) {
        @SuppressWarnings("unchecked")
        ViewManager<View, ?> manager = (ViewManager<View, ?>) viewManager(managerName);
        if (manager == null) {
            throw new IllegalArgumentException("no view manager " + managerName);
        }
        Activity activity = context.getCurrentActivity();
        ThemedReactContext themed = new ThemedReactContext(context, activity);
        int tag = nextTag;
        nextTag += 10;
        View view = manager.createView(tag, themed, new ReactStylesDiffMap(toJavaOnlyMap(props)), null, null);
        FrameLayout parent = new FrameLayout(activity);
        activity.addContentView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        idle();
        return view;
    }

    /** One line per view: class, id name and text, indented by depth. */
    public static String tree(View view) {
        StringBuilder sb = new StringBuilder();
        tree(view, 0, sb);
        return sb.toString();
    }

    private static void tree(View view, int depth, StringBuilder sb) {
        sb.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            // React tags are small numbers; resource ids carry a package byte.
            sb.append(" #").append(view.getId() >>> 24 == 0 ? String.valueOf(view.getId()) : view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
            android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) view).getDrawable()).getBitmap();
            sb.append(bitmap == null ? " (bitmap)" : " (bitmap " + bitmap.getWidth() + 'x' + bitmap.getHeight() + ')');
        }
        if (view.getVisibility() != View.VISIBLE) {
            sb.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        sb.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), depth + 1, sb);
            }
        }
    }

    // ---- activities ----

    /** Starts an activity with these extras, as Android or another app would. */
    public ActivityController<? extends Activity> startActivity(Class<? extends Activity> cls, Map<String, Object> extras) {
        Intent intent = new Intent(application, cls);
        intent.putExtras(toBundle(extras));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.add(controller);
        idle();
        return controller;
    }

    /**
     * Takes the activity intents the app started since the last call and runs them as Android
     * would: an activity of this app's manifest is created, or, when it is singleTask/singleTop
     * and already running, gets the intent through onNewIntent. Others (another app's) are only
     * returned.
     */
    public List<Intent> launchStarted() {
        List<Intent> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedActivity()) != null) {
            started.add(intent);
            ActivityInfo info;
            try {
                ComponentName component = intent.getComponent();
                info = component == null ? null : application.getPackageManager().getActivityInfo(component, 0);
            } catch (PackageManager.NameNotFoundException e) {
                info = null;
            }
            if (info == null) {
                continue;
            }
            ActivityController<? extends Activity> running = null;
            for (ActivityController<? extends Activity> c : activities) {
                if (c.get().getClass().getName().equals(info.name) && !c.get().isFinishing() && !c.get().isDestroyed()) {
                    running = c;
                }
            }
            if (running != null && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)) {
                running.newIntent(intent);
            } else {
                try {
                    activities.add(Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup());
                } catch (ClassNotFoundException | RuntimeException e) {
                    print("error: launching " + info.name + ": " + e);
                }
            }
            idle();
        }
        return started;
    }

    /** The newest activity that is neither finishing nor destroyed. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** The newest start that waits for a result: a permission dialog or another activity. */
    private ShadowActivity.IntentForResult nextWaiting(boolean permissions) {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(main.get()).getNextStartedActivityForResult()) != null) {
            // plain starts (request code -1) wait for no result
            if (next.requestCode >= 0) {
                waiting.add(next);
            }
        }
        for (int i = waiting.size() - 1; i >= 0; i--) {
            if (REQUEST_PERMISSIONS.equals(waiting.get(i).intent.getAction()) == permissions) {
                return waiting.remove(i);
            }
        }
        return null;
    }

    /** Answers the activity started for a result, as the other app or the user would; null when none waits. */
    public Intent answer(int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = nextWaiting(false);
        if (started == null) {
            return null;
        }
        shadowOf(top()).receiveResult(started.intent, resultCode, data);
        idle();
        return started.intent;
    }

    /** Answers the open permission dialog as the user would (allow or deny); null when none waits. */
    public String[] answerPermissions(boolean grant) {
        ShadowActivity.IntentForResult asked = nextWaiting(true);
        if (asked == null) {
            return null;
        }
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(application).grantPermissions(names);
        } else {
            shadowOf(application).denyPermissions(names);
        }
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(top()).receiveResult(asked.intent, Activity.RESULT_OK, data);
        idle();
        return names;
    }

    /** Taps the index-th view (depth first) with this id name in the showing dialog, then the newest activity, as the user would; false when none. */
    public boolean click(String idName, int index) {
        List<View> found = new ArrayList<>();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            find(dialog.getWindow().getDecorView(), idName, found);
        }
        find(top().getWindow().getDecorView(), idName, found);
        if (found.size() <= index) {
            return false;
        }
        found.get(index).performClick();
        idle();
        return true;
    }

    private static void find(View view, String idName, List<View> found) {
        // React tags are small numbers without a resource name
        if (view.getId() > 0 && view.getId() >>> 24 != 0 && view.isShown()) {
            try {
                if (view.getResources().getResourceEntryName(view.getId()).equals(idName)) {
                    found.add(view);
                }
            } catch (RuntimeException ignored) {
                // an id without a resource name
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), idName, found);
            }
        }
    }

    /** Makes an image file on the device (Pictures) and adds it to the media store; returns its content uri. */
    public Uri image(String name, int width, int height) throws java.io.IOException {
        if (mediaStore == null) {
            mediaStore = MediaStoreHost.install();
        }
        return mediaStore.add(name, width, height);
    }

    public static Bundle toBundle(Map<String, Object> extras) {
        Bundle bundle = new Bundle();
        if (extras == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> e : extras.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Integer) {
                bundle.putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                bundle.putLong(e.getKey(), (Long) v);
            } else if (v instanceof Number) {
                bundle.putDouble(e.getKey(), ((Number) v).doubleValue());
            } else if (v instanceof Boolean) {
                bundle.putBoolean(e.getKey(), (Boolean) v);
            } else if (v instanceof List && !((List<?>) v).isEmpty() && ((List<?>) v).stream().allMatch(i -> i instanceof Number)) {
                // a list of numbers is a byte array, e.g. WeChat's _mmessage_checksum
                List<?> list = (List<?>) v;
                byte[] bytes = new byte[list.size()];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = ((Number) list.get(i)).byteValue();
                }
                bundle.putByteArray(e.getKey(), bytes);
            } else if (v != null) {
                bundle.putString(e.getKey(), v instanceof Map || v instanceof List ? json(v) : v.toString());
            }
        }
        return bundle;
    }

    // ---- the looper ----

    /** Runs what is due on the main looper. */
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets background work and delayed posts run for this long. */
    public void waitFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        idle();
    }

    /** Waits until the reply is settled, at most ms. */
    public Reply await(Reply reply, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!reply.settled && System.currentTimeMillis() < end) {
            waitFor(10);
        }
        return reply;
    }

    // ---- what native code sends ----

    public List<Event> events(String name) {
        List<Event> found = new ArrayList<>();
        synchronized (events) {
            for (Event e : events) {
                if (e.name.equals(name)) {
                    found.add(e);
                }
            }
        }
        return found;
    }

    private void record(String name, int viewTag, Object data) {
        Object plain = toPlain(data);
        events.add(new Event(name, viewTag, plain));
        print("event " + name + (viewTag != 0 ? " (view " + viewTag + ")" : "") + " " + json(plain));
    }

    public void print(String line) {
        if (out != null) {
            synchronized (out) {
                out.println(line);
            }
        }
    }

    private CatalystInstance catalystInstance() {
        // The UI, native-modules and JS queues are all this one proxy on the main looper, so work
        // React Native would run on its own threads runs here only when the main looper is idled,
        // and isOnThread answers for the main thread whichever queue is asked.
        MessageQueueThread mainQueue = (MessageQueueThread) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MessageQueueThread.class}, (proxy, method, args) -> {
                    Handler handler = new Handler(Looper.getMainLooper());
                    switch (method.getName()) {
                        case "runOnQueue":
                            return handler.post((Runnable) args[0]);
                        case "callOnQueue":
                            FutureTask<Object> task = new FutureTask<>((Callable<Object>) args[0]);
                            handler.post(task);
                            return task;
                        case "isOnThread":
                            return Looper.myLooper() == Looper.getMainLooper();
                        default:
                            // Other queue methods, such as assertIsOnThread and quitSynchronous,
                            // do nothing here.
                            return null;
                    }
                });
        ReactQueueConfiguration queues = (ReactQueueConfiguration) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ReactQueueConfiguration.class}, (proxy, method, args) ->
                        method.getName().equals("destroy") ? null : mainQueue);
        Map<Class<?>, Object> jsModules = new LinkedHashMap<>();
        return (CatalystInstance) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CatalystInstance.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getReactQueueConfiguration":
                            return queues;
                        case "getJSModule":
                            // No JavaScript runs: each JS module class gets one cached proxy that
                            // only records its calls.
                            return jsModules.computeIfAbsent((Class<?>) args[0], this::jsModule);
                        case "getNativeModule":
                            return args[0] instanceof String ? module((String) args[0]) : nativeModule((Class<?>) args[0]);
                        case "hasNativeModule":
                            return nativeModule((Class<?>) args[0]) != null;
                        case "getNativeModules":
                            List<NativeModule> all = new ArrayList<>();
                            for (String name : new ArrayList<>(modules.keySet())) {
                                all.add(module(name));
                            }
                            return all;
                        case "isDestroyed":
                        case "hasRunJSBundle":
                            // isDestroyed is always false and hasRunJSBundle always true, whatever
                            // has happened to this instance, including after destroy().
                            return method.getName().equals("hasRunJSBundle");
                        case "toString":
                            return "JsHost";
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            // Any other CatalystInstance method, such as callFunction or destroy,
                            // does nothing and returns null.
                            return null;
                    }
                });
    }

    private NativeModule nativeModule(Class<?> cls) {
        for (String name : new ArrayList<>(modules.keySet())) {
            Object module = modules.get(name);
            if (cls.isInstance(module) || (module instanceof ModuleHolder && cls.getName().equals(((ModuleHolder) module).getClassName()))) {
                return module(name);
            }
        }
        return null;
    }

    /** A JS module (RCTDeviceEventEmitter, RCTEventEmitter...) whose every call is recorded. */
    private Object jsModule(Class<?> cls) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{cls}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("toString") ? cls.getSimpleName() : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : proxy == args[0];
            }
            if (method.getName().equals("emit")) {
                record((String) args[0], 0, args.length > 1 ? args[1] : null);
            } else if (method.getName().equals("receiveEvent") && args.length == 3) {
                record((String) args[1], (Integer) args[0], args[2]);
            } else {
                // Calls other than emit and receiveEvent, which React Native would hand to the
                // matching JS function, are recorded under the interface's simple name and method
                // name with their arguments as a list.
                record(cls.getSimpleName() + "." + method.getName(), 0, args == null ? null : java.util.Arrays.asList(args));
            }
            return null;
        });
    }

    // ---- values ----

    /** JSON (org.json) or Java values into what a @ReactMethod parameter of this type takes. */
    static Object toJava(Object value, Class<?> type) {
        value = fromJson(value);
        if (type == ReadableMap.class) {
            return value == null ? null : toJavaOnlyMap(asMap(value));
        }
        if (type == ReadableArray.class) {
            return value == null ? null : toJavaOnlyArray((List<?>) value);
        }
        if (type == String.class) {
            return value == null ? null : value.toString();
        }
        if (type == int.class || type == Integer.class) {
            return value == null ? (type == int.class ? 0 : null) : ((Number) value).intValue();
        }
        if (type == double.class || type == Double.class) {
            return value == null ? (type == double.class ? 0d : null) : ((Number) value).doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return value == null ? (type == float.class ? 0f : null) : ((Number) value).floatValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            return value == null ? (type == boolean.class ? false : null) : (Boolean) value;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return (Map<String, Object>) value;
    }

    /** org.json values into Map, List and plain values. */
    public static Object fromJson(Object value) {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, fromJson(o.opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                list.add(fromJson(a.opt(i)));
            }
            return list;
        }
        return value;
    }

    public static JavaOnlyMap toJavaOnlyMap(Map<String, Object> map) {
        JavaOnlyMap result = new JavaOnlyMap();
        if (map != null) {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                Object v = fromJson(e.getValue());
                if (v == null) {
                    result.putNull(e.getKey());
                } else if (v instanceof Map) {
                    result.putMap(e.getKey(), toJavaOnlyMap(asMap(v)));
                } else if (v instanceof List) {
                    result.putArray(e.getKey(), toJavaOnlyArray((List<?>) v));
                } else if (v instanceof Boolean) {
                    result.putBoolean(e.getKey(), (Boolean) v);
                } else if (v instanceof Number) {
                    result.putDouble(e.getKey(), ((Number) v).doubleValue());
                } else {
                    result.putString(e.getKey(), v.toString());
                }
            }
        }
        return result;
    }

    public static JavaOnlyArray toJavaOnlyArray(List<?> list) {
        JavaOnlyArray result = new JavaOnlyArray();
        for (Object item : list) {
            Object v = fromJson(item);
            if (v == null) {
                result.pushNull();
            } else if (v instanceof Map) {
                result.pushMap(toJavaOnlyMap(asMap(v)));
            } else if (v instanceof List) {
                result.pushArray(toJavaOnlyArray((List<?>) v));
            } else if (v instanceof Boolean) {
                result.pushBoolean((Boolean) v);
            } else if (v instanceof Number) {
                result.pushDouble(((Number) v).doubleValue());
            } else {
                result.pushString(v.toString());
            }
        }
        return result;
    }

    /** What native code sent, as sorted maps, lists and plain values. */
    public static Object toPlain(Object value) {
        if (value instanceof ReadableMap) {
            value = ((ReadableMap) value).toHashMap();
        } else if (value instanceof ReadableArray) {
            value = ((ReadableArray) value).toArrayList();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), toPlain(e.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(toPlain(item));
            }
            return list;
        }
        if (value instanceof Object[]) {
            return toPlain(java.util.Arrays.asList((Object[]) value));
        }
        return value;
    }

    public static String json(Object value) {
        value = toPlain(value);
        if (value == null) {
            return "null";
        }
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(JSONObject.quote(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(json(item));
            }
            return sb.append(']').toString();
        }
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value) && !Double.isInfinite((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        return JSONObject.quote(value.toString());
    }
}
