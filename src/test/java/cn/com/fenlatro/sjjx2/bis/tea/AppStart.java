/*
 * Runs the app once from its launcher screen against SchoolServer. The server is started and made
 * the JVM's proxy before any screen exists, so requests made while screens start already reach it.
 * Screens are then followed one hop at a time, and the screen that ends the chain is the one whose
 * texts are printed and drawn. The recorded requests are printed last, and the server stops even
 * if a step throws.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import standin.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program (tools/start.sh): the stand-in server with a copy of stubs/answers, then the
 * launcher activity as Android starts it. Prints each screen that opens and the login screen's
 * texts, and saves the login screen as target/login.png. Not a test (surefire skips the name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server gets a fresh temporary copy, so stubs/answers itself stays as it is.
        Path answers = Files.createTempDirectory("answers");
        // Files.walk lists a directory before its contents, so each folder is created before any
        // file is copied into it; the root maps to the copy's root, which already exists.
        for (Path p : (Iterable<Path>) Files.walk(new File("stubs/answers").toPath())::iterator) {
            // Relativizing keeps the layout: for example stubs/answers/wc0010/initSch.json lands
            // at wc0010/initSch.json under the copy.
            Path to = answers.resolve(new File("stubs/answers").toPath().relativize(p).toString());
            if (Files.isDirectory(p)) {
                Files.createDirectories(to);
            } else {
                Files.copy(p, to);
            }
        }
        SchoolServer server = new SchoolServer(answers.toFile());
        server.start();
        server.useAsProxy();
        try {
            Activity screen = Robolectric.buildActivity(
                    Class.forName("cn.com.fenlatro.sjjx2.bis.tea.tea.SplashActivity").asSubclass(Activity.class)).setup().get();
            System.out.println("screen: " + screen.getClass().getName());
            // Moves the main looper's clock two seconds ahead, so work the first screen posts with
            // a delay runs and can start the next screen.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            // Only the current screen's started intents are read, so the chain ends at the first
            // screen that starts nothing.
            for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (next.getComponent() == null) {
                    continue; // the permission request
                }
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                System.out.println("screen: " + screen.getClass().getName());
                // About one second of real time, in 20 ms steps, lets background calls finish and
                // their posted results run on the main thread.
                for (int i = 0; i < 50; i++) {
                    Thread.sleep(20);
                    ShadowLooper.idleMainLooper();
                }
            }
            View root = screen.getWindow().getDecorView();
            printTexts(root);
            // The decor view is measured and laid out at exactly 720 by 1280 so the drawing fits
            // the bitmap; native graphics mode makes the draw produce real pixels.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/login.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved: " + png.getAbsolutePath());
            for (SchoolServer.Request r : server.requests()) {
                System.out.println("server got: " + r.method + " " + r.path + " " + r.body);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth first and skips any view that is not VISIBLE, together with all its
     * children; a text view prints its text, or its hint when the text is empty.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  text: " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  hint: " + text.getHint());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
