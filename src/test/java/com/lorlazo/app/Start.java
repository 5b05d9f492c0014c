/*
 * Launches MainActivity under Robolectric with native graphics, optionally with a VIEW intent, and
 * waits for data or an error dialog. It then prints the title, visible texts, any open dialog and
 * any started activity. Finally it renders the window into a PNG.
 */
package com.lorlazo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The host's part of the start (run by ./start, not a test): launches MainActivity, with a VIEW
 * intent when -Dstart.uri is given, lets the API answer arrive, prints the texts shown and saves
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // An empty property means a plain launch intent; any other value becomes the VIEW intent's
        // data.
        String uri = System.getProperty("start.uri", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (!uri.isEmpty())
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Polls at most 500 times at 20 ms, about ten seconds, and stops early once appData is set
        // or any dialog has appeared. The looper is idled each round so posted results get
        // delivered.
        for (int i = 0; i < 500 && activity.appData == null && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Another half second and idle let work posted after the data arrived finish before the
        // screen is read.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== title: " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing())
            System.out.println("== dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null)
            System.out.println("== started: " + started);

        // The bitmap takes the decor view's laid-out size; only native graphics mode makes drawing
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so the target folder must
        // already exist or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved to target/screen.png");
    }

    /**
     * Walks the view tree depth first and prints non-empty texts and web view URLs in child order.
     * Any view that is not shown is skipped along with its children.
     */
    private static void printTexts(View view) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof WebView)
            System.out.println("[web page " + ((WebView) view).getUrl() + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
