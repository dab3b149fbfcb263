/*
 * Drives the planet, profit, team, activity and level screens through their views against the test
 * server, whose state each test seeds first. held and member write purchases and invited users
 * straight into server state under its lock. tab and menu reach screens from MainActivity's bottom
 * bar, and the count and row helpers read a screen's recycler_view. The expected numbers follow
 * from what each test seeds, with purchases back-dated by fractions of a day past whole days, so a
 * known number of daily payouts has passed.
 */
package com.minezo.miaojue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minezo.miaojue.RxHttp.bean.team.TeamLevelResult;
import com.minezo.miaojue.activity.AboutPlanetActivity;
import com.minezo.miaojue.activity.ActiveActivity;
import com.minezo.miaojue.activity.LevelActivity;
import com.minezo.miaojue.activity.MainActivity;
import com.minezo.miaojue.activity.MyTeamActivity;
import com.minezo.miaojue.activity.PlanetDetailActivity;
import com.minezo.miaojue.activity.PlanetListActivity;
import com.minezo.miaojue.activity.PlanetMyProfitActivity;
import com.minezo.miaojue.activity.TeamProfitActivity;
import com.minezo.miaojue.adapter.LevelRecyclerAdapter;
import com.minezo.miaojue.fragment.BallFragment;
import com.minezo.miaojue.fragment.MineFragment;
import com.minezo.miaojue.widget.BottomBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Consumer;

import stubserver.State;

/** Issue 7 jobs 2 to 8: the 星球 tab, planets and their purchase, profits, team, activity, levels. */
@Config(qualifiers = "w360dp-h800dp")
public class PlanetTeamJobsTest extends AppTestBase {
    /**
     * One day in milliseconds; the long literal makes the product a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /** Seed-like history: a purchase made days ago (the app can only buy now). */
    private static void held(State.User u, String planet, int number, double daysAgo) {
        // Server state is changed under its own lock, as in member.
        synchronized (server.state()) {
            // daysAgo may be fractional: 2.01 days is two days and about 14 minutes, so two whole
            // days have passed and the third has not begun.
            server.planets.hold(u, planet, number, System.currentTimeMillis() - (long) (daysAgo * DAY));
        }
    }

    private static State.User member(State.User inviter) {
        synchronized (server.state()) {
            // Adds a user with a new phone number, invited by inviter; the other two strings are
            // the same for every member.
            return server.state().addUser(newPhone(), "123456", "654321", inviter);
        }
    }

    private static View tab(MainActivity main, int position, Class<? extends Fragment> cls) {
        click(((BottomBar) main.findViewById(R.id.bottom_nav)).getChildAt(position));
        // Returns the view of the first attached fragment of cls after the tab click; if none is
        // attached the test fails with the class as the message.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls);
    }

