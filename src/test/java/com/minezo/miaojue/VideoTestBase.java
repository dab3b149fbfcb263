/*
 * Test helpers for the video tests, built on AppTestBase's server, polling and view helpers.
 * Server-state readers take the state object's lock through onServer. View helpers find rows,
 * players and tabs, and drive swipes and the first frame. feed() builds MainActivity and stores
 * its controller in mainCtl, and closeMain tears it down after each test. fragment, sheet and
 * ownHomePage read mainCtl, so a test calls feed() before them.
 */
package com.minezo.miaojue;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minezo.miaojue.RxHttp.bean.user.UserMenuResult;
import com.minezo.miaojue.RxHttp.bean.video.ReVideoResult;
import com.minezo.miaojue.activity.HomePageActivity;
import com.minezo.miaojue.activity.MainActivity;
import com.minezo.miaojue.fragment.BaseFullBottomSheetFragment;
import com.minezo.miaojue.fragment.IndexFragment;
import com.minezo.miaojue.fragment.MineFragment;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import stubserver.State;

/** What the video jobs' tests share: the main screen and its feed, lists and rows, and the server's state. */
public abstract class VideoTestBase extends AppTestBase {
    /**
     * Null until feed() runs, which is why closeMain checks it.
     */
    ActivityController<MainActivity> mainCtl;

    @After
    public void closeMain() {
        // destroying stops the feed's watch-task timer thread
        if (mainCtl != null) mainCtl.pause().stop().destroy();
    }

    /**
     * Holds the server state's monitor while s runs, so a read is serialized with any other code
     * that synchronizes on the same state object.
     */
    static <T> T onServer(Supplier<T> s) {
        synchronized (server.state()) {
            return s.get();
        }
    }

    /**
     * findFirst().get() throws NoSuchElementException when no video has this id.
     */
    static State.Video video(String id) {
        return onServer(() -> server.state().videos.stream().filter(v -> v.id.equals(id)).findFirst().get());
    }

    /**
     * Matches by identity (==), so u and v must be the objects held in the server state, as
     * video() and other() return, not copies.
     */
    static boolean likes(State.User u, State.Video v) {
        return onServer(() -> server.state().likes.stream().anyMatch(l -> l.user == u && l.video == v));
    }

    static boolean follows(State.User a, State.User b) {
        return onServer(() -> server.state().follows.stream().anyMatch(f -> f.from == a && f.to == b));
    }

