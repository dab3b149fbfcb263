/*
 * Runs the app as a launch would: it resolves the package's launcher activity through the
 * PackageManager, starts it, and draws the update dialog to a PNG before cancelling it. It then
 * waits for the intent the splash screen starts, builds that activity from the intent, and draws
 * its window to target/screenshot.png. NATIVE graphics mode makes Robolectric render real pixels,
 * so the PNGs show the views.
 */
package com.minezo.miaojue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (mvn -q test -Dtest=Launcher): starts the stand-in server and the app's launcher
 * activity, allows its permissions, goes past the update dialog and writes what the app shows next
 * to target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestBase {
    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first matching activity and throws if no activity in the package
        // declares the launcher category.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity splash = start(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main);
        System.out.println("stand-in server: http://127.0.0.1:" + server.port() + "/api/index.php/");
        // The update dialog must be showing before the test can go on, because the next activity
        // is only started once it is cancelled.
        Dialog update = dialog();
        screenshot(update.getWindow().getDecorView(), "target/screenshot-update.png");
        click(update.findViewById(com.xiaojiang.dialog.R.id.tv_message_dialog_stub_cancel));
        // A one-slot array lets the lambda store the intent it polls for, since a lambda can only
        // capture effectively final locals. The wait ends as soon as the splash screen has started
        // something.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // Robolectric does not start the next activity by itself, so it is built from the class
        // named in the intent's component and given that same intent.
        Activity shown = start(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
        settle();
        screenshot(shown.getWindow().getDecorView(), "target/screenshot.png");
        System.out.println("showing " + shown.getClass().getSimpleName() + ": target/screenshot.png");
    }

    private static void screenshot(View view, String path) throws Exception {
        // The bitmap takes the view's laid-out size. A view with zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