    private static int count(View v) {
        // Counts adapter items, not laid-out rows, so rows scrolled out of sight are counted too.
        return ((RecyclerView) v.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private static int count(Activity a) {
        return count(a.getWindow().getDecorView());
    }

    /** Row position of the recycler_view, scrolled into sight. */
    private static View row(View v, int position) {
        RecyclerView list = v.findViewById(R.id.recycler_view);
        // Scrolls so the holder is bound, then settles once without polling; if the holder is
        // still absent, the call below throws NullPointerException.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String row(View v, int position, int id) {
        return text(row(v, position), id);
    }

    private static String row(Activity a, int position, int id) {
        return row(a.getWindow().getDecorView(), position, id);
    }

    /** The 我的 tab's menu item of type (as the seed's menu lists them), clicked. */
    private void menu(int type, Class<? extends Activity> opens, Consumer<Activity> check) {
        // Always starts a new MainActivity and goes to the fifth tab, MineFragment.
        MainActivity main = start(MainActivity.class, null);
        View mine = tab(main, 4, MineFragment.class);
        // The menu loads after the tab shows, so its rows are waited for before a tap.
        waitFor(() -> count(mine) > 0);
        // The row is found by position, type - 1, so type 2 taps the second row and type 4 the
        // fourth.
        click(row(mine, type - 1));
        check.accept(next(main, opens));
    }

    /** Job 2: the 星球 tab's overview, its two task tabs 10 a page, refresh, and its two links. */
    @Test
    public void ballTab() {
        State.User u = loggedInUser();
        // Eleven single purchases 2.01 days back: five of planet 1, three of 2, two of 3 and one
        // of 4, which is one more than a page of 10.
        for (String id : new String[]{"1", "1", "1", "1", "1", "2", "2", "2", "3", "3", "4"}) held(u, id, 1, 2.01);
        // An older 金星 purchase, 40 days back, which is the one row in the finished tab below.
        held(u, "2", 1, 40);
        MainActivity main = start(MainActivity.class, null);
        View ball = tab(main, 3, BallFragment.class);
        // task_bean starts at 0, so waiting for another value makes sure the totals, not just the
        // list, have loaded.
        waitFor(() -> count(ball) == 10 && !text(ball, R.id.task_bean).equals("0"));
        // daily 5 x 0.4 + 3 x 2.1 + 2 x 3 + 12, two days of it paid out of 1239
        assertEquals("26.3", text(ball, R.id.day_bean));
        assertEquals("1239.00", text(ball, R.id.task_bean));
        assertEquals("4%", text(ball, R.id.progress_percent));
        assertEquals("进行中", row(ball, 0, R.id.star_type));

        SmartRefreshLayout refresh = ball.findViewById(R.id.refresh_layout);
        // autoLoadMore asks for page 2, which brings the eleventh running row.
        refresh.autoLoadMore();
        waitFor(() -> count(ball) == 11);
        // leaving the tab and coming back starts over at page 1
        tab(main, 4, MineFragment.class);
        tab(main, 3, BallFragment.class);
        waitFor(() -> count(ball) == 10);
        // ll_hi_ball switches the list to finished purchases.
        click(ball.findViewById(R.id.ll_hi_ball));
        waitFor(() -> count(ball) == 1);
        assertEquals("金星", row(ball, 0, R.id.star_name));
        assertEquals("已完成", row(ball, 0, R.id.star_type));
        // 63.0 is what one 金星 yields in all: 30 days at 2.1 a day, the same daily rate as in the
        // sum above.
        assertEquals("63.0", row(ball, 0, R.id.product_dou));
        // A 35-day-old 水星 purchase added after the list loaded shows only after the refresh,
        // making two finished rows.
        held(u, "1", 1, 35);
        refresh.autoRefresh();
        waitFor(() -> count(ball) == 2);

        // toolbar_right opens the profit screen and btn_ball_ad opens the planet list.
        click(ball.findViewById(R.id.toolbar_right));
        next(main, PlanetMyProfitActivity.class);
        click(ball.findViewById(R.id.btn_ball_ad));
        next(main, PlanetListActivity.class);
    }

    /** Job 3: every planet with its terms, bought or not; the about-planet text; a row opens its detail. */
    @Test
    public void planetList() {
        State.User u = loggedInUser();
        // Holding one 金星 switches the second row's button to 已认购 while the other rows still offer
        // 认购星球.
        held(u, "2", 1, 1);
        PlanetListActivity list = start(PlanetListActivity.class, null);
        // The list holds all four planets whether bought or not.
        waitFor(() -> count(list) == 4);
        assertEquals("水星", row(list, 0, R.id.star_name));
        assertEquals("10.0喵豆", row(list, 0, R.id.need_dou));
        assertEquals("12.0喵豆", row(list, 0, R.id.reword_dou));
        assertEquals("30天", row(list, 0, R.id.task_time));
        assertEquals("认购星球", row(list, 0, R.id.btn_buy_planet));
        assertEquals("已认购", row(list, 1, R.id.btn_buy_planet));

        click(list.findViewById(R.id.right_text));
        AboutPlanetActivity about = next(list, AboutPlanetActivity.class);
        waitFor(() -> text(about, R.id.content).startsWith("关于星球"));
        assertTrue(text(about, R.id.content).contains("星球是平台的任务玩法"));

        // The third row is 火星; its buy button opens the detail instead of buying at once.
        click(row(list.getWindow().getDecorView(), 2).findViewById(R.id.btn_buy_planet));
        PlanetDetailActivity detail = next(list, PlanetDetailActivity.class);
        waitFor(() -> text(detail, R.id.star_name).equals("火星"));
    }

    private PlanetDetailActivity detail(String id) {
        // The planet id goes in the param extra, and together_count is waited for because it stays
        // empty until the detail has loaded.
        PlanetDetailActivity detail = start(PlanetDetailActivity.class, new Intent(app, PlanetDetailActivity.class).putExtra("param", id));
        waitFor(() -> !text(detail, R.id.together_count).isEmpty());
        return detail;
    }

    private static void pay(String password) {
        // Expects the pay dialog to be showing; types password into its input and confirms.
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.et_dialog_message_input)).setText(password);
        click(d.findViewById(com.xiaojiang.dialog.R.id.tv_message_dialog_stub_confirm));
    }

