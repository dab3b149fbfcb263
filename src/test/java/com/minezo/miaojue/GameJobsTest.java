/*
 * Opens the game tab of MainActivity for a logged-in user and checks it through its own views: the
 * banner, the two three-item grids, the paged game list, search, and what a tile or play button
 * starts. Both tests begin with openGameTab, which fills the shared fields main and tab. The list
 * and row helpers read those fields. Rows are read only after the item counts have been waited for
 * and settle has run.
 */
package com.minezo.miaojue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minezo.miaojue.activity.MainActivity;
import com.minezo.miaojue.fragment.GameFragment;
import com.minezo.miaojue.widget.BottomBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Issue 7 job 1: the 游戏 tab. */
public class GameJobsTest extends AppTestBase {
    /**
     * Set by openGameTab. Later read for the bottom bar and for popping the intents the activity
     * started.
     */
    private MainActivity main;
    /**
     * Root view of the GameFragment found after the tab switch. If no GameFragment is attached it
     * stays null, and list then fails with a NullPointerException.
     */
    private View tab;

    private void openGameTab() {
        loggedInUser();
        main = start(MainActivity.class, null);
        BottomBar bar = main.findViewById(R.id.bottom_nav);
        // Child 1 of the bottom bar is the game tab. gameTab later leaves it through child 4 and
        // comes back through child 1.
        click(bar.getChildAt(1));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GameFragment) tab = f.getView();
        }
        // The first page of the list holds ten games and each grid holds three. Waiting for all
        // three counts means every request has answered before any row is read.
        waitFor(() -> list(R.id.recycler_view).getAdapter().getItemCount() == 10);
        waitFor(() -> list(R.id.recycler_view1).getAdapter().getItemCount() == 3 && list(R.id.recycler_view2).getAdapter().getItemCount() == 3);
        settle();
    }

    private RecyclerView list(int id) {
        return tab.findViewById(id);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
     * throws for rows that are off screen or not yet bound.
     */
    private View row(int list, int position) {
        return list(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Banner, recommended and hot grids, the list 10 a page with load more and refresh, and search. */
    @Test
    public void gameTab() {
        openGameTab();
        assertEquals(3, ((Banner<?, ?>) tab.findViewById(R.id.banner)).getRealCount());
        assertEquals("消消乐", text(row(R.id.recycler_view1, 0), R.id.game_name));
        assertEquals("休闲", text(row(R.id.recycler_view1, 0), R.id.game_lable));
        assertEquals("斗地主", text(row(R.id.recycler_view2, 0), R.id.game_name));
        assertEquals("三个相同的方块连成一线即可消除", text(row(R.id.recycler_view, 0), R.id.game_intro));

        SmartRefreshLayout refresh = tab.findViewById(R.id.refresh_layout);
        // One load-more appends page two, which holds the last two games, so the count goes from
        // 10 to 12.
        refresh.autoLoadMore();
        waitFor(() -> list(R.id.recycler_view).getAdapter().getItemCount() == 12);
        settle();
        // leaving the tab and coming back starts over at page 1
        BottomBar bar = main.findViewById(R.id.bottom_nav);
        click(bar.getChildAt(4));
        click(bar.getChildAt(1));
        // Coming back reloads page one, so the count drops from 12 to 10 instead of keeping the
        // appended rows.
        waitFor(() -> list(R.id.recycler_view).getAdapter().getItemCount() == 10);
        refresh.autoLoadMore();
        waitFor(() -> list(R.id.recycler_view).getAdapter().getItemCount() == 12);
        settle();
        // A pull refresh also drops the appended page, taking the count from 12 back to 10.
        refresh.autoRefresh();
        waitFor(() -> list(R.id.recycler_view).getAdapter().getItemCount() == 10);

        type(main, R.id.search_edit, "棋");
        click(tab.findViewById(R.id.btn_search));
        // The search replaces the list with the three matches rather than filtering the rows
        // already shown.
        waitFor(() -> list(R.id.recycler_view).getAdapter().getItemCount() == 3);
        settle();
        // 斗地主 by its intro (经典棋牌), 象棋 and 五子棋 by their titles
        assertEquals("斗地主", text(row(R.id.recycler_view, 0), R.id.game_name));
        assertEquals("五子棋", text(row(R.id.recycler_view, 2), R.id.game_name));
    }

    /** A tile or a play button opens the game's URL; a game with none shows 暂无内容. */
    @Test
    public void openGames() {
        openGameTab();
        click(row(R.id.recycler_view1, 1));
        // getNextStartedActivity takes the intents in the order they were started, so each
        // assertion sees the one its click just caused.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://h5.example/2048/", opened.getDataString());
        // The play button in row 3 of the list must open the same kind of VIEW intent as a grid
        // tile.
        click(row(R.id.recycler_view, 3).findViewById(R.id.btn_paly));
        assertEquals("https://h5.example/doudizhu/", shadowOf(main).getNextStartedActivity().getDataString());

        // Counting toasts before the two clicks shows that each game without a URL adds exactly
        // one toast, two in all. The null check then proves neither click started an activity.
        int toasts = ShadowToast.shownToastCount();
        click(row(R.id.recycler_view1, 2));
        click(row(R.id.recycler_view, 2).findViewById(R.id.btn_paly));
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("暂无内容！", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
