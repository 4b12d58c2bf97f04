/*
 * Walks a new user through the app under Robolectric, with native graphics on a 360x640dp xhdpi
 * screen. Each screen's ActivityController is built from the Intent that the previous activity
 * recorded as started, so the steps must run in this order. After each step the decor view is
 * drawn into a bitmap and written as a PNG under target/screens. The helpers find views depth
 * first among shown views, by id or by exact text, and print which component and agent fragment
 * each hop opened.
 */
package com.r747223875.nfu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.r747223875.nfu.ui.LRAgentActivity;
import com.r747223875.nfu.ui.LRLauncherActivity;
import com.r747223875.nfu.ui.LRMainMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test): starts the backend stand-in, then the app from
 * LRLauncherActivity, lets the launcher's delay pass, follows a new user through the guide and the
 * theme choice to the main menu, and saves a picture of each screen to target/screens/.
 * Run: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    /**
     * Relative path, so the PNGs land under the directory Maven runs in; save creates it on first
     * use.
     */
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        // Done before setup, which takes the launcher through create, start and resume in one
        // call.
        grantPermissions();
        ActivityController<LRLauncherActivity> launcher = Robolectric.buildActivity(LRLauncherActivity.class).setup();
        // Lets the first frame lay out before the picture; the further 800 below lets the
        // launcher's delay run out, 1100 in all.
        idle(300);
        save(launcher.get(), "1-launcher");
        idle(800);
        // getNextStartedActivity pops the oldest recorded Intent, so each hop reads the launch its
        // own step caused; if there was none, describe prints "nothing".
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        System.out.println("launcher -> " + describe(next));

        // The guide and the theme choice below are both LRAgentActivity; only the Intent they are
        // built from differs.
        ActivityController<LRAgentActivity> guide = Robolectric.buildActivity(LRAgentActivity.class, next).setup();
        idle(1000);
        save(guide.get(), "2-guide");
        ViewPager pager = (ViewPager) guide.get().findViewById(R.id.viewPager);
        // Jumps without animation to index 2, the last page before the one that leaves the guide.
        pager.setCurrentItem(2, false);
        idle(500);
        save(guide.get(), "3-guide-last");
        // Several pages may hold a view with this id; only one that isShown is taken, and a null
        // here would throw on the click.
        View button = visible(pager, R.id.nextTextView);
        button.performClick();
        idle(300);
        next = shadowOf(guide.get()).getNextStartedActivity();
        System.out.println("guide -> " + describe(next));

        // The longer wait gives the theme list time to load before its picture.
        ActivityController<LRAgentActivity> themes = Robolectric.buildActivity(LRAgentActivity.class, next).setup();
        idle(3000);
        save(themes.get(), "4-theme-choice");
        // marks two subjects, then "ok"
        View decor = themes.get().getWindow().getDecorView();
        ((View) named(decor, "古城漫步").getParent()).performClick();
        ((View) named(decor, "潜水").getParent()).performClick();
        idle(300);
        save(themes.get(), "5-theme-choice-marked");
        // Confirms the marked subjects; the 1500 after it lets the choice be sent and the main
        // menu be started.
        themes.get().findViewById(R.id.joinHomeOfManySelected).performClick();
        idle(1500);
        next = shadowOf(themes.get()).getNextStartedActivity();
        System.out.println("theme choice -> " + describe(next));

        ActivityController<LRMainMenuActivity> main = Robolectric.buildActivity(LRMainMenuActivity.class, next).setup();
        idle(4000);
        save(main.get(), "6-main-menu");
        System.out.println("screens in " + SCREENS.getAbsolutePath());
    }

    private static String describe(Intent intent) {
        if (intent == null) return "nothing";
        // The extra naming the fragment an agent screen shows; other components lack it, so for
        // the main menu only the short class name prints, e.g. ".ui.LRMainMenuActivity".
        String fragment = intent.getStringExtra("Agent Fragment class key");
        return intent.getComponent().getShortClassName() + (fragment == null ? "" : " " + fragment);
    }

    /** The first shown view with this id under the group. */
    private static View visible(View v, int id) {
        // Depth first, children in index order; a matching view that is not shown is passed over,
        // but its children are still searched.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = visible(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown TextView with exactly this text under the view, or null. */
    private static TextView named(View v, String text) {
        // contentEquals compares the characters only, so the whole text must match; callers click
        // the parent cell.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = named(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Draws the activity's window into a PNG under target/screens/. */
    static void save(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // An activity that was never laid out has a decor of size 0, which createBitmap rejects;
        // it is measured and laid out to the display, here 720 x 1280 pixels (360dp and 640dp at
        // 2x).
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            int w = activity.getResources().getDisplayMetrics().widthPixels;
            int h = activity.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The mkdirs result is ignored; if the folder cannot be made, the FileOutputStream throws.
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        OutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality of 100 has no effect; close runs even if compress
            // throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("saved " + file);
    }
}
