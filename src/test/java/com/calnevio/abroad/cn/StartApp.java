/*
 * Starts HomeActivity under Robolectric against the BackendServer that AppTest sets up, and waits
 * until the country spinner and the university list are both filled. It then prints every country,
 * the selected country's name, and the name and tv_qs text of each laid-out row. Finally it draws
 * the whole window into a bitmap and writes it as target/home.png.
 */
package com.calnevio.abroad.cn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.abroad.cn.home.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The README's start: runs the backend stand-in and the app's HomeActivity under Robolectric,
 * prints what the home screen shows and writes it to target/home.png.
 * Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void showHomeScreen() throws IOException {
        System.out.println("backend stand-in: " + server.base());
        HomeActivity activity = start(HomeActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Spinner countries = activity.findViewById(R.id.spinner1);
        // await returns once the spinner and the list each hold at least one item. settle then
        // waits until the backend's answer count stops changing, so the rows printed below are
        // complete.
        await(() -> countries.getCount() > 0 && list.getAdapter().getItemCount() > 0);
        settle();
        System.out.print("countries:");
        for (int i = 0; i < countries.getCount(); i++) {
            System.out.print(" " + countries.getItemAtPosition(i));
        }
        System.out.println("\nselected: " + ((TextView) activity.findViewById(R.id.name)).getText());
        // getChildCount counts only the rows laid out on screen, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.tv_name)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.tv_qs)).getText());
        }
        View root = activity.getWindow().getDecorView();
        // Under the w360dp-h640dp-xhdpi qualifier (2 px per dp), a 360 by 640 dp window is 720 by
        // 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. try-with-resources closes the
        // stream even if compress fails, and the quality value has no effect on lossless PNG.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
    }
}
