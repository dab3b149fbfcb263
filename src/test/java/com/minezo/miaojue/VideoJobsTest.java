/*
 * Exercises the short-video screens through their views against the test server: the home feed and
 * its three tabs, likes, the comment sheet and reply screen, follows from several lists, detail
 * and home pages, user search, recording and publishing, and the timed watch task. Each test logs
 * a user in, seeds server state through onServer or other, drives the views, and checks both what
 * the screen shows and what the server state holds afterwards. Player state is read from
 * Robolectric's ShadowVideoView, the device location and geocoder are faked so 同城 resolves to one
 * city, and the watch-task test runs the fragment's timer ticks by hand.
 */
package com.minezo.miaojue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.minezo.miaojue.RxHttp.bean.comm.CommResult;
import com.minezo.miaojue.RxHttp.bean.video.ReVideoResult;
import com.minezo.miaojue.RxHttp.bean.video.SearchVideoResult;
import com.minezo.miaojue.activity.CommReplyListActivity;
import com.minezo.miaojue.activity.FanCommLikeActivity;
import com.minezo.miaojue.activity.HomePageActivity;
import com.minezo.miaojue.activity.MiaodouDetailActivity;
import com.minezo.miaojue.activity.ShareActivity;
import com.minezo.miaojue.activity.UserSearchActivity;
import com.minezo.miaojue.activity.VideoDetailActivity;
import com.minezo.miaojue.activity.VideoIndexActivity;
import com.minezo.miaojue.activity.VideoPublishLogActivity;
import com.minezo.miaojue.fragment.BaseFullBottomSheetFragment;
import com.minezo.miaojue.fragment.IndexFragment;
import com.minezo.miaojue.fragment.MineFragment;
import com.minezo.miaojue.widget.TaskView;
import com.qiniu.pili.droid.shortvideo.demo.activity.VideoRecordActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import stubserver.State;