    /** Job 4: choose a quantity, pay with the pay password: 购买成功 and the 喵豆 taken. */
    @Test
    public void buyPlanet() {
        State.User u = loggedInUser();
        // Seeds 120 喵豆, so two at 50.0 each, 100 in all, can be paid and 20 remain.
        server.state().addLedger(u, 1, 120, "seed");
        PlanetDetailActivity detail = detail("2");
        assertEquals("金星", text(detail, R.id.star_name));
        assertEquals("0/3个", text(detail, R.id.together_count));
        assertEquals("50.0喵豆", text(detail, R.id.single_bean));
        click(detail.findViewById(R.id.btn_plus));
        click(detail.findViewById(R.id.btn_plus));
        assertEquals("2", text(detail, R.id.bean_count));
        assertEquals("100.0", text(detail, R.id.all_dou));
        // together_count is held plus chosen against a cap of 3: none held and two chosen gives
        // 2/3.
        assertEquals("2/3个", text(detail, R.id.together_count));
        click(detail.findViewById(R.id.btn_buy));
        // the trade password is typed masked
        EditText input = dialog().findViewById(R.id.et_dialog_message_input);
        assertTrue(input.getTransformationMethod() instanceof PasswordTransformationMethod);
        pay("654321");
        waitFor(() -> "购买成功".equals(toast()));
        // After the purchase the chosen quantity resets to 0.
        assertEquals("0", text(detail, R.id.bean_count));
        assertEquals(20, u.bean, 0.001);
        // A new detail reads the server again: the two bought now count as held, 2/3 with none
        // chosen.
        PlanetDetailActivity again = detail("2");
        assertEquals("2/3个", text(again, R.id.together_count));
    }

