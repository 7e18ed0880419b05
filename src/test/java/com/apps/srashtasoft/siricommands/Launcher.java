/*
 * Runs the app headlessly under Robolectric with native graphics, so drawing produces real pixels.
 * It starts the server on a data file and opens Home once its subjects are listed. It prints the
 * title, each subject and the shown commands, then renders the window into a PNG.
 */
package com.apps.srashtasoft.siricommands;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.apps.srashtasoft.siricommands.general.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (README): runs the app on Robolectric against the server stand-in, prints what
 * the Home screen shows and writes a PNG of it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void run() throws Exception {
        App.server("stubs/server/subjects.json");
        HomeActivity home = App.home();
        System.out.println("Title: " + ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        for (String subject : App.subjects(home))
            System.out.println("Subject: " + subject);
        System.out.println("Commands:\n" + ((TextView) home.findViewById(R.id.xTvContent)).getText());
        View screen = home.getWindow().getDecorView();
        // The bitmap takes the laid-out window's size. A window that was never measured would have
        // zero size, which createBitmap refuses.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality of 100 is ignored. The target folder must already
            // exist for the file to open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/home.png");
    }
}