/** The video jobs (issue 5): feed, likes, comments, replies, follows, detail and home pages, through the app's screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoJobsTest extends VideoTestBase {
    /** The device's location lookup answers 成都市, 四川省. */
    @Implements(Geocoder.class)
    public static class ChengduGeocoder {
        /**
         * Replaces Geocoder.getFromLocation when a test lists this shadow: for any coordinates and
         * any max it returns one address with city 成都市 and province 四川省.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.CHINA);
            a.setSubAdminArea("成都市");
            a.setAdminArea("四川省");
            return List.of(a);
        }
    }

    // ---- job 1

    @Test
    @Config(shadows = ChengduGeocoder.class)
    public void homeFeed_playsPagesLoadsMoreAndSwitchesTabs() throws Exception {
        // The device gets an enabled GPS provider with a known last fix, so the 同城 tab has a
        // location to look up.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.66);
        here.setLongitude(104.06);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        State.User u = loggedInUser();
        List<String> newest = new ArrayList<>();
        List<State.Video> all = onServer(() -> new ArrayList<>(server.state().videos));
        // Walks back from the end of the server's list to collect the five newest ids, newest
        // first, which the first feed page must show exactly.
        for (int i = all.size() - 1; newest.size() < 5; i--) newest.add(all.get(i).id);
        IndexFragment f = feed();
        View root = f.getView();
        assertEquals(newest, ids(f));
        State.Video first = video(newest.get(0));
        assertEquals(first.title, text(root, R.id.intro));
        assertEquals("@" + first.user.nickname, text(root, R.id.nickname));
        settle();
        // The overlay is checked after settle, when a layout pass has given it widths.
        assertTrue(overlayShown(root));
        // the cover stays over the video until its first frame
        View page = ((RecyclerView) root.findViewById(R.id.recycler_view)).getChildAt(0);
        assertTrue(shown(page, R.id.thum_img));
        firstFrame(player(f));
        assertFalse(shown(page, R.id.thum_img));
        // a tap pauses, another resumes
        click(page);
        assertEquals(ShadowVideoView.PAUSE, shadowOf(player(f)).getCurrentVideoState());
        assertTrue(shown(page, R.id.tv_play));
        click(page);
        assertEquals(ShadowVideoView.START, shadowOf(player(f)).getCurrentVideoState());
        // a cover whose load is cleared (its row recycled) lets go of the bitmap
        ImageView cover = page.findViewById(R.id.thum_img);
        // The cover image is waited for before clearing, so the null checked next comes from the
        // clear and not from a load still pending.
        waitFor(() -> cover.getDrawable() != null);
        Glide.with(app).clear(cover);
        assertNull(cover.getDrawable());
        // swiping plays each next page; the last one loads 5 more, sending the view log
        for (int i = 1; i < 5; i++) swipe(f, i);
        settle();
        assertTrue(overlayShown(root));
        // The fifth page asks for the next 5, making 10 items.
        waitFor(() -> items(f).size() == 10);
        // Each of the first five videos has u recorded among its viewers on the server.
        for (String id : newest) assertTrue(onServer(() -> video(id).viewers.containsKey(u)));
        // 同城: the city and province of the device's location
        click(root.findViewById(R.id.re_tongc));
        List<String> chengdu = onServer(() -> {
            List<String> l = new ArrayList<>();
            for (State.Video v : server.state().videos) if (v.city.equals("成都市")) l.add(v.id);
            return l;
        });
        // At most 5 of the city's videos, and the first of them must be the one playing.
        waitFor(() -> items(f).size() == Math.min(5, chengdu.size()) && playing(player(f), items(f).get(0).getFiles()));
        // Every shown id is a 成都市 video; the list may hold fewer than the city has.
        assertTrue(chengdu.containsAll(ids(f)));
        // 关注: after following this author, only their videos
        State.User author = video(items(f).get(0).getId()).user;
        click(root.findViewById(R.id.btn_follow));
        waitFor(() -> follows(u, author));
        click(root.findViewById(R.id.re_guanz));
        // Counted on the server, so the 关注 page is expected to hold the author's works, at most 5.
        long works = onServer(() -> server.state().videos.stream().filter(v -> v.user == author).count());
        waitFor(() -> items(f).size() == Math.min(5, works) && playing(player(f), items(f).get(0).getFiles()));
        // user_id is a string in the feed item, so the author's numeric id is compared as text.
        for (ReVideoResult.Video v : items(f)) assertEquals(String.valueOf(author.id), v.getUser_id());
        // a page that fails (the server out of reach) while the app is in the background is shown
        // as empty, without a crash, when the user comes back
        String away = serverAway();
        click(root.findViewById(R.id.re_recomm));
        // Paused and stopped before the reload fails, so the failure arrives while the activity is
        // in the background.
        mainCtl.pause().stop();
        waitFor(() -> toast().endsWith(away));
        mainCtl.start().resume();
        // Back in the foreground, the failed page leaves the feed with no items.
        assertTrue(items(f).isEmpty());
    }

    /** The overlay's @author and title (where the video has one) are laid out, not left 0 px wide. */
    private static boolean overlayShown(View root) {
        TextView intro = root.findViewById(R.id.intro);
        // An empty title may lay out 0 px wide, so intro passes when it is laid out or has no
        // text; the @author must always have width.
        return root.findViewById(R.id.nickname).getWidth() > 0 && (intro.getWidth() > 0 || intro.length() == 0);
    }

    // ---- job 2, and the like count going both ways

    @Test
    public void likeVideoInFeed_countAndHeartBothWays() {
        State.User u = loggedInUser();
        IndexFragment f = feed();
        View root = f.getView();
        State.Video v = video(items(f).get(0).getId());
        // The starting count is read from the screen, so the test holds whatever likes the seed
        // gave.
        int count = Integer.parseInt(text(root, R.id.like_count));
        assertEquals(R.drawable.grey_heart_icon, heart(root, R.id.like_img));
        click(root.findViewById(R.id.ll_like));
        waitFor(() -> text(root, R.id.like_count).equals(String.valueOf(count + 1)));
        assertEquals(R.drawable.red_heart_icon, heart(root, R.id.like_img));
        assertTrue(likes(u, v));
        click(root.findViewById(R.id.ll_like));
        waitFor(() -> text(root, R.id.like_count).equals(String.valueOf(count)));
        assertEquals(R.drawable.grey_heart_icon, heart(root, R.id.like_img));
        assertFalse(likes(u, v));
        // scrolling away and back still shows the unliked heart
        swipe(f, 1);
        swipe(f, 0);
        assertEquals(R.drawable.grey_heart_icon, heart(root, R.id.like_img));
        assertEquals(String.valueOf(count), text(root, R.id.like_count));
        // the 关注 tab of one who follows nobody is empty: the video's buttons do nothing
        click(root.findViewById(R.id.re_guanz));
        settle();
        assertTrue(items(f).isEmpty());
        // Each tap with no video showing must not throw; nothing else is asserted.
        for (int id : new int[]{R.id.ll_like, R.id.ll_comm, R.id.user_photo, R.id.btn_follow}) click(root.findViewById(id));
    }

    // ---- job 3, and the delete button only on one's own comment

    @Test
    public void commentSheet_pagesPostsLikesDeletesAndOpensReplies() {
        State.User u = loggedInUser();
        IndexFragment f = feed();
        State.Video v = video(items(f).get(0).getId());
        State.User other = other("路人甲");
        int total = onServer(() -> {
            // 11 or 12 more, so that the second page is short
            int n = (int) server.state().comments.stream().filter(c -> c.video == v).count() % 10 == 9 ? 12 : 11;
            // Comment ids are made unique with System.nanoTime().
            for (int i = 0; i < n; i++) server.state().comments.add(new State.Comment("t" + System.nanoTime(), v, other, "评论" + i));
            return (int) server.state().comments.stream().filter(c -> c.video == v).count();
        });
        click(f.getView().findViewById(R.id.ll_comm));
        // Both the sheet fragment and its view appear after the click, so both are waited for.
        waitFor(() -> sheet() != null && sheet().getView() != null);
        View s = sheet().getView();
        RecyclerView rv = s.findViewById(R.id.recycler_view);
        waitFor(() -> data(rv).size() == 10);
        assertEquals("共10条评论", text(s, R.id.comm_count_all));
        SmartRefreshLayout refresh = s.findViewById(R.id.refresh_layout);
        // autoLoadMore returns false while the layout cannot start a load, so it is retried until
        // one starts.
        waitFor(refresh::autoLoadMore);
        waitFor(() -> data(rv).size() == total && refresh.getState() == RefreshState.None);
        // After the short last page no further load can start.
        assertFalse(refresh.autoLoadMore());
        // post
        ((TextView) s.findViewById(R.id.edit_comm)).setText("我也来说两句");
        click(s.findViewById(R.id.btn_send));
        // The new comment is listed first.
        waitFor(() -> ((CommResult.CommData) data(rv).get(0)).getContent().equals("我也来说两句"));
        assertTrue(onServer(() -> server.state().comments.stream().anyMatch(c -> c.user == u && c.video == v)));
        // Only the user's own comment has an enabled delete button.
        assertTrue(row(rv, 0).findViewById(R.id.btn_del).isEnabled());
        assertFalse(row(rv, 1).findViewById(R.id.btn_del).isEnabled());
        // like and unlike another's comment
        State.Comment theirs = comment(((CommResult.CommData) data(rv).get(1)).getId());
        click(row(rv, 1).findViewById(R.id.ll_heart));
        waitFor(() -> text(row(rv, 1), R.id.comm_heart_count).equals("1"));
        assertEquals(R.drawable.red_heart_icon, heart(row(rv, 1), R.id.heart_img));
        assertTrue(onServer(() -> theirs.likers.contains(u)));
        click(row(rv, 1).findViewById(R.id.ll_heart));
        waitFor(() -> text(row(rv, 1), R.id.comm_heart_count).equals("0"));
        assertFalse(onServer(() -> theirs.likers.contains(u)));
        // the replies of a comment
        String id = ((CommResult.CommData) data(rv).get(1)).getId();
        click(row(rv, 1).findViewById(R.id.btn_reply));
        // The replies screen gets the comment id in the param extra.
        assertEquals(id, next(mainCtl.get(), CommReplyListActivity.class).getIntent().getStringExtra("param"));
        // delete one's own
        int shown = data(rv).size();
        click(row(rv, 0).findViewById(R.id.btn_del));
        // The list shrinks by one and its top is no longer the posted text.
        waitFor(() -> data(rv).size() == shown - 1 && !((CommResult.CommData) data(rv).get(0)).getContent().equals("我也来说两句"));
        // u had only that one comment, so none by u remains on the server.
        assertFalse(onServer(() -> server.state().comments.stream().anyMatch(c -> c.user == u)));
    }

    // ---- job 4, and the delete button only on one's own reply

    @Test
    public void replies_likeCommentPostLikeAndDeleteReply() {
        State.User u = loggedInUser();
        State.User a = other("评论者"), b = other("回复者");
        // A comment by a with one reply by b on the first server video, added straight to server
        // state.
        State.Comment c = onServer(() -> {
            State.Video v = server.state().videos.get(0);
            State.Comment cm = new State.Comment("t" + System.nanoTime(), v, a, "这条视频真不错");
            cm.replies.add(new State.Comment("t" + System.nanoTime(), v, b, "同意"));
            server.state().comments.add(cm);
            return cm;
        });
        CommReplyListActivity act = start(CommReplyListActivity.class, new Intent().putExtra("param", c.id));
        RecyclerView rv = list(act);
        waitFor(() -> data(rv).size() == 1);
        assertEquals("这条视频真不错", text(act, R.id.comm_content));
        assertEquals("同意", text(row(rv, 0), R.id.comm_content));
        // b's reply is not the user's, so its delete button is disabled.
        assertFalse(row(rv, 0).findViewById(R.id.btn_del).isEnabled());
        // like the comment (the header comes first in the layout)
        click(act.findViewById(R.id.ll_heart));
        waitFor(() -> text(act, R.id.comm_heart_count).equals("1"));
        assertEquals(R.drawable.red_heart_icon, heart(act.getWindow().getDecorView(), R.id.heart_img));
        assertTrue(onServer(() -> c.likers.contains(u)));
        // reply
        type(act, R.id.edit_comm, "谢谢分享");
        click(act.findViewById(R.id.btn_send));
        // The new reply is listed first, so b's moves to row 1.
        waitFor(() -> data(rv).size() == 2 && text(row(rv, 0), R.id.comm_content).equals("谢谢分享"));
        assertEquals("添加评论成功！", toast());
        assertTrue(row(rv, 0).findViewById(R.id.btn_del).isEnabled());
        // like another's reply
        click(row(rv, 1).findViewById(R.id.ll_heart));
        waitFor(() -> text(row(rv, 1), R.id.comm_heart_count).equals("1"));
        assertTrue(onServer(() -> c.replies.get(0).likers.contains(u)));
        // delete one's own
        click(row(rv, 0).findViewById(R.id.btn_del));
        waitFor(() -> data(rv).size() == 1);
        assertEquals("删除成功！", toast());
        // Only b's reply remains on the server.
        assertEquals(1, (int) onServer(() -> c.replies.size()));
    }

    // ---- job 5

    @Test
    public void follow_fromFeedAndFansNotice() {
        State.User u = loggedInUser();
        IndexFragment f = feed();
        View root = f.getView();
        State.User author = video(items(f).get(0).getId()).user;
        // The follow button shows until the follow succeeds and then hides.
        assertTrue(shown(root, R.id.btn_follow));
        click(root.findViewById(R.id.btn_follow));
        waitFor(() -> !shown(root, R.id.btn_follow));
        assertEquals("关注成功", toast());
        assertTrue(follows(u, author));
        // a fan, in the fans notices: follow back, then unfollow
        State.User fan = other("新粉丝");
        // fan follows u, so the fans notices, opened with param 1, list fan.
        onServer(() -> server.state().follows.add(new State.Follow(fan, u)));
        FanCommLikeActivity fans = start(FanCommLikeActivity.class, new Intent().putExtra("param", "1"));
        RecyclerView rv = list(fans);
        waitFor(() -> data(rv).size() == 1);
        assertEquals(fan.nickname, text(row(rv, 0), R.id.user_name));
        // The button reads 关注 before following back and 互相关注 once both follow each other.
        assertEquals("关注", text(row(rv, 0), R.id.btn_follow));
        click(row(rv, 0).findViewById(R.id.btn_follow));
        waitFor(() -> text(row(rv, 0), R.id.btn_follow).equals("互相关注"));
        assertTrue(follows(u, fan));
        click(row(rv, 0).findViewById(R.id.btn_follow));
        waitFor(() -> text(row(rv, 0), R.id.btn_follow).equals("关注"));
        assertFalse(follows(u, fan));
    }

    // ---- job 6

    @Test
    public void videoDetail_playsLikesCommentsSharesFollows() throws Exception {
        State.User u = loggedInUser();
        State.Video v = video("4");
        // Likes are counted on the server, so the expected counts do not depend on the seed.
        int likes = onServer(() -> (int) server.state().likes.stream().filter(l -> l.video == v).count());
        VideoDetailActivity d = start(VideoDetailActivity.class, new Intent().putExtra("param", v.id));
        VideoView player = d.findViewById(R.id.video_player);
        // Waits until the player plays the video's URL and the title shows.
        waitFor(() -> playing(player, url(v.files)) && text(d, R.id.intro).equals(v.title));
        assertEquals("@" + v.user.nickname, text(d, R.id.nickname));
        assertTrue(shown(d.getWindow().getDecorView(), R.id.thum_img));
        firstFrame(player);
        assertFalse(shown(d.getWindow().getDecorView(), R.id.thum_img));
        // Both re_video and the player itself toggle between pause and play.
        click(d.findViewById(R.id.re_video));
        assertEquals(ShadowVideoView.PAUSE, shadowOf(player).getCurrentVideoState());
        click(d.findViewById(R.id.re_video));
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        click(player);
        assertEquals(ShadowVideoView.PAUSE, shadowOf(player).getCurrentVideoState());
        click(player);
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        // like and unlike
        click(d.findViewById(R.id.ll_like));
        waitFor(() -> text(d, R.id.like_count).equals(String.valueOf(likes + 1)));
        assertEquals(R.drawable.red_heart_icon, heart(d.getWindow().getDecorView(), R.id.like_img));
        assertTrue(likes(u, v));
        click(d.findViewById(R.id.ll_like));
        waitFor(() -> text(d, R.id.like_count).equals(String.valueOf(likes)));
        assertFalse(likes(u, v));
        // comments of this video
        click(d.findViewById(R.id.ll_comm));
        int comments = onServer(() -> (int) server.state().comments.stream().filter(c -> c.video == v).count());
        // The comment sheet is the fragment tagged dialog; its first page holds at most 10
        // comments.
        waitFor(() -> {
            Fragment sheet = d.getSupportFragmentManager().findFragmentByTag("dialog");
            return sheet != null && sheet.getView() != null && data(sheet.getView().findViewById(R.id.recycler_view)).size() == Math.min(10, comments);
        });
        ((BaseFullBottomSheetFragment) d.getSupportFragmentManager().findFragmentByTag("dialog")).dismiss();
        click(d.findViewById(R.id.ll_share));
        next(d, ShareActivity.class);
        click(d.findViewById(R.id.btn_follow));
        waitFor(() -> !shown(d.getWindow().getDecorView(), R.id.btn_follow));
        assertTrue(follows(u, v.user));
        // a video the server does not have: like, comment and follow do nothing
        VideoDetailActivity none = start(VideoDetailActivity.class, new Intent().putExtra("param", "0"));
        settle();
        for (int id : new int[]{R.id.ll_like, R.id.ll_comm, R.id.btn_follow}) click(none.findViewById(id));
        // No comment sheet was added, so the fragment manager holds no fragments.
        assertTrue(none.getSupportFragmentManager().getFragments().isEmpty());
    }

    // ---- job 7

    @Test
    public void homePages_othersFromFeedOwnFromMine() {
        State.User u = loggedInUser();
        IndexFragment f = feed();
        // The first feed video is liked, so u's own home page has one liked video to list.
        String liked = items(f).get(0).getId();
        click(f.getView().findViewById(R.id.ll_like));
        waitFor(() -> likes(u, video(liked)));
        State.User author = video(liked).user;
        long works = onServer(() -> server.state().videos.stream().filter(v -> v.user == author).count());
        click(f.getView().findViewById(R.id.user_photo));
        HomePageActivity h = next(mainCtl.get(), HomePageActivity.class);
        // The author's page lists at most 15 works on its first page.
        waitFor(() -> text(h, R.id.user_name).equals(author.nickname) && data(list(h)).size() == Math.min(15, works));
        assertEquals("作品 " + works, text(h, R.id.myball_text));
        // Another user's page has no toolbar_right action, and its follow button reads 关注 TA until
        // the follow succeeds.
        assertFalse(shown(h.getWindow().getDecorView(), R.id.toolbar_right));
        assertEquals("关注 TA", text(h, R.id.btn_follow));
        click(h.findViewById(R.id.btn_follow));
        waitFor(() -> text(h, R.id.btn_follow).equals("取消关注"));
        assertTrue(follows(u, author));
        // Tapping a work opens its detail with the work's id as param.
        String first = ((SearchVideoResult.ListDTO) data(list(h)).get(0)).getId();
        click(row(list(h), 0));
        assertEquals(first, next(h, VideoDetailActivity.class).getIntent().getStringExtra("param"));
        // one's own, from 我的
        HomePageActivity own = ownHomePage(u);
        assertFalse(shown(own.getWindow().getDecorView(), R.id.btn_follow));
        // 点赞 1 is the one video liked above.
        assertEquals("点赞 1", text(own, R.id.hiball_text));
        click(own.findViewById(R.id.ll_hi_ball));
        waitFor(() -> data(list(own)).size() == 1);
        // The liked list carries the feed id in video_id rather than id.
        assertEquals(liked, ((SearchVideoResult.ListDTO) data(list(own)).get(0)).getVideo_id());
        // text1 and text2 both open VideoIndexActivity.
        click(own.findViewById(R.id.text1));
        next(own, VideoIndexActivity.class);
        click(own.findViewById(R.id.text2));
        next(own, VideoIndexActivity.class);
        // Only one's own page shows toolbar_right, which opens the publish log.
        click(own.findViewById(R.id.toolbar_right));
        next(own, VideoPublishLogActivity.class);
    }

    // ---- job 8

    @Test
    public void followAndFansLists_countsSearchAndFollowPerRow() {
        State.User u = loggedInUser();
        // a's name is made unique, so searching it finds only a; all three follows are seeded
        // straight into server state.
        State.User a = other("阿关" + System.nanoTime()), b = other("贝关"), fan = other("粉丝甲");
        onServer(() -> server.state().follows.addAll(List.of(new State.Follow(u, a), new State.Follow(u, b), new State.Follow(fan, u))));
        VideoIndexActivity vi = start(VideoIndexActivity.class, new Intent());
        RecyclerView rv = list(vi);
        // 关注 2 and 粉丝 1 match the three follows seeded, and the first tab lists a and b.
        waitFor(() -> text(vi, R.id.shouru_text).equals("关注 2") && text(vi, R.id.zhichu_text).equals("粉丝 1") && data(rv).size() == 2);
        TextView search = vi.findViewById(R.id.search_edit);
        search.setText(a.nickname);
        // The search runs on the keyboard's search action, not on each change of text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> data(rv).size() == 1 && text(row(rv, 0), R.id.user_name).equals(a.nickname));
        search.setText("无此人");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A name nobody has empties the list, and searching a again brings the single row back.
        waitFor(() -> data(rv).isEmpty());
        search.setText(a.nickname);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> data(rv).size() == 1);
        assertEquals("已关注", text(row(rv, 0), R.id.btn_follow));
        click(row(rv, 0).findViewById(R.id.btn_follow));
        // Unfollowing shows 已取消关注 and turns the same row to 关注; a further tap follows again.
        waitFor(() -> "已取消关注".equals(toast()) && text(row(rv, 0), R.id.btn_follow).equals("关注"));
        assertFalse(follows(u, a));
        click(row(rv, 0).findViewById(R.id.btn_follow));
        waitFor(() -> text(row(rv, 0), R.id.btn_follow).equals("已关注"));
        assertTrue(follows(u, a));
        // the fans tab: follow back
        click(vi.findViewById(R.id.ll_zhichu));
        waitFor(() -> data(rv).size() == 1 && text(row(rv, 0), R.id.user_name).equals(fan.nickname));
        // A fan not yet followed back shows 回关.
        assertEquals("回关", text(row(rv, 0), R.id.btn_follow));
        click(row(rv, 0).findViewById(R.id.btn_follow));
        waitFor(() -> text(row(rv, 0), R.id.btn_follow).equals("互相关注"));
        assertTrue(follows(u, fan));
    }

    // ---- job 9, paging stopping on a short page, following oneself refused

    @Test
    public void userSearch_pagesFollowsAndRefusesSelf() {
        State.User u = loggedInUser();
        // A tag unique to this run, such as 搜12345, so only the twelve users made below match it.
        String tag = "搜" + System.nanoTime() % 100000;
        List<State.User> found = new ArrayList<>();
        for (int i = 0; i < 12; i++) found.add(other(tag + i));
        IndexFragment f = feed();
        click(f.getView().findViewById(R.id.btn_search));
        UserSearchActivity s = next(mainCtl.get(), UserSearchActivity.class);
        RecyclerView rv = list(s);
        SmartRefreshLayout refresh = s.findViewById(R.id.refresh_layout);
        type(s, R.id.search_edit, tag);
        click(s.findViewById(R.id.btn_search));
        // Twelve matches arrive as a page of 10, then a short page of 2, after which no load can
        // start.
        waitFor(() -> data(rv).size() == 10);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> data(rv).size() == 12 && refresh.getState() == RefreshState.None);
        assertFalse(refresh.autoLoadMore());
        // follow and unfollow a row
        State.User first = found.get(0);
        assertEquals("关注", text(row(rv, 0), R.id.btn_follow));
        click(row(rv, 0).findViewById(R.id.btn_follow));
        waitFor(() -> text(row(rv, 0), R.id.btn_follow).equals("已关注"));
        assertTrue(follows(u, first));
        click(row(rv, 0).findViewById(R.id.btn_follow));
        waitFor(() -> text(row(rv, 0), R.id.btn_follow).equals("关注"));
        assertFalse(follows(u, first));
        // oneself, found by number
        type(s, R.id.search_edit, u.no());
        click(s.findViewById(R.id.btn_search));
        waitFor(() -> data(rv).size() == 1 && text(row(rv, 0), R.id.user_name).equals(u.nickname));
        click(row(rv, 0).findViewById(R.id.btn_follow));
        waitFor(() -> "操作失败！".equals(toast()));
        assertFalse(follows(u, u));
        // a search that finds nobody empties the list
        type(s, R.id.search_edit, "无此人" + tag);
        click(s.findViewById(R.id.btn_search));
        // A search that matches nobody leaves the list empty.
        waitFor(() -> data(rv).isEmpty());
    }

    // ---- job 10

    @Test
    public void recordAndPublish_showsInLogWorksAndFeed() {
        State.User u = loggedInUser();
        IndexFragment f = feed();
        click(mainCtl.get().findViewById(R.id.btn_record));
        VideoRecordActivity rec = next(mainCtl.get(), VideoRecordActivity.class);
        // The form is the first child of the content view: its child 0 takes the title and its
        // child 1 publishes.
        ViewGroup form = (ViewGroup) ((ViewGroup) rec.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText("我的第一条视频");
        click(form.getChildAt(1));
        // The upload is done once the server holds a video by u.
        waitFor(() -> onServer(() -> server.state().videos.stream().anyMatch(v -> v.user == u)));
        State.Video v = onServer(() -> server.state().videos.stream().filter(x -> x.user == u).findFirst().get());
        assertEquals("我的第一条视频", v.title);
        // The server kept a non-empty recorded file for the video.
        assertTrue(new File(v.recorded).length() > 0);
        // the feed, loaded anew, starts with it
        click(f.getView().findViewById(R.id.re_guanz));
        click(f.getView().findViewById(R.id.re_recomm));
        waitFor(() -> items(f).size() > 0 && items(f).get(0).getId().equals(v.id) && playing(player(f), url(v.files)));
        // the works and the publish log
        HomePageActivity own = ownHomePage(u);
        waitFor(() -> data(list(own)).size() == 1);
        assertEquals("作品 1", text(own, R.id.myball_text));
        click(own.findViewById(R.id.toolbar_right));
        VideoPublishLogActivity log = next(own, VideoPublishLogActivity.class);
        waitFor(() -> data(list(log)).size() == 1);
        assertEquals("我的第一条视频", text(row(list(log), 0), R.id.user_name));
        // The log row shows the title and the 已发布 state.
        assertEquals("已发布", text(row(list(log), 0), R.id.log_type));
    }

    // ---- job 11, a task paid once per sign

    @Test
    public void watchTask_fillsOverAMinuteAndPaysIntoBeanLedger() throws Exception {
        State.User u = loggedInUser();
        IndexFragment f = feed();
        View root = f.getView();
        // task_count reads 1 before the minute and 2 after it is paid.
        waitFor(() -> shown(root, R.id.ll_task) && text(root, R.id.task_count).equals("1"));
        // field reads private fields by name; progress is the ring's fill in steps of one a
        // second, up to 60.
        TaskView ring = root.findViewById(R.id.task);
        // the fragment's timer fills the ring a step a second
        waitFor(() -> (int) field(ring, "progress") >= 2);
        // the rest of the minute at once: its timer stopped, the ticks run here
        ((Timer) field(f, "timer")).cancel();
        // The timer is cancelled before its task is taken, so only the ticks run here change
        // progress.
        TimerTask tick = (TimerTask) field(f, "timerTask");
        while ((int) field(ring, "progress") < 60) tick.run();
        // two ticks past the minute before the main thread runs: the task is reported once
        double task = (double) field(f, "day_count");
        // These two ticks reach the fragment before the main thread handles the report, and
        // day_count must still rise by just one.
        tick.run();
        tick.run();
        assertEquals(task + 1, (double) field(f, "day_count"), 0);
        waitFor(() -> text(root, R.id.task_count).equals("2"));
        // The ring restarts at 0 once the minute is reported.
        assertEquals(0, (int) field(ring, "progress"));
        // One finished minute pays 0.5 喵豆 on the server.
        assertEquals(0.5, onServer(() -> u.bean), 0.001);
        // the reward in the bean ledger
        click(((ViewGroup) mainCtl.get().findViewById(R.id.bottom_nav)).getChildAt(4));
        click(fragment(MineFragment.class).getView().findViewById(R.id.ll_available_dou));
        MiaodouDetailActivity ledger = next(mainCtl.get(), MiaodouDetailActivity.class);
        waitFor(() -> data(list(ledger)).size() == 1);
        // The ledger lists the task with its count, 观看视频任务1, and the reward as +0.50.
        assertEquals("观看视频任务1", text(row(list(ledger), 0), R.id.text1));
        assertEquals("+0.50", text(row(list(ledger), 0), R.id.bean));
    }
}
