package com.bd.mobogame.im.ui.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.person.StoreRechargeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.club.ClubManager;
import app.enums.ConnectionState;
import app.resources.ImChatManager;
import com.baidu.imc.IMPlusSDK;
import com.evsavel.starpoker.ui.base.AppHelper;
import app.club.model.ClubRequest;
import app.club.model.CreditHistoryItem;
import app.network.DataFetcher;
import im.prefs.ImPreferences;
import standin.ClubHandler;
import standin.StandInServer;
import standin.StandInState;

/**
 * Running a club through its screens against the stand-in: club messages (a join request
 * approved makes a member, a pushed one is accepted or deleted where it shows), members and roles, fund, credit, settle and the member limit.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubMembersAndMoneyTest {

    /**
     * Shared by every test in the class and never cleared; each test makes its own users and clubs
     * instead of resetting the state.
     */
    private static StandInServer server;
    private static ClubHandler clubs;
    /**
     * The logged-in user for the current test, created fresh in logIn.
     */
    private StandInState.User user;

    @BeforeClass
    public static void startServer() throws Exception {
        server = startLocalServer();
        clubs = ClubHandler.of(server);
    }

    @AfterClass
    public static void stopServer() {
        stopLocalServer(server);
    }

    @Before
    public void logIn() throws Exception {
        // Clearing the static "instance" field makes the next getInstance build a new singleton on
        // this test's application instead of keeping one from an earlier test.
        for (Class<?> singleton : new Class<?>[] {ClubManager.class, DataFetcher.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        user = server.state.createUser("boss");
        // 5000 is the starting balance the money tests count from: 4990 after the fund recharge
        // and 4000 after the member limit is raised.
        user.idou = 5000;
        // The screens load data for whatever user id is stored here, so this makes the app act as
        // the owner.
        ImPreferences.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(user.userId));
    }

    @After
    public void resetEventBus() throws Exception {
        // Nulling the default instance makes the next EventBus.getDefault() return a new bus, so
        // activities from earlier tests stay off it and get no events.
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void approvedJoinRequestMakesMember() throws Exception {
        ClubHandler.Club club = clubs.newClub(user.userId, "Aces", "", "99912");
        StandInState.User asker = server.state.createUser("asker");
        // The join request goes in over HTTP, the way the asker's own app would send it, before
        // any screen is open.
        ask("apply-join?user_id=" + asker.userId + "&club_id=" + club.id + "&remark=hello");
        // the asker's app, online in the chat, has its club list open
        AppHelper.setLastStatus(asker.userId);
        try {
            // Both checks are needed: the chat connection must be online and must be logged in as
            // the asker, or the new_member tip could not reach this session.
            waitUntil(() -> ImChatManager.getInstance().getUserStatus() == ConnectionState.ONLINE
                    && String.valueOf(asker.userId).equals(IMPlusSDK.getImpClient().getSavedUserId()));
            // Opened as the asker before approval, so the list starts empty and can only gain the
            // club through the pushed tip.
            ImPreferences.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(asker.userId));
            ClubListActivity clubList = Robolectric.buildActivity(ClubListActivity.class).setup().get();
            waitUntil(() -> clubList.contentView.getVisibility() == View.VISIBLE);
            assertEquals(0, clubList.adapter.getCount());

            // Back to the owner to load the club messages; the single request carries status 2 and
            // the remark "hello".
            ImPreferences.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(user.userId));
            ClubRequestActivity messages = Robolectric.buildActivity(ClubRequestActivity.class).setup().get();
            waitUntil(() -> messages.adapter.getCount() == 1);
            ClubRequest request = (ClubRequest) messages.adapter.getItem(0);
            assertEquals(2, request.status);
            assertEquals("hello", request.remark);
            row(messages, 0).findViewById(R.id.btn_accept).performClick();
            // The identity goes back to the asker before waiting, so reloads of the asker's open
            // list started by the tip fetch the asker's clubs.
            ImPreferences.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(asker.userId));
            waitUntil(() -> request.status == 1);
            assertEquals(Integer.valueOf(2), club.members.get(asker.userId));
            // the club's new_member tip reaches the new member: the open list shows the club
            waitUntil(() -> clubList.adapter.getCount() == 1);
            // the club's chat, opened from the list, shows the tip
            clubList.onItemClick(null, null, 0, 0);
            com.bd.mobogame.im.ui.chat.IMChatActivity chat = Robolectric.buildActivity(
                    com.bd.mobogame.im.ui.chat.IMChatActivity.class, next(clubList)).setup().get();
            ListView rows = (ListView) chat.findViewById(R.id.list_view);
            // The first chat row must read the user name "asker", a space, and the joined-club
            // string, which is the text the tip is shown with.
            waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0 && ("asker "
                    + chat.getString(R.string.im_joined_club_chat)).equals(((TextView) rows.getAdapter()
                    .getView(0, null, rows).findViewById(R.id.txt_msg)).getText().toString()));
            // the owner takes the member out: the member's open list and chat drop the club at once
            ImPreferences.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(user.userId));
            app.model3.UserInfo gone = new app.model3.UserInfo();
            gone.uid = String.valueOf(asker.userId);
            // the removal screen's call, on a GroupManager of this test's Application (its preferences name the owner)
            new app.friend.GroupManager(RuntimeEnvironment.getApplication())
                    .syncMembers(1, club.id, java.util.Collections.singletonList(gone), null);
            // The identity switches back to the asker so the list's reload after removal fetches
            // the asker's clubs, which should now be none.
            ImPreferences.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(asker.userId));
            waitUntil(() -> clubList.adapter.getCount() == 0 && chat.isFinishing());
        } finally {
            // Runs on failure too: the last status goes back to 0 and the main looper is drained
            // so queued work does not spill into the next test.
            AppHelper.setLastStatus(0);
            idle();
        }
    }

    @Test
    public void joinRequestShowsLiveInOwnersClubMessages() throws Exception {
        ClubHandler.Club club = clubs.newClub(user.userId, "Aces", "", "99912");
        // The owner is online this time, because the request must arrive by push while the screen
        // is already open.
        AppHelper.setLastStatus(user.userId);
        try {
            waitUntil(() -> ImChatManager.getInstance().getUserStatus() == ConnectionState.ONLINE
                    && String.valueOf(user.userId).equals(IMPlusSDK.getImpClient().getSavedUserId()));
            ClubRequestActivity messages = Robolectric.buildActivity(ClubRequestActivity.class).setup().get();
            // Waits for the loading dialog to close, so the count of 0 is the loaded result and
            // not the state before the load.
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, messages.adapter.getCount());

            StandInState.User asker = server.state.createUser("asker");
            // Sent after the screen has loaded, so the item can only appear through a server push
            // and not through a reload.
            ask("apply-join?user_id=" + asker.userId + "&club_id=" + club.id + "&remark=welcome");
            waitUntil(() -> messages.adapter.getCount() == 1);
            ClubRequest pushed = (ClubRequest) messages.adapter.getItem(0);
            assertEquals(club.id, pushed.clubId);
            assertEquals("welcome", pushed.remark);
            // each push from the server is a message of its own: a second one shows as well
            StandInState.User second = server.state.createUser("second");
            ask("apply-join?user_id=" + second.userId + "&club_id=" + club.id + "&remark=me too");
            waitUntil(() -> messages.adapter.getCount() == 2);
            // a pushed message acts where it shows: accepted, the asker is a member; deleted, it is gone
            int first = pushed == messages.adapter.getItem(0) ? 0 : 1;
            row(messages, first).findViewById(R.id.btn_accept).performClick();
            waitUntil(() -> pushed.status == 1);
            assertEquals(Integer.valueOf(2), club.members.get(asker.userId));
            // The long-click position counts list headers and targets the second request's row: if
            // the first request sits at 0, the second is at adapter 1, so headers + 1; if the
            // first sits at 1, the second is at 0, so headers + 0.
            messages.onItemLongClick(messages.listView, null, messages.listView.getHeaderViewsCount() + 1 - first, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
            waitUntil(() -> messages.adapter.getCount() == 1);
            // A fresh screen loads from the server: one request is left, the accepted one with
            // status 1, which shows the delete reached the server too.
            ClubRequestActivity reopened = Robolectric.buildActivity(ClubRequestActivity.class).setup().get();
            waitUntil(() -> reopened.adapter.getCount() == 1 && ((ClubRequest) reopened.adapter.getItem(0)).status == 1);
        } finally {
            AppHelper.setLastStatus(0);
            idle();
        }
    }

    @Test
    public void ownerMakesMemberManager() {
        ClubHandler.Club club = clubs.newClub(user.userId, "Aces", "", "99912");
        StandInState.User member = server.state.createUser("member");
        clubs.addMember(club.id, member.userId, 2);
        ClubDetailActivity detail = detail(club.id);
        detail.findViewById(R.id.rl_club_members).performClick();
        ClubMembersActivity members = Robolectric.buildActivity(ClubMembersActivity.class, next(detail)).setup().get();
        // Two rows: the owner and the added member.
        waitUntil(() -> members.memberAdapter.getCount() == 2);
        ((EditText) members.findViewById(R.id.et_keyword)).setText("memb");
        assertEquals(1, members.memberAdapter.getCount());

        members.findViewById(R.id.right_btn).performClick();
        View row = members.memberAdapter.getView(0, null, new FrameLayout(members));
        row.findViewById(R.id.txt_club_setting).performClick();
        waitUntil(() -> club.members.get(member.userId) == 4);
        waitUntil(() -> members.dataChanged);
    }

    @Test
    public void fundGivenToMemberMovesBalance() {
        ClubHandler.Club club = clubs.newClub(user.userId, "Aces", "", "99912");
        StandInState.User member = server.state.createUser("member");
        clubs.addMember(club.id, member.userId, 2);
        // Chips are taken before the fund is given, so the later check adds exactly the 300 given.
        long chips = member.chips;
        ClubDetailActivity detail = detail(club.id);
        detail.findViewById(R.id.rl_club_fund).performClick();
        ClubFundDetailActivity fund = Robolectric.buildActivity(ClubFundDetailActivity.class, next(detail)).setup().get();
        View loading = fund.findViewById(R.id.rl_loading_layout);
        waitUntil(() -> loading.getVisibility() == View.GONE);

        // put chips in: the first package, 1000 fund for 10 diamonds
        fund.findViewById(R.id.bn_recharge).performClick();
        Intent rechargeIntent = next(fund);
        // The recharge screen receives the owner's current balance, 5000.
        assertEquals(5000, rechargeIntent.getIntExtra("idou_rest", 0));
        ClubFundRechargeActivity recharge = Robolectric.buildActivity(ClubFundRechargeActivity.class, rechargeIntent).setup().get();
        recharge.findViewById(R.id.bn_recharge).performClick();
        waitUntil(recharge::isFinishing);
        // One package for 10 diamonds: 5000 - 10 = 4990.
        assertEquals(4990, user.idou);
        // Robolectric does not deliver results between the activities the test builds, so the OK
        // result is handed to the fund screen, which then reloads and shows 1000.
        shadowOf(fund).receiveResult(rechargeIntent, Activity.RESULT_OK, null);
        waitUntil(() -> fund.fundRest == 1000);

        fund.findViewById(R.id.right_btn).performClick();
        Intent switchIntent = next(fund);
        FundAssignSwitchActivity pick = Robolectric.buildActivity(FundAssignSwitchActivity.class, switchIntent).setup().get();
        waitUntil(() -> pick.memberAdapter.getCount() == 2);
        ListView list = (ListView) pick.findViewById(R.id.list_member);
        // Position 1 is the member's row, as the name check on the issue screen confirms.
        list.performItemClick(null, 1, 1);
        Intent issueIntent = next(pick);
        ClubFundIssueActivity issue = Robolectric.buildActivity(ClubFundIssueActivity.class, issueIntent).setup().get();
        assertEquals("member", ((TextView) issue.findViewById(R.id.tv_user_name)).getText().toString());
        ((EditText) issue.findViewById(R.id.tv_recharge_num)).setText("300");
        issue.findViewById(R.id.bn_issue_fund).performClick();
        waitUntil(issue::isFinishing);
        // 1000 - 300 = 700 left in the fund, and the member's chips rise by the same 300.
        assertEquals(700, club.fund);
        assertEquals(chips + 300, member.chips);

        // Results are fed back innermost first: the picker finishes on the issue result, then the
        // fund screen reloads with its two log rows (put-in and issue).
        shadowOf(pick).receiveResult(issueIntent, Activity.RESULT_OK, null);
        assertTrue(pick.isFinishing());
        shadowOf(fund).receiveResult(switchIntent, Activity.RESULT_OK, null);
        waitUntil(() -> fund.fundAdapter.getCount() == 2);
        assertEquals("700", fund.restFundText.getText().toString());
        // the put-in row shows its label and amount, at the time it was made
        View putIn = fund.fundAdapter.getView(1, null, new FrameLayout(fund));
        assertEquals(fund.getString(R.string.label_recharge_record), ((TextView) putIn.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("+1000", ((TextView) putIn.findViewById(R.id.txt_fund_amount)).getText().toString());
        // The row's time is a string of seconds, so it is compared with the current time in
        // seconds, allowing up to 600 seconds of difference.
        long made = Long.parseLong(((app.club.model.CreditLogEntry) fund.fundAdapter.getItem(1)).time);
        assertTrue(Math.abs(made - System.currentTimeMillis() / 1000) < 600);
    }

    @Test
    public void ownerSetsClubAndMemberCredit() {
        ClubHandler.Club club = clubs.newClub(user.userId, "Aces", "", "99912");
        StandInState.User member = server.state.createUser("member");
        clubs.addMember(club.id, member.userId, 2);
        ClubDetailActivity detail = detail(club.id);
        detail.findViewById(R.id.rl_club_credit).performClick();
        Intent creditIntent = next(detail);
        // Two credit rows: the owner and the member.
        ClubCreditActivity credit = Robolectric.buildActivity(ClubCreditActivity.class, creditIntent).setup().get();
        waitUntil(() -> credit.creditAdapter.getCount() == 2);

        // the club's limit: 500
        credit.findViewById(R.id.tv_club_credit).performClick();
        Intent setIntent = next(credit);
        ClubCreditSetActivity set = Robolectric.buildActivity(ClubCreditSetActivity.class, setIntent).setup().get();
        // Picks the limited option before typing, so the 500 entered is a limit; the reload then
        // shows creditStatus 1 and currentCredit 500.
        set.findViewById(R.id.tv_limit_credit).performClick();
        ((EditText) set.findViewById(R.id.ed_recredit_value)).setText("500");
        set.findViewById(R.id.bn_ok).performClick();
        waitUntil(set::isFinishing);
        shadowOf(credit).receiveResult(setIntent, Activity.RESULT_OK, null);
        waitUntil(() -> credit.creditStatus == 1 && credit.currentCredit == 500);

        // one member's base credit: 800
        ((ListView) credit.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        ClubMemberCreditSetActivity one = Robolectric.buildActivity(ClubMemberCreditSetActivity.class, next(credit)).setup().get();
        one.findViewById(R.id.bn_change).performClick();
        Intent modifyIntent = next(one);
        ClubMemberCreditModifyActivity modify = Robolectric.buildActivity(ClubMemberCreditModifyActivity.class, modifyIntent).setup().get();
        ((EditText) modify.findViewById(R.id.tv_recredit_value)).setText("800");
        modify.findViewById(R.id.bn_ok).performClick();
        waitUntil(modify::isFinishing);
        shadowOf(one).receiveResult(modifyIntent, Activity.RESULT_OK, null);
        // The member screen closes itself once it gets the modify screen's OK result.
        assertTrue(one.isFinishing());

        // the log shows both changes
        credit.findViewById(R.id.right_btn).performClick();
        ClubCreditOptRecordActivity log = Robolectric.buildActivity(ClubCreditOptRecordActivity.class, next(credit)).setup().get();
        // Two entries, newest first as the assertions read them: item 0 is the later 800 base
        // credit and item 1 is the earlier 500 limit.
        waitUntil(() -> log.recordAdapter.getCount() == 2);
        CreditHistoryItem base = (CreditHistoryItem) log.recordAdapter.getItem(0);
        assertEquals(log.getString(R.string.label_credit_default_value, 800), base.creditText);
        CreditHistoryItem limit = (CreditHistoryItem) log.recordAdapter.getItem(1);
        assertEquals("500", limit.creditText);
        assertEquals(log.getString(R.string.txt_credit_unlimit), limit.historyText);
    }

    @Test
    public void approvedSettleResetsCredit() {
        // Here the logged-in user is a plain member and a separate user owns the club, so the
        // member asks and the owner answers.
        StandInState.User owner = server.state.createUser("owner");
        ClubHandler.Club club = clubs.newClub(owner.userId, "Aces", "", "99912");
        clubs.addMember(club.id, user.userId, 2);
        // By the permit screen's values below, 350 is the member's current credit and 500 is what
        // settling restores.
        clubs.ops.setCredit(club.id, user.userId, 500, 350);

        // the member asks
        ClubDetailActivity detail = detail(club.id);
        detail.findViewById(R.id.rl_club_settle_credit_req).performClick();
        ClubRequestSettleCreditActivity ask = Robolectric.buildActivity(ClubRequestSettleCreditActivity.class, next(detail)).setup().get();
        ask.findViewById(R.id.btn_send_req).performClick();
        waitUntil(ask::isFinishing);
        // Sending finishes the request screen and opens the done screen in its place.
        assertEquals(ClubRequestSettleCreditDoneActivity.class.getName(), next(ask).getComponent().getClassName());

        // the owner handles the message
        ImPreferences.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(owner.userId));
        ClubRequestActivity messages = Robolectric.buildActivity(ClubRequestActivity.class).setup().get();
        waitUntil(() -> messages.adapter.getCount() == 1);
        ClubRequest request = (ClubRequest) messages.adapter.getItem(0);
        // The settle request comes in with status 18; once the permit result is returned it must
        // read 19.
        assertEquals(18, request.status);
        row(messages, 0).findViewById(R.id.btn_accept).performClick();
        Intent permitIntent = next(messages);
        ClubPermitCreditSettleActivity permit = Robolectric.buildActivity(ClubPermitCreditSettleActivity.class, permitIntent).setup().get();
        TextView before = (TextView) permit.findViewById(R.id.tv_credit_current_prev);
        // The permit screen fills its fields after a load, so the test waits for text before
        // reading 350 and 500.
        waitUntil(() -> before.getText().length() > 0);
        assertEquals("350", before.getText().toString());
        assertEquals("500", ((TextView) permit.findViewById(R.id.tv_credit_current_next)).getText().toString());
        permit.findViewById(R.id.btn_done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        waitUntil(permit::isFinishing);
        assertEquals(500, clubs.ops.currentCredit(club.id, user.userId));
        // The permit screen's own result intent goes to the messages screen, which updates the
        // request object in place.
        shadowOf(messages).receiveResult(permitIntent, Activity.RESULT_OK, shadowOf(permit).getResultIntent());
        assertEquals(19, request.status);
    }

    @Test
    public void ownerRaisesMemberLimit() {
        ClubHandler.Club club = clubs.newClub(user.userId, "Aces", "", "99912");
        ClubDetailActivity detail = detail(club.id);
        detail.findViewById(R.id.rl_club_add_member).performClick();
        Intent addIntent = next(detail);
        // The add screen receives the club's current limit as total_count.
        assertEquals(ClubHandler.MEMBER_LIMIT, addIntent.getIntExtra("total_count", 0));
        ClubAddMemberActivity add = Robolectric.buildActivity(ClubAddMemberActivity.class, addIntent).setup().get();
        add.findViewById(R.id.bn_add_member).performClick();
        waitUntil(add::isFinishing);
        // One raise adds 10 to the limit and takes 1000 diamonds: 5000 - 1000 = 4000.
        assertEquals(ClubHandler.MEMBER_LIMIT + 10, club.limit);
        assertEquals(4000, user.idou);
    }

    @Test
    public void tooFewDiamondsAsksToRechargeInstead() {
        ClubHandler.Club club = clubs.newClub(user.userId, "Aces", "", "99912");
        // Built straight from extras, with a balance of 500, below the 1000 the raise took in
        // ownerRaisesMemberLimit.
        ClubAddMemberActivity add = Robolectric.buildActivity(ClubAddMemberActivity.class, new Intent()
                .putExtra("club_id", club.id).putExtra("idou_rest", 500).putExtra("total_count", club.limit)).setup().get();
        add.findViewById(R.id.bn_add_member).performClick();
        // Only the recharge dialog shows: after draining the looper the limit and the 5000 balance
        // are unchanged.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle();
        assertEquals(ClubHandler.MEMBER_LIMIT, club.limit);
        assertEquals(5000, user.idou);
    }

    @Test
    public void creditLimitBeyondIntRangeIsNotSent() {
        ClubHandler.Club club = clubs.newClub(user.userId, "Aces", "", "99912");
        ClubCreditSetActivity set = Robolectric.buildActivity(ClubCreditSetActivity.class,
                new Intent().putExtra("club_id", club.id)).setup().get();
        set.findViewById(R.id.tv_limit_credit).performClick();
        ((EditText) set.findViewById(R.id.ed_recredit_value)).setText("2147483648");
        set.findViewById(R.id.bn_ok).performClick();
        idle();
        // The screen stays open after the looper drains, which is how the test checks that the
        // value was not accepted.
        assertFalse(set.isFinishing());
    }

    @Test
    public void rechargedDiamondsLetTheLimitRise() {
        ClubHandler.Club club = clubs.newClub(user.userId, "Aces", "", "99912");
        ClubAddMemberActivity add = Robolectric.buildActivity(ClubAddMemberActivity.class, new Intent()
                .putExtra("club_id", club.id).putExtra("idou_rest", 500).putExtra("total_count", club.limit)).setup().get();
        add.findViewById(R.id.bn_add_member).performClick();
        // Closes the too-few-diamonds dialog the first click showed.
        ShadowDialog.getLatestDialog().dismiss();
        // the store, opened for the screen as MainActivity's recharge callback does, answers with the new balance
        Intent store = new Intent(add, StoreRechargeActivity.class);
        // Starting the store for a result registers the intent, which receiveResult needs to route
        // the answer; the answer's idou of 5000 updates the screen's balance.
        add.startActivityForResult(store, 1);
        shadowOf(add).receiveResult(store, Activity.RESULT_OK, new Intent().putExtra("idou", 5000));
        // With the new balance the second click goes through: limit + 10 and 5000 - 1000 = 4000.
        add.findViewById(R.id.bn_add_member).performClick();
        waitUntil(add::isFinishing);
        assertEquals(ClubHandler.MEMBER_LIMIT + 10, club.limit);
        assertEquals(4000, user.idou);
    }

    // ------------------------------------------------------------------ helpers

    private static ClubDetailActivity detail(String clubId) {
        // Shared by the tests that open a club's detail; it returns only after the loading layout
        // is gone, when the club's rows are filled.
        ClubDetailActivity detail = Robolectric.buildActivity(ClubDetailActivity.class,
                new Intent().putExtra("club_id", clubId)).setup().get();
        View loading = detail.findViewById(R.id.rl_loading_layout);
        waitUntil(() -> loading.getVisibility() == View.GONE);
        return detail;
    }

    /** A GET of the club API, as another user's app sends it. */
    private static void ask(String pathAndQuery) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new java.net.URL(server.getBaseUrl() + "api/club/" + pathAndQuery).openConnection();
        try {
            assertEquals(200, c.getResponseCode());
            // A reply counts as success only with HTTP 200 and a body containing "status":0.
            assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"status\":0"));
        } finally {
            c.disconnect();
        }
    }

    /** A list row as the screen's adapter makes it. */
    private static View row(ClubRequestActivity activity, int position) {
        // A fresh parent each time gives a new row with the adapter's own click listeners, as the
        // list would show it.
        return activity.adapter.getView(position, null, new FrameLayout(activity));
    }

    private static Intent next(Activity from) {
        // Each call takes the next queued started intent, so two calls return two different
        // starts; null fails the test when the last action started nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as posted dialog or list updates.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
