/*
 * Plays the Android system's part around the app under Robolectric, then prints what a person
 * would see. run sets the phone's input-method and microphone state and creates the manifest's
 * providers. In app mode it launches the launcher activity and walks the steps through its own
 * activity stack. In keyboard mode it binds ServicePro to a text field on another screen and feeds
 * it key, touch, preference and speech steps. After every step it prints screen texts, toasts and
 * permission requests, and saves a PNG. The stack and resumed fields mirror the activity
 * lifecycle; start and settle keep them in step.
 */
package com.norterex.nepali.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.inputmethod.IInputMethodPrivilegedOperations;
import com.android.internal.inputmethod.InputMethodPrivilegedOperations;
import com.norterex.nepali.keyboard.servicesq.ServicePro;
import com.norterex.nepali.keyboard.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: does the Android system's part for a run of the app, with Robolectric as the host, and
 * prints what a person would see. Not a test (not named *Test): the README's start commands run it.
 * System properties: mode (app or keyboard), steps, enabled, selected, mic; in keyboard mode also
 * field, speech, network.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppHost.Task.class)
public class AppHost {
    /**
     * IME_CLASS is the component that phone lists as enabled.
     */
    static final String PKG = "com.norterex.nepali.keyboard";
    static final String IME_CLASS = PKG + ".servicesq.ServicePro";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activity controllers in start order, with the front one last; settle removes finished ones.
     */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The single controller in the resumed state, or null. settle resumes the top of the stack
     * when this is null.
     */
    ActivityController<? extends Activity> resumed;
    /**
     * Compared by identity, so each permission request is printed only once.
     */
    ShadowActivity.PermissionsRequest seenRequest;
    /**
     * toasts is the toast count already printed. shots numbers the saved screenshots, starting at
     * 01.
     */
    int toasts, shots;
    // keyboard mode
    ServicePro service;
    EditText field;
    /**
     * The selection and composing span last reported to the service. -1 is what
     * BaseInputConnection returns when there is no composing span.
     */
    int selStart, selEnd, compStart = -1, compEnd = -1;

    /** finishAffinity finishes the whole task on Android; Robolectric finishes only the caller. */
    @Implements(Activity.class)
    public static class Task extends ShadowActivity {
        /**
         * Static, because Robolectric creates the shadow itself and gives it no path to this test
         * instance.
         */
        static AppHost host;

        @Implementation
        protected void finishAffinity() {
            // Marks every activity on the host's stack as finishing; settle then stops, destroys
            // and removes them.
            for (ActivityController<? extends Activity> c : host.stack) {
                c.get().finish();
            }
        }
    }

    {
        // Runs for each new AppHost, so the shadow always points at the current run.
        Task.host = this;
    }

    @Test
    public void run() throws Exception {
        // The phone state is set before providers and launch, so the app sees it from its first
        // activity.
        phone(flag("enabled", false), flag("selected", false), flag("mic", false));
        // With no steps property this gives one empty string, and both loops skip empty steps.
        String[] steps = System.getProperty("steps", "").trim().split("\\s+");
        // Providers are created before any activity, in the same order as at app start.
        providers();
        if ("keyboard".equals(System.getProperty("mode"))) {
            keyboard(steps);
            return;
        }
        System.out.println("[start]");
        start(app.getPackageManager().getLaunchIntentForPackage(PKG));
        report();
        for (String step : steps) {
            if (!step.isEmpty()) {
                System.out.println("[" + step + "]");
                appStep(step);
                report();
            }
        }
    }

    /** A new phone for each test: the app's static state from an earlier test in this JVM is dropped. */
    static void freshApp() throws ReflectiveOperationException {
        // Clearing each class's static instance field makes the next getInstance build a new
        // object.
        for (Class<?> c : List.of(PreferenceStore.class, com.norterex.nepali.keyboard.Modelsq.Spect_DictionaryModels.class)) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        for (String flag : List.of("isLoaded", "isLoading")) {
            java.lang.reflect.Field f = com.norterex.nepali.keyboard.ads.InterstitialAds.class.getDeclaredField(flag);
            f.setAccessible(true);
            f.set(null, false);
        }
        AppContextHolder.appContext = null;
        com.norterex.nepali.keyboard.viewsq.activities_u.SpeechPopup.idle = true;
    }

