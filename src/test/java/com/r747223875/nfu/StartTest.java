/*
 * Checks that a launch with permissions granted makes LRLauncherActivity start LRAgentActivity
 * showing GuideFragment, and that the launcher then finishes itself instead of staying behind it.
 */
package com.r747223875.nfu;

import android.content.Intent;

import com.r747223875.nfu.ui.LRAgentActivity;
import com.r747223875.nfu.ui.LRLauncherActivity;
import com.r747223875.nfu.ui.fragment.agent.GuideFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start. */
public class StartTest extends AppTest {

    @Test
    public void firstStartOpensTheGuide() throws Exception {
        grantPermissions();
        ActivityController<LRLauncherActivity> controller = Robolectric.buildActivity(LRLauncherActivity.class).setup();
        idle(1000);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LRAgentActivity.class.getName(), next.getComponent().getClassName());
        // The hosted fragment travels as a class name under this extra, the same key UserTest
        // keeps in KEY.
        assertEquals(GuideFragment.class.getName(), next.getStringExtra("Agent Fragment class key"));
        assertTrue(controller.get().isFinishing());
    }
}
