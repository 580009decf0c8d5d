package com.obvenia.ludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.login.LoginManager;
import com.mellerel.bcore.platform.PlatformHandler;
import com.obvenia.ludo.extend.LoginExtendInterface;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The game as the tests drive it: its screens, the main looper while HTTP threads answer, and what reached JavaScript. */
public final class GameTestSupport {
    public static final String RESULT = "var GameResultHandler = GameResultHandler || cc.getObj('GameResultHandler');GameResultHandler.onModule('platform', '";

    /** The game's activity; the screens opened over it are on the stack. */
    public final ActivityController<AppActivity> app;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** A started intent for another app (sign-in, share dialog) that the test answers, and who asked. */
    private ShadowActivity.IntentForResult pending;
    private Activity pendingFrom;

    private GameTestSupport(Intent intent) {
        StandInServer.start();
        LoginManager.getInstance().logOut();
        app = Robolectric.buildActivity(AppActivity.class, intent).setup();
        stack.push(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game started; the platform may drop its init when the last was under 2 s ago. */
    public static GameTestSupport launch(Intent intent) {
        return new GameTestSupport(intent);
    }

    /** The game started once the platform takes calls again, its init result awaited; JavaScript and toasts cleared. */
    public static GameTestSupport start() {
        spaced();
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        GameTestSupport game = new GameTestSupport(null);
        game.awaitJs(RESULT + "init'");
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        ShadowToast.reset();
        return game;
    }

    /**
     * Waits until the platform (one process-wide object) takes these calls again (Init, Login, Logout, Pay; none named:
     * all): each once in 2 s of the real clock.
     */
    public static void spaced(String... calls) {
        List<String> names = Arrays.asList(calls);
        long last = 0;
        try {
            for (Field field : PlatformHandler.class.getDeclaredFields()) {
                String name = field.getName();
                if (name.startsWith("mLast") && name.endsWith("Time")
                        && (names.isEmpty() || names.contains(name.substring(5, name.length() - 4)))) {
                    field.setAccessible(true);
                    last = Math.max(last, field.getLong(PlatformHandler.getInstance()));
                }
            }
            Thread.sleep(Math.max(0, last + 2100 - System.currentTimeMillis()));
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public Activity top() {
        return stack.peek().get();
    }

    /**
     * Runs the main looper 100 ms a round while other threads answer, opens started screens and closes finished ones,
     * until done or 150 rounds (15 s of the looper's clock); returns done.
     */
    public boolean await(BooleanSupplier done) {
        return await(done, 150);
    }

    public boolean await(BooleanSupplier done, int rounds) {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                if (started.intent.getComponent() == null) {
                    pending = started;
                    pendingFrom = top();
                    continue;
                }
                try {
                    Class<? extends Activity> cls = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
                    stack.push(Robolectric.buildActivity(cls, started.intent).setup());
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            while (stack.size() > 1 && top().isFinishing()) {
                stack.pop().pause().stop().destroy();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return done.getAsBoolean();
    }

    /** Lets running work finish (about 1 s). */
    public void settle() {
        await(() -> false, 40);
    }

    /** The newest text handed to JavaScript that starts with prefix, or null. */
    public static String last(String prefix) {
        List<String> js = Cocos2dxJavascriptJavaBridge.EVALUATED;
        synchronized (js) {
            for (int i = js.size() - 1; i >= 0; i--) {
                if (js.get(i).startsWith(prefix)) {
                    return js.get(i);
                }
            }
        }
        return null;
    }

    public String awaitJs(String prefix) {
        await(() -> last(prefix) != null);
        String found = last(prefix);
        assertNotNull("no JavaScript " + prefix, found);
        return found;
    }

    /** The newest platform result for func that reached the game, or null. */
    public static JSONObject latest(String func) {
        String text = last(RESULT + func + "', '");
        if (text == null) {
            return null;
        }
        // the text is a quoted JavaScript string: each backslash stands before the character it keeps
        StringBuilder json = new StringBuilder();
        for (int i = (RESULT + func + "', '").length(); i < text.length() - 2; i++) {
            json.append(text.charAt(i) == '\\' ? text.charAt(++i) : text.charAt(i));
        }
        return JSONObject.parseObject(json.toString());
    }

    /** The platform result for func, awaited; the JavaScript seen so far is cleared. */
    public JSONObject result(String func) {
        awaitJs(RESULT + func + "', '");
        JSONObject result = latest(func);
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        return result;
    }

    /** The first shown view under root, depth first, that matches. */
    public static View find(View root, Predicate<View> which) {
        if (!root.isShown()) {
            return null;
        }
        if (which.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), which);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A text view whose text or hint is text. */
    public static Predicate<View> text(String text) {
        return v -> v instanceof TextView && (text.equals(((TextView) v).getText().toString())
                || text.equals(String.valueOf(((TextView) v).getHint())));
    }

    /** The shown view on the top screen that matches, or null. */
    public View find(Predicate<View> which) {
        return find(top().getWindow().getDecorView(), which);
    }

    /** The shown view of this kind on the top screen with this text or hint, or null. */
    public <T extends TextView> T view(Class<T> kind, String text) {
        return kind.cast(find(text(text).and(kind::isInstance)));
    }

    public TextView view(String text) {
        return view(TextView.class, text);
    }

    public TextView awaitView(String text) {
        await(() -> view(text) != null);
        assertNotNull("no " + text + " on " + top().getClass().getSimpleName(), view(text));
        return view(text);
    }

    /** Clicks the view showing text (or the clickable one holding it). */
    public void tap(String text) {
        View view = awaitView(text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        ShadowToast.reset();
        view.performClick();
        await(() -> false, 5);
    }

    /** Types into the field with this hint. */
    public void type(String hint, String text) {
        await(() -> view(EditText.class, hint) != null);
        view(EditText.class, hint).setText(text);
    }

    /** The next toast's text. */
    public String toast() {
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** The intent for another app (its action this) that the game started, to be answered. */
    public Intent awaitRequest(String action) {
        await(() -> pending != null);
        assertNotNull("no " + action, pending);
        assertEquals(action, pending.intent.getAction());
        return pending.intent;
    }

    public void answer(int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = pending;
        pending = null;
        shadowOf(pendingFrom).callOnActivityResult(request.requestCode, resultCode, data);
    }

    /** Plays as a guest from the login chooser, as the player does. */
    public void guestLogin() {
        LoginExtendInterface.guestLogin();
        tap("Play as guest");
        assertEquals(1, result("login").getIntValue("code"));
    }
}
