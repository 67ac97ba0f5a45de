/*
 * Runs each test under Robolectric against a freshly restarted stub server and gives subclasses
 * helpers to drive real screens. Server replies come in on OkHttp threads and are handed to the
 * main looper, so await keeps idling that looper and polling a condition until it holds or ten
 * seconds pass. The photo helpers pretend to be the gallery or the camera: they answer the intent
 * the screen started with a registered content URI or with a cancel, then wait until the stub's
 * object store grows. loginAs writes the same preference keys a login does, so screens start with
 * a session and make no login request.
 */
package com.syvano.delivery.ctoc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvano.delivery.ctoc.util.OKHttpUtil;
import com.syvano.wxkd.courier.R;
import com.syvano.delivery.ctoc.util.SPUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;
import stubserver.StubServer;

/**
 * Tests run the app's real screens under Robolectric against a fresh stub server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    /**
     * Replaced before every test; subclasses read its accounts, wallet, stored objects and the
     * list of calls it received.
     */
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // A restart gives each test new stub data, so changes such as a new password or a removed
        // account never leak into the next test.
        server = StubServer.restart();
        // OKHttpUtil's handler binds to the thread that first loads it: the main thread, as in the app
        OKHttpUtil.getInstance();
    }

    /** ButterKnife re-enables clicks through a posted runnable; run it before the next test. */
    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // A ten-second deadline by wall clock; on timeout the AssertionError names no condition,
        // so the failing line has to be found from the stack trace.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling first delivers any reply OkHttp has posted since the last pass, so the
            // condition sees the updated views.
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            // The short sleep gives OkHttp's threads time to reply between passes without
            // spinning.
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Waits for a toast with this text. */
    protected static void awaitToast(final String text) throws Exception {
        // Only the latest toast is compared, so an earlier toast with the same text left from a
        // previous step would satisfy the wait at once.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks and lets ButterKnife take the next click (it takes one per frame). */
    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Setting the text fires the field's text watchers, which is how the screens enable or disable
     * their buttons in these tests.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The activity's next started screen, which must be of this type. */
    protected static Intent started(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Answers the album pick the activity just started with this picture. */
    protected static void answerPick(Activity activity, Bitmap picture, String name) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The bitmap is encoded once; the supplier below hands out a new stream over the same
        // bytes each time the screen opens the URI.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Including the name in the URI keeps picks for different slots apart in the content
        // resolver.
        Uri uri = Uri.parse("content://gallery.test/picture/" + name);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the pick result as the gallery would, with the URI as the result data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Picks an album photo for the upload slot and waits until the stand-in stored it and it shows. */
    protected void pickPhoto(BaseUploadPhotoActivity activity, int slot, Callable<Boolean> shown) throws Exception {
        // Counting first makes the wait need a new stored object, so objects from earlier picks do
        // not count.
        int stored = server.oss.objects.size();
        click(activity, slot);
        activity.sPopupWindow.getContentView().findViewById(R.id.btn_album).performClick();
        answerPick(activity, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), "photo" + slot);
        await(() -> server.oss.objects.size() > stored && shown.call());
    }

    /** As above, until the slot's state view shows. */
    protected void pickPhoto(final BaseUploadPhotoActivity activity, int slot, final int state) throws Exception {
        pickPhoto(activity, slot, () -> activity.findViewById(state).getVisibility() == View.VISIBLE);
    }

    /** Stores a session for this courier, as a login does. */
    protected Accounts.Courier loginAs(String username) {
        Accounts.Courier courier = server.accounts.byUsername(username);
        // The token is set on the stub's courier and in preferences together, so the server
        // accepts the requests the screen sends with it.
        courier.token = "token-" + username;
        SPUtil.put("account", username);
        SPUtil.put("token", courier.token);
        SPUtil.put("token_type", Accounts.TOKEN_TYPE);
        return courier;
    }

    /** Opens the camera for the upload slot and cancels it; a picture put in MediaStore is written to memory. */
    protected static void cancelCapture(BaseUploadPhotoActivity activity, int slot) throws Exception {
        // The camera option needs mounted external storage; without this state set the capture
        // intent might not be started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(activity, slot);
        activity.sPopupWindow.getContentView().findViewById(R.id.btn_camera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Registering the output stream before delivering the result gives the screen somewhere to
        // write if it inserts a picture into MediaStore.
        shadowOf(activity.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), new ByteArrayOutputStream());
        // A cancel with no data must leave the slot empty;
        // checkSlotsTakeNoCancelledCaptureNorDeletedUpload checks this through slot 2's delete
        // icon.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
    }

    /** Picks an album photo for the slot and deletes it while it uploads; waits until the stand-in stored it. */
    protected void deleteWhileUploading(BaseUploadPhotoActivity activity, int slot, int delete) throws Exception {
        int stored = server.oss.objects.size();
        // Counts earlier token requests so the loop below can tell when this upload has asked for
        // its own.
        long tokens = server.calls.stream().filter("oss/token"::equals).count();
        click(activity, slot);
        activity.sPopupWindow.getContentView().findViewById(R.id.btn_album).performClick();
        answerPick(activity, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), "late" + slot);
        // the slot names its upload before asking for the token, whose reply waits for the main looper
        long end = System.currentTimeMillis() + 10000;
        while (server.calls.stream().filter("oss/token"::equals).count() == tokens && System.currentTimeMillis() < end) Thread.sleep(10);
        // The token reply is handled on the main looper, which the loop above never idles, so this
        // delete runs before the upload can finish with the token.
        click(activity, delete);
        // The upload still goes through to the stub after the delete; what is checked is where its
        // picture ends up on screen.
        await(() -> server.oss.objects.size() > stored);
    }

    /**
     * On a photo screen: slot 1's picture stays behind in save.jpg, a cancelled capture for slot 2 takes
     * nothing, and slot 1's photo deleted while it uploads lands in no other slot.
     */
    protected void checkSlotsTakeNoCancelledCaptureNorDeletedUpload(BaseUploadPhotoActivity activity) throws Exception {
        // Slot 1 gets a finished upload first, and its picture is the one left behind in save.jpg.
        pickPhoto(activity, R.id.iv_upload_photo_1, R.id.iv_state_1);
        cancelCapture(activity, R.id.iv_upload_photo_2);
        // An invisible delete icon shows that slot 2 took no picture from the cancelled capture.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_delete_2).getVisibility());
        deleteWhileUploading(activity, R.id.iv_upload_photo_1, R.id.iv_delete_1);
        pickPhoto(activity, R.id.iv_upload_photo_2, R.id.iv_state_2);
        // Slot 3 stays empty, so the upload deleted from slot 1 did not move into the next free
        // slot.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_state_3).getVisibility());
    }
}
