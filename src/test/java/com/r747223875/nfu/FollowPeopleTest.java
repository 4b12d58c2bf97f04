/*
 * Robolectric tests that open people's pages (master, user, butler) inside LRAgentActivity, click
 * their follow, chat and share controls, and check the views, the started intents and the recorded
 * shares afterwards. Each test fills its own Bundle of string arguments, opens a screen through
 * openAgent and reads views by id straight from the activity, with menuLayout2 as the follow
 * control and menuLayout3 as the share control. When a click starts another screen, the test takes
 * the Intent from the activity's shadow and reads its "Agent Fragment class key" extra, which
 * names the fragment the agent activity will host. SharingMasterPage subclasses the master page so
 * the test can read back the arguments of the share callback.
 */
package com.r747223875.nfu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.r747223875.nfu.api.ThirdPartyApi;
import com.r747223875.nfu.im.ui.IMChatFragment;
import com.r747223875.nfu.ui.fragment.home.ButlerDetailFragment;
import com.r747223875.nfu.ui.fragment.home.UserDetailFragment;
import com.r747223875.nfu.ui.LRAgentActivity;
import com.r747223875.nfu.ui.dialog.ShareDialogFragment;
import com.r747223875.nfu.ui.fragment.agent.FollowButlerFragment;
import com.r747223875.nfu.ui.fragment.agent.FollowMasterFragment;
import com.r747223875.nfu.ui.fragment.agent.L4_VideoDynamicsFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.fragment.home.MasterDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24 to 26: people's pages, following them, the follow list and sharing. */
public class FollowPeopleTest extends AppTest {

    @Test
    public void followingAMasterFromTheirPageListsThemUnderFollow() {
        // Following needs a logged-in account, and the follow list opened below belongs to this
        // same account, so that list must show the master just followed.
        loginAs("13800000001");
        Bundle args = new Bundle();
        args.putString("MasterId", "301");
        LRAgentActivity page = openAgent(MasterDetailFragment.class, args).get();
        assertEquals("旅拍达人阿杰", ((TextView) page.findViewById(R.id.userNickTextView)).getText().toString());
        View follow = page.findViewById(R.id.menuLayout2);
        follow.performClick();
        // The wait sits between the click and the isSelected check so that the follow's result has
        // reached the view before it is read.
        idle(1000);
        assertTrue(follow.isSelected());

        LRAgentActivity list = openAgent(FollowMasterFragment.class, null).get();
        RecyclerView recycler = find(list.getWindow().getDecorView(), RecyclerView.class);
        // Exactly one row is expected, so this account must start with no other followed masters.
        assertEquals(1, recycler.getAdapter().getItemCount());
    }

    /** Following a user from their page and unfollowing them again. */
    @Test
    public void aUserPageShowsTheUserAndTogglesTheFollow() {
        loginAs("13800000002");
        Bundle args = new Bundle();
        args.putString("UserId", "101");
        LRAgentActivity page = openAgent(UserDetailFragment.class, args).get();
        assertEquals("小游", ((TextView) page.findViewById(R.id.userNickTextView)).getText().toString());
        View follow = page.findViewById(R.id.menuLayout2);
        follow.performClick();
        idle(1000);
        assertTrue(follow.isSelected());
        // A second click undoes the follow, so the selected state must fall back to false.
        follow.performClick();
        idle(1000);
        assertFalse(follow.isSelected());
    }

    /** A butler followed from their page is listed under 我的关注's 管家 tab, whose row opens the page to unfollow. */
    @Test
    public void followingAButlerListsThemUnderFollowUntilUnfollowed() {
        loginAs("13800000001");
        Bundle args = new Bundle();
        args.putString("ButlerId", "1");
        openAgent(ButlerDetailFragment.class, args).get().findViewById(R.id.menuLayout2).performClick();
        idle(1000);

        LRAgentActivity list = openAgent(FollowButlerFragment.class, null).get();
        clickText(list.getWindow().getDecorView(), "王管家");
        // The row click starts a new activity instead of swapping fragments, so the test takes its
        // Intent from the shadow and builds that activity by hand below.
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(ButlerDetailFragment.class.getName(), page.getStringExtra("Agent Fragment class key"));
        LRAgentActivity butler = Robolectric.buildActivity(LRAgentActivity.class, page).setup().get();
        idle(1500);
        View follow = butler.findViewById(R.id.menuLayout2);
        follow.performClick();
        idle(1000);
        assertFalse(follow.isSelected());
        // The list is opened again so that it reloads after the unfollow; findText must return
        // null, meaning the butler's row is gone.
        list = openAgent(FollowButlerFragment.class, null).get();
        assertEquals(null, findText(list.getWindow().getDecorView(), "王管家"));
    }