    /** The manifest's content providers, created as Android does at app start. */
    void providers() throws Exception {
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(PKG, PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class), p.authority);
        }
    }

    static boolean flag(String name, boolean otherwise) {
        String v = System.getProperty(name);
        // A missing or empty property gives the default. Any value other than "true" (ignoring
        // case) parses as false.
        return v == null || v.isEmpty() ? otherwise : Boolean.parseBoolean(v);
    }

    /** The phone's state: our keyboard enabled, the default input method ours, the microphone granted. */
    void phone(boolean enabled, boolean selected, boolean mic) {
        InputMethodInfo ours = new InputMethodInfo(PKG, IME_CLASS, "Nepali Keyboard", null);
        shadowOf(app.getSystemService(InputMethodManager.class))
                .setEnabledInputMethodInfoList(enabled ? List.of(ours) : List.of());
        // The secure setting holds "package/.Class". When not selected, it names another package's
        // keyboard.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                selected ? PKG + "/.servicesq.ServicePro" : "com.example.other/.OtherKeyboard");
        if (mic) {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        }
    }

    // ---- app mode ----

    void appStep(String step) throws Exception {
        Activity front = front();
        // The split limit of 2 keeps any further colons in the argument. Steps that read kv[1]
        // need the name:argument form, such as wait:500.
        String[] kv = step.split(":", 2);
        switch (kv[0]) {
            case "wait":
                idle(Long.parseLong(kv[1]));
                break;
            case "tap":
                // The tap goes to a view found by id name or else by shown text (see byName).
                tap(front == null ? null : front.getWindow().getDecorView(), kv[1]);
                break;
            case "back":
                front.onBackPressed();
                break;
            case "item":
                // A tap on row N of the screen's list.
                list(front.getWindow().getDecorView()).findViewHolderForAdapterPosition(Integer.parseInt(kv[1])).itemView.performClick();
                break;
            case "enable":
            case "select":
                // The person turns the keyboard on in the system's screens and comes back.
                resumed.pause().stop();
                phone(true, kv[0].equals("select") || flag("selected", false), flag("mic", false));
                resumed.restart().resume().windowFocusChanged(true);
                break;
            case "grant":
            case "deny":
            case "never":
                answer(front, kv[0]);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        settle();
    }

    /** Answers the permission dialog that the front activity asked for. */
    void answer(Activity front, String how) {
        // Only the latest request is answered. The results array starts as 0, which is
        // PERMISSION_GRANTED, so grant leaves it as it is. deny sets the rationale flag to true,
        // meaning the app may ask again. never sets it to false, which is how Android marks a
        // refusal that should not be asked again.
        ShadowActivity.PermissionsRequest r = shadowOf(front).getLastRequestedPermission();
        int[] results = new int[r.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String p = r.requestedPermissions[i];
            if (how.equals("grant")) {
                shadowOf(app).grantPermissions(p);
            } else {
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, how.equals("deny"));
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        // Delivers the result as the system does, with the request's own code.
        front.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    void idle(long ms) {
        // Advances the clock in slices of at most 100 ms, settling after each one. For example,
        // 250 ms runs as 100, 100 and 50, so activities started by delayed posts begin in the
        // middle of the wait.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - t)));
            settle();
        }
    }

    /** Starts the app's activities that were asked for, drops the finished ones, resumes the front one. */
    void settle() {
        // The loop repeats until one round changes nothing. Starting, finishing and resuming
        // activities can post work that starts or finishes others.
        shadowOf(Looper.getMainLooper()).idle();
        for (boolean changed = true; changed; ) {
            changed = false;
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
                start(next);
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing()) {
                    // The resumed activity is paused before stop and destroy, following the
                    // lifecycle order. Clearing resumed makes the check below pick the new top.
                    if (c == resumed) {
                        c.pause();
                        resumed = null;
                    }
                    c.stop().destroy();
                    stack.remove(c);
                    changed = true;
                }
            }
            if (!stack.isEmpty() && resumed == null) {
                resumed = stack.get(stack.size() - 1);
                // News is printed first, so toasts and requests from the closed screen appear
                // before the "back to" line.
                news();
                System.out.println("  back to " + resumed.get().getClass().getSimpleName());
                resumed.restart().resume().windowFocusChanged(true);
                changed = true;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void start(Intent intent) {
        // Only explicit intents for this package are followed. getActivityInfo throws
        // NameNotFoundException for a class not in the manifest, so such intents are treated as
        // another app's.
        ComponentName c = intent.getComponent();
        Class<? extends Activity> cls = null;
        try {
            if (c != null && c.getPackageName().equals(PKG)) {
                app.getPackageManager().getActivityInfo(c, 0);
                cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            cls = null;
        }
        if (cls == null) {
            System.out.println("  intent for another app (not followed): " + intent.toUri(0));
            return;
        }
        System.out.println("  starts " + cls.getSimpleName() + extras(intent));
        // This mirrors Android's order. The old activity pauses, the new one is created and
        // resumed by setup, and then the old one loses focus and stops.
        if (resumed != null) {
            resumed.pause();
        }
        ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent).setup();
        if (resumed != null) {
            resumed.windowFocusChanged(false).stop();
        }
        stack.add(next);
        resumed = next;
    }

    static String extras(Intent intent) {
        Bundle b = intent.getExtras();
        if (b == null) {
            return "";
        }
        StringBuilder s = new StringBuilder();
        for (String k : b.keySet()) {
            // Prints every extra as key=value in the bundle's key order.
            s.append(' ').append(k).append('=').append(b.get(k));
        }
        return " (extras" + s + ")";
    }

    void report() throws Exception {
        news();
        Activity a = front();
        if (a == null) {
            System.out.println("  no activity left: the app is closed");
            return;
        }
        View root = a.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println("  screen " + a.getClass().getSimpleName() + ": " + String.join(" | ", texts));
        save(root, a.getClass().getSimpleName());
    }

    /** Prints the toasts and permission requests that came since the last report. */
    void news() {
        // Only the count is compared. If several toasts came since the last report, only the
        // latest text is printed.
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Activity a = front();
        ShadowActivity.PermissionsRequest r = a == null ? null : shadowOf(a).getLastRequestedPermission();
        if (r != null && r != seenRequest) {
            seenRequest = r;
            System.out.println("  asks for permission " + Arrays.toString(r.requestedPermissions));
        }
    }

    /** The texts of the visible TextViews and Buttons; a visible clickable view with no text shows its id. */
    void texts(View v, List<String> out) {
        // isShown is false when the view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v.isClickable() && v.getId() > 0 && !(v instanceof ViewGroup)) {
            String state = v instanceof android.widget.CompoundButton ? (((android.widget.CompoundButton) v).isChecked() ? " on" : " off") : "";
            out.add("[" + app.getResources().getResourceEntryName(v.getId()) + state + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    void save(View root, String name) throws Exception {
        // A view that has not been laid out has no size to draw, so no file is written.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        File dir = new File(System.getProperty("build.dir", "target"), "screens");
        dir.mkdirs();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // For example, the third screenshot, taken on Spect_ThemesActivity, is named
        // 03-Spect_ThemesActivity.png.
        File f = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + f.getPath());
    }

    /** Clicks the shown view with that id name, or else the shown view showing that text. */
    void tap(View root, String name) {
        View v = root == null ? null : byName(root, name);
        // A view that exists but is hidden counts as not there.
        if (v == null || !v.isShown()) {
            System.out.println("  nothing shown to tap: " + name);
            return;
        }
        v.performClick();
    }

    static RecyclerView list(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View byText(View v, String text) {
        // contentEquals compares characters only, so spans in the text don't stop a match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- keyboard mode ----

    void keyboard(String[] steps) throws Exception {
        String kind = System.getProperty("field", "text");
        System.out.println("[start: " + kind + " field]");
        keyboardPhone(flag("mic", false), flag("speech", true), flag("network", true));
        openField(kind);
        show();
        for (String step : steps) {
            if (!step.isEmpty()) {
                System.out.println("[" + step + "]");
                // While none of the app's screens is open, the step goes to the keyboard.
                // Otherwise it acts on the screen the keyboard opened.
                if (front() == null) {
                    keyStep(step);
                    show();
                } else {
                    appStep(step);
                    backToField();
                }
            }
        }
    }

    /** After a step on the app's screens: the front one is shown; once the last has closed, the field has the focus again. */
    void backToField() throws Exception {
        if (front() != null) {
            report();
            return;
        }
        news();
        System.out.println("  back to the field");
        startInput();
        show();
    }

    /** The field loses the focus: the system finishes the input and hides the input method's window. */
    void leaveField() {
        // The order matches the system's: the input view is finished before the window hides.
        service.onFinishInputView(true);
        service.hideWindow();
    }

    /** Our keyboard enabled and the default; a speech service installed or not; the network up or down. */
    void keyboardPhone(boolean mic, boolean speech, boolean network) {
        phone(true, true, mic);
        // The person opened the app once to set the keyboard up: its splash wrote the defaults.
        if (!PreferenceStore.getInstance(app).getBoolean("isPrefSet")) {
            PreferenceDefaults.setDefaults(app);
        }
        if (speech) {
            // Registers a service that answers RecognitionService's intent, which is how a speech
            // recognizer is found on the phone.
            ResolveInfo ri = new ResolveInfo();
            ri.serviceInfo = new ServiceInfo();
            ri.serviceInfo.packageName = "com.example.speech";
            ri.serviceInfo.name = "com.example.speech.Recognizer";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), ri);
        }
        if (!network) {
            // A null active network stands for no connection at all.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
    }

    /** Another app's screen with one text field of that kind, focused in a focused window, and the keyboard bound to it. */
    void openField(String kind) throws Exception {
        // A plain Activity plays the other app's screen that holds the field.
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        EditText f = new EditText(other.get());
        f.setInputType(inputType(kind));
        f.setImeOptions(imeOptions(kind));
        openField(other, f);
    }

    /** That screen shows the field, focused in a focused window, and the keyboard is bound to it. */
    void openField(ActivityController<Activity> other, EditText f) throws Exception {
        field = f;
        // The field must be in the window and focused, and the window must have focus, before the
        // input method is bound.
        other.get().setContentView(field);
        field.requestFocus();
        other.windowFocusChanged(true);
        bind();
    }

    static int inputType(String kind) {
        // Unknown kinds, including the action kinds go and search, get plain text.
        switch (kind) {
            case "multiline":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            case "email":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case "number":
                return InputType.TYPE_CLASS_NUMBER;
            case "phone":
                return InputType.TYPE_CLASS_PHONE;
            case "date":
                return InputType.TYPE_CLASS_DATETIME;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    /**
     * For example, the kind "search" gives TYPE_CLASS_TEXT with IME_ACTION_SEARCH. A kind such as
     * "email" gets IME_ACTION_UNSPECIFIED.
     */
    static int imeOptions(String kind) {
        switch (kind) {
            case "go":
                return EditorInfo.IME_ACTION_GO;
            case "search":
                return EditorInfo.IME_ACTION_SEARCH;
            case "send":
                return EditorInfo.IME_ACTION_SEND;
            case "next":
                return EditorInfo.IME_ACTION_NEXT;
            case "done":
                return EditorInfo.IME_ACTION_DONE;
            default:
                return EditorInfo.IME_ACTION_UNSPECIFIED;
        }
    }

    /** Creates the input method as the system does, binds it to the field and shows its window. */
    void bind() throws Exception {
        // Creates the service and runs its onCreate, as the system does.
        service = Robolectric.setupService(ServicePro.class);
        EditorInfo info = new EditorInfo();
        // The field fills in EditorInfo and returns the connection the service will type into.
        InputConnection ic = field.onCreateInputConnection(info);
        // The field's editor action is printed and consumed, so Enter actions show up in the
        // output.
        field.setOnEditorActionListener((v, action, event) -> {
            System.out.println("  the field performs its editor action " + action);
            return true;
        });
        // The system attaches a window token to the input method; Robolectric's window manager can't
        // take attachToken's path on sdk 35, so the token goes to the window directly.
        java.lang.reflect.Method setToken = service.getWindow().getClass().getDeclaredMethod("setToken", android.os.IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(service.getWindow(), new android.os.Binder());
        // Binds the connection as the input session the service writes through.
        service.onCreateInputMethodInterface().bindInput(new InputBinding(ic, null, 0, 0));
        // When the input method asks to hide itself, the system hides its window.
        java.lang.reflect.Field ops = android.inputmethodservice.InputMethodService.class.getDeclaredField("mPrivOps");
        ops.setAccessible(true);
        ((InputMethodPrivilegedOperations) ops.get(service)).set((IInputMethodPrivilegedOperations) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IInputMethodPrivilegedOperations.class}, (proxy, method, args) -> {
                    if (method.getName().equals("hideMySoftInput")) {
                        service.hideWindow();
                    }
                    // Every call on the proxy returns null. Any CompletableFuture argument is
                    // completed, so a caller waiting on one does not block.
                    for (Object arg : args == null ? new Object[0] : args) {
                        if (arg instanceof java.util.concurrent.CompletableFuture) {
                            ((java.util.concurrent.CompletableFuture<?>) arg).complete(null);
                        }
                    }
                    return null;
                }));
        startInput();
    }

    /** The field gets the focus: the system starts the input on it and shows the input method's window. */
    void startInput() {
        // A new EditorInfo is created on each start, so the service sees the field's current type
        // and options.
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        service.onCreateInputMethodInterface().startInput(ic, info);
        service.showWindow(true);
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // When the input view has no window token, nothing else lays it out. It is measured at
        // exactly 480 px wide with free height, then laid out at that size, so taps, flings and
        // screenshots have real bounds.
        View root = service.inputRootView;
        if (root != null && root.getWindowToken() == null) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
    }

    void keyStep(String step) throws Exception {
        String[] kv = step.split(":", 2);
        // The vibrator is cleared, so show reports only vibrations caused by this step.
        shadowOf(service.getSystemService(android.os.Vibrator.class)).reset();
        switch (kv[0]) {
            case "pick": {
                // pick:N clicks the words view inside item N of the prediction strip.
                RecyclerView strip = service.inputRootView.findViewById(R.id.prediction);
                strip.findViewHolderForAdapterPosition(Integer.parseInt(kv[1])).itemView.findViewById(R.id.words).performClick();
                break;
            }
            case "hw": {
                // hw:66 uses the code as given, and hw:ENTER becomes KEYCODE_ENTER. Each event
                // goes to the service first and reaches the field only when the service does not
                // handle it.
                int code = kv[1].matches("\\d+") ? Integer.parseInt(kv[1])
                        : KeyEvent.keyCodeFromString(kv[1].startsWith("KEYCODE_") ? kv[1] : "KEYCODE_" + kv[1]);
                KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
                KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, code);
                if (!service.onKeyDown(code, down)) {
                    field.onKeyDown(code, down);
                }
                if (!service.onKeyUp(code, up)) {
                    field.onKeyUp(code, up);
                }
                break;
            }
            case "tap": {
                // The tap goes into the latest popup when it is showing and holds that name;
                // otherwise it goes into the keyboard's view.
                PopupWindow popup = shadowOf(app).getLatestPopupWindow();
                tap(popup != null && popup.isShowing() && byName(popup.getContentView(), kv[1]) != null
                        ? popup.getContentView() : service.inputRootView, kv[1]);
                break;
            }
            case "pref": {
                String[] p = kv[1].split("=", 2);
                // pref:key=12 stores an int, and pref:key=true stores a boolean. Any value that is
                // not an integer is parsed as a boolean, so "yes" stores false.
                if (p[1].matches("-?\\d+")) {
                    PreferenceStore.getInstance(app).putInt(p[0], Integer.parseInt(p[1]));
                } else {
                    PreferenceStore.getInstance(app).putBoolean(p[0], Boolean.parseBoolean(p[1]));
                }
                break;
            }
            case "refocus":
                // The field loses and gets the focus again: the system finishes and starts the input anew.
                leaveField();
                startInput();
                break;
            case "swipe":
                fling(kv[1]);
                break;
            case "newservice":
                // The old service finishes and is destroyed before a new one is created and bound
                // to the same field.
                service.onFinishInputView(true);
                service.onDestroy();
                bind();
                break;
            case "speech": {
                // Steps are split on whitespace, so the recognised phrase is always a single word.
                // Ready is triggered before the results, the order a recognizer uses.
                ShadowSpeechRecognizer r = shadowOf(service.speechRecognizer);
                r.triggerOnReadyForSpeech(new Bundle());
                Bundle b = new Bundle();
                b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(kv[1])));
                r.triggerOnResults(b);
                break;
            }
            default: {
                // A number is sent as the key code, and anything else as its first code point: "a"
                // gives 97 and "-5" gives -5. The press, key and release calls follow
                // KeyboardView's order.
                int code = step.matches("-?\\d+") ? Integer.parseInt(step) : step.codePointAt(0);
                service.onPress(code);
                service.onKey(code, new int[] {code});
                service.onRelease(code);
            }
        }
        idle();
        Editable e = field.getText();
        int s = Selection.getSelectionStart(e), en = Selection.getSelectionEnd(e);
        int cs = BaseInputConnection.getComposingSpanStart(e), ce = BaseInputConnection.getComposingSpanEnd(e);
        // When the field's selection or composing span has changed, the service gets old and new
        // values, as from the framework. It then idles again for any work that triggered.
        if (s != selStart || en != selEnd || cs != compStart || ce != compEnd) {
            service.onUpdateSelection(selStart, selEnd, s, en, cs, ce);
            selStart = s;
            selEnd = en;
            compStart = cs;
            compEnd = ce;
            idle();
        }
    }

    /** A finger's fast fling across the keyboard view, from near one edge to near the other. */
    void fling(String direction) {
        // Nine events, for i = 0 to 8, are sent 10 ms apart, 80 ms in all, moving in equal steps.
        // For "left", x goes from 0.9 to 0.1 of the width, so i = 4 is at 0.5 of the width.
        float[] p; // from x, y to x, y, as fractions of the view's width and height
        switch (direction) {
            case "left":
                p = new float[] {0.9f, 0.5f, 0.1f, 0.5f};
                break;
            case "right":
                p = new float[] {0.1f, 0.5f, 0.9f, 0.5f};
                break;
            case "up":
                p = new float[] {0.5f, 0.9f, 0.5f, 0.1f};
                break;
            case "down":
                p = new float[] {0.5f, 0.1f, 0.5f, 0.9f};
                break;
            default:
                throw new IllegalArgumentException("unknown swipe " + direction);
        }
        // The view needs a non-zero size for the points to spread out; idle lays it out when it
        // has no window.
        View kv = service.keyboardView;
        long t0 = SystemClock.uptimeMillis();
        for (int i = 0; i <= 8; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t0, t0 + i * 10, action, kv.getWidth() * (p[0] + (p[2] - p[0]) * i / 8),
                    kv.getHeight() * (p[1] + (p[3] - p[1]) * i / 8), 0);
            kv.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    View byName(View root, String name) {
        // getIdentifier returns 0 for an unknown name, and then the lookup falls back to shown
        // text.
        int id = app.getResources().getIdentifier(name, "id", PKG);
        View v = id == 0 ? null : root.findViewById(id);
        return v != null ? v : byText(root, name);
    }

    /** Prints the field, the first row of the keyboard shown, the suggestion strip, popups, toasts and starts. */
    void show() throws Exception {
        if (shadowOf(service.getSystemService(android.os.Vibrator.class)).isVibrating()) {
            System.out.println("  vibrated");
        }
        news();
        // The app's screens that the keyboard started come to the front, over the field.
        settle();
        // When the keyboard opened one of the app's screens, the field loses focus and that screen
        // is reported instead of the keyboard.
        if (front() != null) {
            leaveField();
            report();
            return;
        }
        if (!service.isInputViewShown()) {
            System.out.println("  keyboard hidden");
        }
        Editable e = field.getText();
        System.out.println("  field: \"" + e + "\" (cursor " + Selection.getSelectionStart(e) + ")");
        if (service.keyboardView != null && service.keyboardView.getKeyboard() != null) {
            List<Keyboard.Key> keys = service.keyboardView.getKeyboard().getKeys();
            StringBuilder row = new StringBuilder();
            for (Keyboard.Key k : keys) {
                // The first row is every key at the first key's y. A key without a label shows its
                // first code in parentheses.
                if (k.y == keys.get(0).y) {
                    row.append(k.label != null ? k.label : "(" + k.codes[0] + ")").append(' ');
                }
            }
            System.out.println("  keyboard" + (service.keyboardView.isShifted() ? " (shifted)" : "") + ": " + row.toString().trim());
        }
        View strip = service.inputRootView == null ? null : service.inputRootView.findViewById(R.id.prediction);
        if (strip != null && strip.isShown()) {
            List<String> words = new ArrayList<>();
            texts(strip, words);
            System.out.println("  strip: " + words);
        } else {
            System.out.println("  strip hidden");
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            List<String> texts = new ArrayList<>();
            texts(popup.getContentView(), texts);
            System.out.println("  popup " + popup.getClass().getSimpleName() + ": " + String.join(" | ", texts));
        }
        // Saves the input method window's decor view, which holds the keyboard and the strip.
        save(service.getWindow().getWindow().getDecorView(), "keyboard");
    }
}
