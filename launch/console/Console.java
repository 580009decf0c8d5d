/*
 * The start command's console: stands in for the game's JavaScript (the Cocos2d-x engine calls the
 * bridge's static methods by reflection) and for the player's finger. Runs AppActivity under
 * Robolectric with the stand-in server and reads commands from standard input; see the README.
 */
package console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obvenia.ludo.extend.NotificationManagerExtend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The runner sets up the application before run(), the class's one test, so main starts the class
 * through JUnitCore instead of calling run() directly.
 */
@RunWith(RobolectricTestRunner.class)
public class Console {

    /** An activity on the stack and the request code it was started with (-1: none). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        /**
         * Read only when this screen finishes while on top: zero or more sends its result code and
         * intent to the screen below through onActivityResult, and -1 sends nothing.
         */
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /**
     * The head is the top screen. Once the stack is empty, which happens when the last activity
     * finishes, run() stops reading commands, and settle() and catchUp() stop early.
     */
    private final Deque<Screen> stack = new ArrayDeque<>();
    /**
     * Keyed by identity, so each Notification object the manager holds is printed once, however
     * many rounds report() runs while it stays posted.
     */
    private final Set<Notification> seenNotifications = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * The number of toasts already printed. report() prints only the latest text when the count
     * rises, so two toasts in one round give one line with the second text.
     */
    private int seenToasts;
    /**
     * The last clipboard text printed; copying the same text again prints nothing.
     */
    private String seenClip;
    /** The sign-in or dialog intent waiting for the host's answer, and the activity that started it. */
    private ShadowActivity.IntentForResult pendingRequest;
    /**
     * The activity that receives the host's answer through callOnActivityResult; it is set and
     * cleared together with pendingRequest.
     */
    private Activity pendingFrom;

    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            // Robolectric's preinstrumented Android jars are turned off unless the property is
            // given on the command line.
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        // Lines are read from the start, each with the time it came, so that the run can keep the time
        // between them even when they came while the sandbox was starting (piped input): run() reads
        // them from System.in, the one object that this class and its copy in the sandbox share.
        PipedInputStream timed = new PipedInputStream();
        PrintStream out;
        try {
            // Autoflush is on, so each stamped line reaches the pipe as soon as it is printed.
            out = new PrintStream(new PipedOutputStream(timed), true, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    // Each line becomes NANOS, a tab, then the line, for example 91827364550 then
                    // a tab then tap OK; run() splits it again at the first tab.
                    out.println(System.nanoTime() + "\t" + line);
                }
            } catch (IOException e) {
                // the input ended
            }
            // Closing the pipe makes run()'s readLine return null, which ends the command loop
            // once every earlier line has been read.
            out.close();
        }, "console input");
        // A daemon thread, so a read still blocked on the real input does not keep the process
        // alive.
        reader.setDaemon(true);
        reader.start();
        // Must happen before JUnitCore starts, because run() reads System.in when it begins.
        System.setIn(timed);
        org.junit.runner.Result result = new JUnitCore().run(Console.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits with 0 on success and 1 on any failure; System.exit also ends any threads the app
        // or the runner left running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // the application (and with it the SDK's modules) came up before this method: its log first
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Android's log priorities run from VERBOSE (2) to ASSERT (7), so type - 2 indexes
            // into "VDIWEA": a warning, priority 5, prints as W/tag: message.
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
        }
        // From here on, log lines go straight to standard output, interleaved with the command
        // output.
        ShadowLog.stream = System.out;
        StandInServer.start();
        // setup() takes the activity through create, start and resume; the request code is -1
        // because no screen below waits for its result.
        stack.push(new Screen(Robolectric.buildActivity(AppActivity.class, launchIntent()).setup(), -1));
        // Lets the start-up tasks and the first background replies run before "ready" is printed.
        settle();
        System.out.println("ready: " + top().getClass().getSimpleName());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // The moment the console began waiting for the next line; catchUp moves the clock on by
        // the real time since then.
        long waitingSince = System.nanoTime();
        long lastCame = 0;
        long lastRan = 0;
        // Ends when the last activity has finished or the input has ended.
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            int tab = line.indexOf('\t');
            long came = Long.parseLong(line.substring(0, tab));
            line = line.substring(tab + 1).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (lastRan != 0) {
                // lines that came faster than the commands ran keep the time that was between them
                Thread.sleep(Math.max(0, (lastRan + came - lastCame - System.nanoTime()) / 1_000_000));
            }
            // Runs after the sleep, so the clock moves on by the whole real gap since the last
            // settle, sleep included, and tasks the app scheduled within that gap come due before
            // the command.
            catchUp(Duration.ofNanos(System.nanoTime() - waitingSince));
            lastCame = came;
            // Stamped once the wait is done, so the next line's gap is measured from when this
            // command really started.
            lastRan = System.nanoTime();
            System.out.println("> " + line);
            // The line is echoed first; quit then ends the loop without running anything or
            // settling.
            if (line.equals("quit")) {
                break;
            }
            try {
                command(line);
            } catch (Throwable e) {
                // call() goes through Method.invoke, which wraps whatever the called method
                // throws; the wrapper is dropped so the printed error is the method's own.
                Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                System.out.println("! " + cause);
            }
            // Runs after failed commands too, so whatever they posted or started is still
            // followed.
            settle();
            waitingSince = System.nanoTime();
        }
    }

    /** The launch intent: -Dlaunch.data=URI (e.g. an invite link) and -Dlaunch.extras=key=value&key=value. */
    private static Intent launchIntent() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AppActivity.class);
        String data = System.getProperty("launch.data", "");
        if (!data.isEmpty()) {
            // A data URI makes a VIEW intent, the kind a link opening the app sends; without one,
            // the intent is the launcher's MAIN.
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(data));
        } else {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        // An unset property splits into one empty pair, which has no '=' and is skipped. Only the
        // first '=' splits a pair, and both sides are URL-decoded, so ref=a%26b&n=1 gives ref
        // "a&b" and n "1", all as strings. A pair with an empty key, such as =x, is skipped.
        for (String pair : System.getProperty("launch.extras", "").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return intent;
    }

    private Activity top() {
        // Callers check that the stack is not empty first; peek gives null on an empty deque.
        return stack.peek().controller.get();
    }

    private void command(String line) throws Exception {
        // At most three words, so "type 2 hello world" keeps "hello world" as one word.
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "screen":
                List<View> views = visibleViews();
                Dialog dialog = shownDialog();
                // The printed indices are the ones tap and type take, as long as the screen has
                // not changed since.
                System.out.println(dialog != null ? "dialog over " + top().getClass().getSimpleName() : top().getClass().getSimpleName());
                for (int i = 0; i < views.size(); i++) {
                    System.out.println("  [" + i + "] " + describe(views.get(i)));
                }
                return;
            case "tap":
                // Drops "tap"; the rest is an index or a label. The loop then climbs to the
                // nearest clickable ancestor, so tapping a label inside a clickable row clicks the
                // row; when none is clickable, the topmost view reached is clicked.
                View target = find(line.substring(3).trim());
                while (target != null && !target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                if (target == null) {
                    System.out.println("! no such view");
                } else {
                    target.performClick();
                }
                return;
            case "type":
                // The list is built afresh, so the index refers to the current screen. A view that
                // is not a TextView throws at the cast, and run() prints the error.
                View field = visibleViews().get(Integer.parseInt(words[1]));
                ((TextView) field).setText(words.length > 2 ? words[2] : "");
                return;
            case "back":
                Dialog shown = shownDialog();
                // An open dialog takes the back press before the activity does.
                if (shown != null) {
                    shown.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                return;
            case "answer":
                // Drops "answer".
                answer(line.substring(6).trim());
                return;
            case "loaded":
                // what the engine does once the game's scripts are up
                AppActivity.jsEngineLoadSuccess = true;
                return;
            case "notify":
                // the broadcast a scheduled local push sends: notify TITLE | CONTENT
                String[] parts = line.substring(6).split("\\|", 2);
                // An explicit intent, so the broadcast goes straight to
                // NotificationManagerExtend's receiver.
                Intent broadcast = new Intent(RuntimeEnvironment.getApplication(), NotificationManagerExtend.class);
                broadcast.putExtra("title", parts[0].trim());
                broadcast.putExtra("content", parts.length > 1 ? parts[1].trim() : "");
                RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
                return;
            default:
                // Any other first word is taken as Class.method(args).
                call(line);
        }
    }

    /**
     * The host's answer to the pending sign-in or dialog: "ok key=value|key=value" (RESULT_OK with those
     * extras), "cancel" (RESULT_CANCELED) or "error MESSAGE" (RESULT_OK with extra error).
     */
    private void answer(String how) {
        if (pendingRequest == null) {
            System.out.println("! nothing to answer");
            return;
        }
        int resultCode = Activity.RESULT_OK;
        Intent data = new Intent();
        // Tested by prefix, so "cancelled" also cancels. A cancel delivers no intent.
        if (how.startsWith("cancel")) {
            resultCode = Activity.RESULT_CANCELED;
            data = null;
        } else if (how.startsWith("error")) {
            // Drops "error"; the rest, trimmed, is the error text.
            data.putExtra("error", how.substring(5).trim());
        } else if (how.startsWith("ok")) {
            // Trace: "ok token=abc|name=Ann" puts the string extras token "abc" and name "Ann". A
            // pair without '=' or with an empty key is skipped, and a bare "ok" gives an empty
            // intent.
            for (String pair : how.substring(2).split("\\|")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    data.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        } else {
            System.out.println("! answer ok key=value|..., answer cancel or answer error MESSAGE");
            return;
        }
        Activity from = pendingFrom;
        int requestCode = pendingRequest.requestCode;
        // Cleared before delivery, so a second answer prints "nothing to answer" unless a new
        // request has been started since.
        pendingRequest = null;
        pendingFrom = null;
        // Delivered to the activity that made the request, even when it is no longer on top.
        shadowOf(from).callOnActivityResult(requestCode, resultCode, data);
    }

    /** Class.method(arg, ...): calls a static method of com.obvenia.ludo.extend as the engine's reflection does. */
    private static void call(String line) throws Exception {
        int open = line.indexOf('(');
        // Searches only before the '(', so dots inside the arguments do not count:
        // "X.setScale(1.5)" splits at the dot before setScale. The class name is relative to
        // com.obvenia.ludo.extend.
        int dot = line.lastIndexOf('.', open < 0 ? line.length() : open);
        if (open < 0 || dot < 0 || !line.endsWith(")")) {
            System.out.println("! unknown command");
            return;
        }
        Class<?> cls = Class.forName("com.obvenia.ludo.extend." + line.substring(0, dot));
        String name = line.substring(dot + 1, open);
        List<String> args = splitArgs(line.substring(open + 1, line.length() - 1));
        // getMethods returns only public methods, inherited ones included, in no fixed order, so
        // when several overloads with the same count all fit, any one of them may be the one
        // called.
        for (Method method : cls.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers()) || types.length != args.size()) {
                continue;
            }
            Object[] values = new Object[types.length];
            boolean callable = true;
            for (int i = 0; i < types.length && callable; i++) {
                String arg = args.get(i);
                if (types[i] == String.class) {
                    values[i] = arg;
                } else if (types[i] == int.class) {
                    // A bad number throws NumberFormatException out of the search instead of
                    // trying the next overload; run() prints the error.
                    values[i] = Integer.parseInt(arg);
                } else if (types[i] == float.class) {
                    values[i] = Float.parseFloat(arg);
                } else if (types[i] == boolean.class) {
                    // parseBoolean gives true only for "true", in any case; every other text gives
                    // false.
                    values[i] = Boolean.parseBoolean(arg);
                } else {
                    // Any other parameter type makes this method unusable from the console, and
                    // the search moves on.
                    callable = false;
                }
            }
            if (callable) {
                Object result = method.invoke(null, values);
                // Prints "(void)" for a void method and "null" for a null result.
                System.out.println("= " + (method.getReturnType() == void.class ? "(void)" : result));
                return;
            }
        }
        System.out.println("! no static method " + name + " with " + args.size() + " String/int/float/boolean arguments");
    }

    /** Splits at top-level commas; 'text' and "text" are quoted strings, {..} and [..] stay whole. */
    private static List<String> splitArgs(String text) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        int depth = 0;
        boolean quoted = false;
        // Trace: the text 'a,b', 2, {"x":1,"y":2} gives three arguments, a,b then 2 then
        // {"x":1,"y":2}: the comma inside quotes is kept, and inside braces both quotes and commas
        // stay as written.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quote != 0) {
                // A backslash keeps the next character as it is, so 'it\'s' gives it's.
                if (c == '\\' && i + 1 < text.length()) {
                    current.append(text.charAt(++i));
                } else if (c == quote) {
                    quote = 0;
                } else {
                    current.append(c);
                }
            } else if ((c == '\'' || c == '"') && depth == 0) {
                // Opening a quote drops whatever was gathered for this argument, so x'ab' gives
                // ab.
                quote = c;
                quoted = true;
                current.setLength(0);
            } else if (c == ',' && depth == 0) {
                // Quoted arguments keep their spaces: ' a ' keeps both spaces around the a.
                args.add(quoted ? current.toString() : current.toString().trim());
                current.setLength(0);
                quoted = false;
            } else {
                // depth counts the open braces and brackets; commas and quotes act only at depth
                // 0.
                depth += (c == '{' || c == '[') ? 1 : (c == '}' || c == ']') ? -1 : 0;
                // After a closing quote, whitespace is dropped but other characters still join the
                // argument: 'ab' c gives abc.
                if (!quoted || !Character.isWhitespace(c)) {
                    current.append(c);
                }
            }
        }
        // Empty text gives no arguments, so f() is called with none. '' gives one empty argument,
        // and a trailing comma, as in "a,", adds a second, empty one.
        if (quoted || current.toString().trim().length() > 0 || !args.isEmpty()) {
            args.add(quoted ? current.toString() : current.toString().trim());
        }
        return args;
    }

    private static Dialog shownDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searched from the newest shown dialog, so the latest one still showing wins; null when
        // every dialog has been dismissed.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The visible views of the shown dialog, else of the top activity: every leaf and every clickable group. */
    private List<View> visibleViews() {
        Dialog dialog = shownDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        List<View> views = new ArrayList<>();
        collect(root, views);
        return views;
    }

    private static void collect(View view, List<View> views) {
        // A view that is not shown, by itself or through an ancestor, is left out along with its
        // whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Leaves always count and groups only when clickable, in depth-first order with parents
        // before children; these positions are the console's view indices.
        if (!(view instanceof ViewGroup) || view.isClickable()) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), views);
            }
        }
    }

    private View find(String which) {
        List<View> views = visibleViews();
        // Text made only of digits is always an index, so a view labelled "2" can be reached only
        // by its index; an index past the end gives null.
        if (which.matches("\\d+")) {
            int index = Integer.parseInt(which);
            return index < views.size() ? views.get(index) : null;
        }
        for (View view : views) {
            // The first match in tree order wins, with case ignored and the text trimmed: "ok"
            // finds a button showing "OK ".
            if (view instanceof TextView && which.equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
                return view;
            }
        }
        return null;
    }

    private static String describe(View view) {
        String kind = view.getClass().getSimpleName();
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field with a hint shows the hint instead.
            if (text.getText().length() == 0 && text.getHint() != null) {
                return kind + " (hint) " + text.getHint();
            }
            // Editable text is quoted, so an empty field prints as "".
            return kind + " " + (view instanceof EditText ? "\"" + text.getText() + "\"" : text.getText());
        }
        if (view.getContentDescription() != null) {
            return kind + " " + view.getContentDescription();
        }
        if (view.getId() != View.NO_ID) {
            try {
                // Named by its resource entry, for example #submit.
                return kind + " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                // an id without a resource name
            }
        }
        return kind;
    }

    /**
     * Runs the main looper until quiet: due tasks run, the clock moves on 100 ms a round so delayed
     * ones come due, and a short real wait lets background (HTTP) threads post their results.
     */
    private void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // A real-time limit of 8 s, so a looper that never goes quiet cannot hold the console
        // forever.
        long end = System.nanoTime() + Duration.ofSeconds(8).toNanos();
        // Rounds in a row with nothing to do; eight of them end the settle, which is about 0.2 s
        // of sleeping plus run time.
        int quiet = 0;
        while (quiet < 8 && System.nanoTime() < end && !stack.isEmpty()) {
            // The absolute uptime of the next scheduled task, or zero when none is scheduled.
            Duration next = main.getNextScheduledTaskTime();
            // Busy while tasks wait now or fall due within 1 s of the clock. A task due in 600 ms
            // keeps the loop going for about six 100 ms rounds until it runs; one due in 5 s does
            // not, and is left for catchUp.
            boolean busy = !main.isIdle() || (!next.isZero()
                    && next.toMillis() - android.os.SystemClock.uptimeMillis() <= 1000);
            main.idleFor(Duration.ofMillis(100));
            // Opening or closing a screen also counts as busy.
            busy |= followActivities();
            report();
            quiet = busy ? 0 : quiet + 1;
            // Real time for background threads, such as BCoreHttp's, to post their replies to the
            // main looper.
            Thread.sleep(25);
        }
    }

    /**
     * Moves the clock on by the real time spent waiting for the line, a second at a time, running what
     * falls due on the way (on the main looper and, woken by the clock, on background loopers).
     */
    private void catchUp(Duration waited) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Moves in steps of at most 1 s: a wait of 2.5 s moves the clock 1 s, 1 s, then 0.5 s,
        // following screens and printing reports after each step. It stops early once the stack is
        // empty.
        for (long left = waited.toMillis(); left > 0 && !stack.isEmpty(); left -= 1000) {
            main.idleFor(Duration.ofMillis(Math.min(left, 1000)));
            followActivities();
            report();
            Thread.sleep(2);
        }
    }

    /** Starts what was started and closes what finished, as the system would; true when anything changed. */
    private boolean followActivities() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        // Drains every start the top screen recorded. A screen opened here becomes the new top, so
        // its own starts are followed in the same loop; a plain startActivity arrives with request
        // code -1.
        while (!stack.isEmpty() && (started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            changed = true;
            Intent intent = started.intent;
            Class<? extends Activity> cls = null;
            try {
                // An intent with no component, or one naming a class not on the classpath, has no
                // activity to build here.
                cls = intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                // reported below
            }
            if (cls == null) {
                System.out.println("[started, no activity here] " + intent);
                // Left for the host's answer; it replaces any earlier request still unanswered.
                pendingRequest = started;
                pendingFrom = top();
                continue;
            }
            // The old top is only paused, not stopped, before the new screen goes up.
            stack.peek().controller.pause();
            stack.push(new Screen(Robolectric.buildActivity(cls, intent).setup(), started.requestCode));
            System.out.println("[opened] " + cls.getSimpleName());
        }
        // Loops over a copy, so screens can be removed along the way; any finishing screen closes,
        // not only the top one.
        for (Screen closed : new ArrayList<>(stack)) {
            Activity activity = closed.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            changed = true;
            boolean wasTop = closed == stack.peek();
            stack.remove(closed);
            // Read before the activity is destroyed.
            int resultCode = shadowOf(activity).getResultCode();
            Intent data = shadowOf(activity).getResultIntent();
            System.out.println("[closed] " + activity.getClass().getSimpleName());
            (wasTop ? closed.controller.pause() : closed.controller).stop().destroy();
            if (wasTop && !stack.isEmpty()) {
                // Only screens started for a result, with a code of 0 or more, answer the one
                // below; a screen closing below the top sends nothing.
                if (closed.requestCode >= 0) {
                    shadowOf(top()).callOnActivityResult(closed.requestCode, resultCode, data);
                }
                // The screen now on top resumes after its onActivityResult, the same order as on a
                // device.
                stack.peek().controller.resume();
            }
        }
        return changed;
    }

    /** Prints toasts, notifications and clipboard text as they come. */
    private void report() {
        Context app = RuntimeEnvironment.getApplication();
        // Only the latest text is shown when several toasts came since the last look.
        if (ShadowToast.shownToastCount() > seenToasts) {
            seenToasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (seenNotifications.add(notification)) {
                // The intent a tap on the notification would send, read back from its
                // PendingIntent.
                Intent opens = notification.contentIntent == null ? null : shadowOf(notification.contentIntent).getSavedIntent();
                System.out.println("[notification] " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                        + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                        + (opens == null || opens.getComponent() == null ? "" : " (tap opens " + opens.getComponent().getShortClassName() + ")"));
            }
        }
        ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // The first item's text; String.valueOf gives "null" for an item that has no text.
        String text = clip == null || clip.getItemCount() == 0 ? null : String.valueOf(clip.getItemAt(0).getText());
        if (text != null && !text.equals(seenClip)) {
            seenClip = text;
            System.out.println("[clipboard] " + text);
        }
    }
}
