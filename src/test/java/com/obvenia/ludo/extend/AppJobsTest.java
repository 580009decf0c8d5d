/*
 * Calls bridge jobs that need only the running AppActivity (device info, JSON files, invites,
 * dialogs and notifications) the way the game's JavaScript calls them. Results are checked through
 * return values, files, dialogs, posted notifications and the scripts the bridge recorded. setUp
 * resets GameExtendInterface's static invite fields and AppActivity's engine-loaded flag before
 * launching, because these survive between tests. start relaunches with a given intent and clears
 * the record. js() drops lines that begin with GameTestSupport.RESULT, because platform results
 * from an init taken at a start can arrive at any time and would break the exact list comparisons.
 */
package com.obvenia.ludo.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Button;

import com.obvenia.ludo.GameTestSupport;
import com.obvenia.ludo.R;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The bridge jobs that need only the app, called as the game's JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * Script prefixes the invite flow evaluates; the tests append the arguments and closing
     * parenthesis.
     */
    private static final String JOIN = "var GameHelper = GameHelper || cc.getObj('GameHelper');GameHelper.joinRoomFromHtml(";
    private static final String SHARE = "var GameHelper = GameHelper || cc.getObj('GameHelper');GameHelper.ShareRecordToServer(";
    private AppActivity activity;

    @Before
    public void setUp() {
        // While this flag is false the invite flow holds a join rather than sending it.
        AppActivity.jsEngineLoadSuccess = false;
        GameExtendInterface.roomId = "";
        GameExtendInterface.roomInvitationCode = "";
        GameExtendInterface.isOpenRoom = false;
        start(new Intent(RuntimeEnvironment.getApplication(), AppActivity.class));
    }

    private void start(Intent intent) {
        activity = GameTestSupport.launch(intent).app.get();
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
    }

    private void invite(String query) {
        // Puts the invite in the URI data of an ACTION_VIEW intent, so its parameters are read
        // from the query rather than from extras.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("ludo://room?" + query), RuntimeEnvironment.getApplication(), AppActivity.class));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What reached JavaScript, less the platform's results: an init taken at a start may answer at any time. */
    private static List<String> js() {
        return Cocos2dxJavascriptJavaBridge.EVALUATED.stream().filter(t -> !t.startsWith(GameTestSupport.RESULT)).collect(Collectors.toList());
    }

    @Test
    public void deviceInfoAnswersFromTheDevice() {
        assertFalse(DeviceInfoInterface.isTablet());
        // A 1280 by 800 dp screen at mdpi is counted as a tablet; the default qualifiers are not.
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-mdpi");
        assertTrue(DeviceInfoInterface.isTablet());

        assertTrue(DeviceInfoInterface.isConnected());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device reports itself offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(DeviceInfoInterface.isConnected());

        assertEquals("US", DeviceInfoInterface.getCountryCode());
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
        // The SIM country comes back upper-cased: "in" gives "IN".
        assertEquals("IN", DeviceInfoInterface.getCountryCode());

        // Without READ_PHONE_STATE the id is "0_0_0"; once the permission is granted, it is the
        // ANDROID_ID set below.
        assertEquals("0_0_0", DeviceInfoInterface.getDeviceUniqIDByTM());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e1d2b4a67");
        assertEquals("5f3a9c0e1d2b4a67", DeviceInfoInterface.getDeviceUniqIDByTM());
    }

    @Test
    public void jsonFilesLiveUnderTheWritablePath() {
        // The name is given without an extension and stored as save.json in the files directory.
        JsonFileInterface.WriteFile("save", "{\"coins\":5}");
        assertTrue(new File(activity.getFilesDir(), "save.json").isFile());
        assertEquals("{\"coins\":5}", JsonFileInterface.readFile("save"));
        assertTrue(JsonFileInterface.deleteFile("save"));
        // Reading a file that is missing gives "", and a second delete returns false.
        assertEquals("", JsonFileInterface.readFile("save"));
        assertFalse(JsonFileInterface.deleteFile("save"));
    }

    @Test
    public void inviteJoinsAtOnceOrWhenTheEngineHasLoaded() {
        invite("code=AB12&id=7&type=1");
        AppActivity.jsEngineLoadSuccess = true;
        GameExtendInterface.hasPrivateRoomJoin();
        idle();
        // The share step comes before the join; with type 1 and id 7 its argument is 1007. Once
        // used, the invite is cleared from the intent, so "code" reads "".
        assertEquals(List.of(SHARE + "1007)", JOIN + "'AB12',7)"), js());
        assertEquals("", activity.GetIntentParam("code"));

        // from the extras, before the engine is up: kept, then replayed
        AppActivity.jsEngineLoadSuccess = false;
        // Same invite given as extras while the engine is not loaded: nothing is sent until
        // callJoinRoomFromHtml runs, and the replay sends only the join.
        start(new Intent(RuntimeEnvironment.getApplication(), AppActivity.class).putExtra("code", "CD34").putExtra("id", "9").putExtra("type", "2"));
        GameExtendInterface.hasPrivateRoomJoin();
        idle();
        assertTrue(js().isEmpty());
        AppActivity.jsEngineLoadSuccess = true;
        GameExtendInterface.callJoinRoomFromHtml();
        idle();
        assertEquals(List.of(JOIN + "'CD34',9)"), js());
    }

    @Test
    public void inviteRules() {
        AppActivity.jsEngineLoadSuccess = true;
        // a type that is no number skips the share step only
        invite("code=AB12&id=7&type=x");
        GameExtendInterface.hasPrivateRoomJoin();
        idle();
        assertEquals(List.of(JOIN + "'AB12',7)"), js());
        // an id that is no number keeps the invite but sends nothing
        invite("code=AB12&id=x7&type=1");
        GameExtendInterface.hasPrivateRoomJoin();
        idle();
        assertTrue(js().isEmpty());
        assertEquals("x7", GameExtendInterface.roomId);
        // an empty or "0" code or id is no invite: the launch intent stays
        for (String query : new String[] {"code=0&id=7&type=1", "code=AB12&id=0&type=1", "id=7&type=1", "code=AB12&type=1"}) {
            GameExtendInterface.roomId = "";
            invite(query);
            GameExtendInterface.hasPrivateRoomJoin();
            idle();
            assertEquals(query, "", GameExtendInterface.roomId);
            assertEquals(query, "1", activity.GetIntentParam("type"));
            assertFalse(query, js().stream().anyMatch(t -> t.startsWith(JOIN)));
        }
    }

    @Test
    public void exitGameAsksThenFinishes() {
        // The dialog is shown through the main looper, so it is there only after idle. Cancel
        // leaves the activity running; Confirm finishes it.
        GameExtendInterface.exitGame();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button cancel = findButton(dialog, "Cancel");
        assertNotNull(GameTestSupport.find(dialog.getWindow().getDecorView(), GameTestSupport.text("Exit")));
        assertNotNull(GameTestSupport.find(dialog.getWindow().getDecorView(), GameTestSupport.text("Do you want to leave the game?")));
        cancel.performClick();
        assertFalse(activity.isFinishing());

        GameExtendInterface.exitGame();
        idle();
        findButton(ShadowDialog.getLatestDialog(), "Confirm").performClick();
        assertTrue(activity.isFinishing());
    }

    private static Button findButton(Dialog dialog, String text) {
        // Finds the view whose text matches anywhere under the dialog's decor view and casts it to
        // Button.
        return (Button) GameTestSupport.find(dialog.getWindow().getDecorView(), GameTestSupport.text(text));
    }

    @Test
    public void initFailedDialogEndsTheGame() {
        InitExtendInterface.showInitFailedDialog();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog cannot be cancelled, so the player's only way out is the positive button,
        // which ends the game with cc.game.end().
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("cc.game.end();"), js());
    }

    @Test
    public void notificationOpensTheGame() {
        // An explicit broadcast to the receiver, carrying the title and content extras the
        // notification shows.
        Intent broadcast = new Intent(activity, NotificationManagerExtend.class).putExtra("title", "Ludo").putExtra("content", "Your turn");
        activity.sendBroadcast(broadcast);
        idle();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted with id 0 and the launcher icon; tapping it starts
        // AppActivity through an immutable activity PendingIntent.
        Notification notification = shadowOf(nm).getNotification(0);
        assertEquals("Ludo", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your turn", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        PendingIntent tap = notification.contentIntent;
        assertTrue(shadowOf(tap).isActivity());
        assertTrue((shadowOf(tap).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        assertEquals(AppActivity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
    }
}