    /** A butler's page shows the butler, and chat opens the IM chat with them. */
    @Test
    public void aButlerPageShowsTheButlerAndOpensTheirChat() {
        loginAs("13800000001");
        Bundle args = new Bundle();
        args.putString("ButlerId", "1");
        LRAgentActivity page = openAgent(ButlerDetailFragment.class, args).get();
        assertEquals("王管家", ((TextView) page.findViewById(R.id.userNickTextView)).getText().toString());
        // the background picture reaches under the white count labels, so they can be read
        assertTrue(bottom(page.findViewById(R.id.backgroupImageView)) >= bottom(page.findViewById(R.id.joinLinesListLayout)));
        page.findViewById(R.id.joinChatView).performClick();
        idle(1500);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(IMChatFragment.class.getName(), chat.getStringExtra("Agent Fragment class key"));
    }

    /**
     * Gives the bottom edge in window coordinates: getLocationInWindow writes x and y into the
     * array, and the height is added to y; for example, a view at y 200 that is 150 high gives
     * 350.
     */
    private static int bottom(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight();
    }

    /** The share sheet asks Share/appShare, then the share stand-in; the outcome reaches the page. */
    @Test
    public void sharingAMasterPageReportsTheOutcomeToThePage() {
        Bundle args = new Bundle();
        args.putString("MasterId", "301");
        // The subclass is opened instead of MasterDetailFragment so that the arguments of
        // onShareComplete are kept in fields for the asserts.
        LRAgentActivity page = openAgent(SharingMasterPage.class, args).get();
        page.findViewById(R.id.menuLayout3).performClick();
        idle(500);
        SharingMasterPage master = agentFragment(page);
        // The share sheet is a child fragment of the page, tagged with ShareDialogFragment's class
        // name, so it is looked up in the child fragment manager.
        Fragment sheet = master.getChildFragmentManager().findFragmentByTag(ShareDialogFragment.class.getName());
        sheet.getView().findViewById(R.id.shareWechatView).performClick();
        idle(1000);
        // The platform name passed to the listener must be WeChat's, and the last share record
        // must carry the master's nickname as its title.
        assertEquals(Wechat.NAME, master.sharedPlatform);
        assertEquals("旅拍达人阿杰", Platform.lastShare().getTitle());
        // No WeChat client is installed here, so the share fails.
        assertEquals(ThirdPartyApi.ACTION_ERROR, master.shareAction);
    }

    /** Sharing a line or a video dynamic hands the share SDK what the stand-in builds for it, the link naming it. */
    @Test
    public void sharingALineOrADynamicHandsTheShareSdkItsOwn() {
        Bundle args = new Bundle();
        args.putString("ProductId", "4");
        LRAgentActivity page = openAgent(LinesDetailFragment.class, args).get();
        page.findViewById(R.id.menuLayout3).performClick();
        idle(500);
        Fragment sheet = agentFragment(page).getChildFragmentManager().findFragmentByTag(ShareDialogFragment.class.getName());
        sheet.getView().findViewById(R.id.shareWechatView).performClick();
        idle(1000);
        assertEquals("曼谷美食四日游", Platform.lastShare().getTitle());
        assertTrue(Platform.lastShare().getUrl(), Platform.lastShare().getUrl().endsWith("id=4"));

        // args is reused, so ProductId 4 is still in the Bundle next to the new id.
        args.putString("id", "2");
        page = openAgent(L4_VideoDynamicsFragment.class, args).get();
        // On the dynamics page the share control is navigationMenu3, not menuLayout3.
        page.findViewById(R.id.navigationMenu3).performClick();
        idle(500);
        sheet = agentFragment(page).getChildFragmentManager().findFragmentByTag(ShareDialogFragment.class.getName());
        sheet.getView().findViewById(R.id.shareWechatView).performClick();
        idle(1000);
        assertEquals("普吉浮潜", Platform.lastShare().getTitle());
    }

    /** The master's page, keeping what its share listener hears. */
    public static class SharingMasterPage extends MasterDetailFragment {
        /**
         * Both fields keep their defaults, null and 0, until onShareComplete runs.
         */
        String sharedPlatform;
        int shareAction;

        @Override
        public void onShareComplete(String platform, int action, HashMap<String, Object> res) {
            sharedPlatform = platform;
            shareAction = action;
        }
    }
}