    /** The purchase rules: plus and minus stop at the quantity left and at 0, 0 buys nothing, refusals show the server's message. */
    @Test
    public void buyRules() {
        State.User u = loggedInUser();
        // One 金星 held already, so only two more may be chosen under the cap of 3.
        held(u, "2", 1, 1);
        PlanetDetailActivity detail = detail("2");
        click(detail.findViewById(R.id.btn_buy));
        assertEquals("请先添加购买数量！", toast());
        // With a quantity of 0 no pay dialog is opened at all.
        assertNull(ShadowDialog.getLatestDialog());
        click(detail.findViewById(R.id.btn_reduce));
        assertEquals("已达到最低购买数量！", toast());
        click(detail.findViewById(R.id.btn_plus));
        click(detail.findViewById(R.id.btn_plus));
        // The third plus would pass the cap: the toast shows, and the count stays at 2, which is 1
        // held + 2 chosen = 3/3.
        click(detail.findViewById(R.id.btn_plus));
        assertEquals("已达到最大购买数量！", toast());
        assertEquals("2", text(detail, R.id.bean_count));
        assertEquals("3/3个", text(detail, R.id.together_count));
        click(detail.findViewById(R.id.btn_reduce));
        assertEquals("1", text(detail, R.id.bean_count));

        click(detail.findViewById(R.id.btn_buy));
        // A wrong pay password is refused with the server's message.
        pay("000000");
        waitFor(() -> "交易密码错误".equals(toast()));
        click(detail.findViewById(R.id.btn_buy));
        // The right password with no 喵豆 seeded is refused too; nothing is taken, so the balance
        // stays 0 and the held count stays 1/3.
        pay("654321");
        waitFor(() -> "喵豆余额不足".equals(toast()));
        assertEquals(0, u.bean, 0.001);
        assertEquals("1/3个", text(detail("2"), R.id.together_count));
    }

    /** Job 5: the earnings and level-bonus tabs, 10 a page. */
    @Test
    public void planetProfits() {
        State.User u = loggedInUser();
        u.teamLevel = 1;
        // 12.01 days back gives twelve daily 水星 earnings of 0.40: a page of 10, then 12 after
        // loading more.
        held(u, "1", 1, 12.01);
        PlanetMyProfitActivity profit = start(PlanetMyProfitActivity.class, null);
        waitFor(() -> count(profit) == 10);
        assertEquals("水星收益", row(profit, 0, R.id.text1));
        assertEquals("+0.40", row(profit, 0, R.id.bean));
        ((SmartRefreshLayout) profit.findViewById(R.id.refresh_layout)).autoLoadMore();
        waitFor(() -> count(profit) == 12);
        click(profit.findViewById(R.id.ll_zhichu));
        waitFor(() -> count(profit) == 10);
        assertEquals("水星加成收益", row(profit, 0, R.id.text1));
        // The bonus row pays 0.02 a day, which is 5% of the 0.40 earning, with the team level set
        // to 1.
        assertEquals("+0.02", row(profit, 0, R.id.bean));
    }

    /** Job 6: 我的团队 from the menu: header, members by real-name tab, and the team-profit ledgers. */
    @Test
    public void myTeam() {
        State.User u = loggedInUser();
        u.teamLevel = 1;
        // Three direct invitees of u plus one member under a: share_count 3 and team_count 4.
        State.User a = member(u), b = member(u), c = member(u);
        member(a);
        // Only a is real-name verified, so the verified tab lists a and the other tab lists b and
        // c.
        server.planets.realname.add(a);
        // a's purchase makes a the one active member and earns u a dividend of 0.04 a day.
        held(a, "1", 1, 2.01);
        synchronized (server.state()) {
            // A 交易分红 entry of 1.5, which the income tab shows as +1.50.
            server.planets.entry(u, "trading", 1.5, "交易分红", System.currentTimeMillis());
        }
        // Menu type 2 opens 我的团队 from the second menu row.
        menu(2, MyTeamActivity.class, team -> {
            waitFor(() -> count(team) == 3 && text(team, R.id.share_code).equals(u.code));
            assertEquals("3", text(team, R.id.share_count));
            assertEquals("1", text(team, R.id.active_share_count));
            assertEquals("4", text(team, R.id.team_count));
            assertEquals("1", text(team, R.id.team_active));
            // 0.08 is two days, of the 2.01 a's 水星 has been held, of the 0.04 daily dividend.
            assertEquals("0.08", text(team, R.id.divid_bean));
            assertEquals("一星", text(team, R.id.team_level_name));
            assertEquals("喵星官方", text(team, R.id.comm_account));
            assertEquals(a.nickname, row(team, 0, R.id.nick_name));
            // a's own team count is 1: the one member invited by a.
            assertEquals("1", row(team, 0, R.id.team_count));

            click(team.findViewById(R.id.ll_acturename));
            waitFor(() -> count(team) == 1);
            assertEquals(a.nickname, row(team, 0, R.id.nick_name));
            click(team.findViewById(R.id.ll_no_acturename));
            waitFor(() -> count(team) == 2);
            assertEquals(b.nickname, row(team, 0, R.id.nick_name));
            assertEquals(c.nickname, row(team, 1, R.id.nick_name));

            click(team.findViewById(R.id.toolbar_right));
            TeamProfitActivity profit = next(team, TeamProfitActivity.class);
            waitFor(() -> count(profit) == 2);
            assertEquals(a.nickname + "的水星收益分红", row(profit, 0, R.id.text1));
            assertEquals("+0.04", row(profit, 0, R.id.bean));
            // ll_shouru switches the list to the income ledger, where the trading entry is the
            // only row.
            click(profit.findViewById(R.id.ll_shouru));
            waitFor(() -> count(profit) == 1);
            assertEquals("交易分红", row(profit, 0, R.id.text1));
            assertEquals("+1.50", row(profit, 0, R.id.bean));
        });
    }