    /** A user of the server other than this device's, with this nickname. */
    static State.User other(String nickname) {
        // Adding and renaming happen under one lock, so no locked reader sees the new user without
        // its nickname.
        return onServer(() -> {
            State.User u = server.state().addUser(newPhone(), "123456", "654321", server.state().userByPhone("13800000000"));
            u.nickname = nickname;
            return u;
        });
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Gives the resource id the icon's drawable was created from, as Robolectric's shadow records
     * it, for comparison with R.drawable ids.
     */
    static int heart(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Row pos of the list, scrolled to if need be. */
    static View row(RecyclerView rv, int pos) {
        // Scrolls only when no holder is bound at pos, then polls, because the holder appears only
        // after the next layout.
        if (rv.findViewHolderForAdapterPosition(pos) == null) rv.scrollToPosition(pos);
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycler_view);
    }

    /** Simulates the player's first rendered frame through the info listener the screen installed. */
    static void firstFrame(VideoView v) throws Exception {
        // Reads VideoView's private listener by reflection; if the screen set none, f.get gives
        // null and the call throws NullPointerException.
        Field f = VideoView.class.getDeclaredField("mOnInfoListener");
        f.setAccessible(true);
        ((MediaPlayer.OnInfoListener) f.get(v)).onInfo(new MediaPlayer(), MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    static boolean playing(VideoView v, String url) {
        // A null player, as when no page is laid out yet, gives false rather than throwing, so
        // waitFor can poll it.
        return v != null && shadowOf(v).getCurrentVideoState() == ShadowVideoView.START && url.equals(shadowOf(v).getVideoPath());
    }

    /** MainActivity on its 首页 tab, the first feed page loaded and its first video playing. */
    IndexFragment feed() {
        // setup() runs the activity through create, start, resume and visible; keeping the
        // controller lets closeMain destroy it.
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        IndexFragment f = fragment(IndexFragment.class);
        waitFor(() -> items(f).size() > 0 && playing(player(f), items(f).get(0).getFiles()));
        return f;
    }

    <T extends Fragment> T fragment(Class<T> cls) {
        // Searches only the activity's top-level fragments and takes the first instance; an
        // AssertionError names cls if none matches.
        for (Fragment f : mainCtl.get().getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError(cls);
    }

    static List<ReVideoResult.Video> items(IndexFragment f) {
        return data(f.getView().findViewById(R.id.recycler_view));
    }

    static VideoView player(IndexFragment f) {
        // Child 0 is the topmost laid-out page, not necessarily adapter position 0.
        View page = ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).getChildAt(0);
        return page == null ? null : page.findViewById(R.id.video_player);
    }

    /** Swipes the feed one page to pos (a drag of a quarter page, then a fling) and waits for its video to play. */
    static void swipe(IndexFragment f, int pos) {
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
        // Direction comes from the top child's adapter position: at 2, pos 3 gives 1 (down) and
        // pos 1 gives -1. A pos equal to the current one also gives -1.
        int dir = pos > rv.getChildAdapterPosition(rv.getChildAt(0)) ? 1 : -1;
        rv.scrollBy(0, dir * rv.getHeight() / 4);
        // fling returns false when it starts no fling, and the assertion then fails the test.
        assertTrue(rv.fling(0, dir * 3000));
        // Also waits for the intro text to match the new item's title, so the page's text has
        // switched as well as the video.
        waitFor(() -> playing(player(f), items(f).get(pos).getFiles()) && text(f.getView(), R.id.intro).equals(items(f).get(pos).getTitle()));
    }

    static List<String> ids(IndexFragment f) {
        List<String> ids = new ArrayList<>();
        for (ReVideoResult.Video v : items(f)) ids.add(v.getId());
        return ids;
    }

    BaseFullBottomSheetFragment sheet() {
        // Null when no fragment has the tag "dialog"; a fragment of another type under that tag
        // throws ClassCastException.
        return (BaseFullBottomSheetFragment) mainCtl.get().getSupportFragmentManager().findFragmentByTag("dialog");
    }

    static State.Comment comment(String id) {
        return onServer(() -> server.state().comments.stream().filter(c -> c.id.equals(id)).findFirst().get());
    }

    static String url(String path) {
        return "http://127.0.0.1:" + server.port() + "/" + path;
    }

    /** The 我的 tab's 我的主页 menu item, opening one's own home page. */
    HomePageActivity ownHomePage(State.User u) {
        // Child 4 of the bottom navigation is taken as the 我的 tab.
        click(((ViewGroup) mainCtl.get().findViewById(R.id.bottom_nav)).getChildAt(4));
        View mine = fragment(MineFragment.class).getView();
        RecyclerView menu = mine.findViewById(R.id.recycler_view);
        waitFor(() -> data(menu).size() > 0 && text(mine, R.id.user_name).equals(u.nickname));
        // Takes the first menu item of type 5; if there is none, pos runs past the end and get
        // throws IndexOutOfBoundsException.
        int pos = 0;
        while (((UserMenuResult.UserMenu) data(menu).get(pos)).getType() != 5) pos++;
        click(row(menu, pos));
        HomePageActivity own = next(mainCtl.get(), HomePageActivity.class);
        waitFor(() -> text(own, R.id.user_name).equals(u.nickname));
        return own;
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only in o's own class, not its superclasses; a missing or
            // inaccessible field becomes an AssertionError.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
