/*
 * A Robolectric test that checks the manifest's launcher entry and renders the first screen to a
 * PNG file.
 */
package com.syvano.delivery.ctoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.syvano.delivery.ctoc.ui.activity.LoginActivity;
import com.syvano.delivery.ctoc.ui.activity.ServerTest;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher intent opens LoginActivity with App as the application. Also the
 * README's start command, which leaves a screenshot in target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ServerTest {

    @Test
    public void launcherOpensLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof App);
        // getLaunchIntentForPackage resolves the activity the manifest declares for the main
        // launcher intent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start and resume, and visible() attaches the window, so the decor
        // view gets a size to draw.
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().visible().get();
        View decor = activity.getWindow().getDecorView();
        // The NATIVE graphics mode set on the class makes this drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the test's working directory, and try-with-resources closes the
        // file even when compress fails; PNG ignores the quality argument.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