    /** Job 7: 活跃度 from the menu: the four totals and the three logs. */
    @Test
    public void activity() {
        State.User u = loggedInUser();
        u.teamLevel = 1;
        // v is u's invitee, so v's purchases count toward u's team activity.
        State.User v = member(u);
        held(u, "3", 1, 1);
        // u buys one 火星 and v two 金星, both a day back; each side yields 12 activity.
        held(v, "2", 2, 1);
        menu(4, ActiveActivity.class, active -> {
            // person_active 12 comes from the one 火星 purchase, which is also the only row of the
            // first log.
            waitFor(() -> count(active) == 1 && text(active, R.id.person_active).equals("12"));
            // 0.6 is the level bonus on 12, that is 5% at team level 1, listed again as 等级加成 +0.6.
            assertEquals("0.6", text(active, R.id.add_active));
            assertEquals("12", text(active, R.id.team_active));
            // At least u's 12 plus v's 12; only a lower bound is checked.
            assertTrue(Double.parseDouble(text(active, R.id.commu_active)) >= 24);
            assertEquals("购买火星", row(active, 0, R.id.text1));
            assertEquals("+12", row(active, 0, R.id.bean));
            click(active.findViewById(R.id.ll_acturename));
            waitFor(() -> count(active) == 1 && row(active, 0, R.id.text1).equals("等级加成"));
            assertEquals("+0.6", row(active, 0, R.id.bean));
            click(active.findViewById(R.id.ll_no_acturename));
            waitFor(() -> count(active) == 1 && row(active, 0, R.id.text1).equals(v.nickname + "购买金星"));
            assertEquals("+12", row(active, 0, R.id.bean));
        });
    }

    /** Job 8: 等级说明 from the 我的 tab: every level, lit up to the user's. */
    @Test
    public void levels() {
        State.User u = loggedInUser();
        // Team level 2, so levels 0 to 2 are lit.
        u.teamLevel = 2;
        MainActivity main = start(MainActivity.class, null);
        click(tab(main, 4, MineFragment.class).findViewById(R.id.toolbar_right));
        LevelActivity level = next(main, LevelActivity.class);
        waitFor(() -> count(level) == 6);
        assertEquals("见习", row(level, 0, R.id.level_name));
        assertEquals("五星", row(level, 5, R.id.level_name));
        RecyclerView grid = level.findViewById(R.id.recycler_view);
        List<TeamLevelResult.ListDTO> shown = ((LevelRecyclerAdapter) grid.getAdapter()).getData();
        // is_show is 1 for the first three levels, up to the user's level 2, and 0 for the other
        // three.
        for (int i = 0; i < 6; i++) assertEquals(i <= 2 ? 1 : 0, shown.get(i).getIs_show());
    }
}
