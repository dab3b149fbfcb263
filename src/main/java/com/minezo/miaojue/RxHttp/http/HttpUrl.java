/*
 * Holds the server's endpoint paths as string constants, grouped by first segment: common, user,
 * follow, team, planet, video, comment, game, like, reply and notice. All are relative, none
 * starts with a slash, and all end in .html. Resolving one against a base URL therefore appends it
 * under the base's path rather than replacing that path.
 */
package com.minezo.miaojue.RxHttp.http;

public class HttpUrl {
    /**
     * single and up_image are both under common/ but are separate endpoints, so callers must pick
     * the constant that matches how many images they send.
     */
    public final static String single =  "common/single.html"; //单张单张上传
    public final static String up_image =  "common/up-image.html"; //多图上传
    public final static String team_bonus = "user/team-bonus.html"; // 奖励列表
    public final static String share_url = "user/share-url.html";
    public final static String banner = "common/banner.html"; //获取banner广告图
    public final static String user_menu = "common/menu.html"; //个人中心菜单
    /**
     * Several paths end in info.html and differ only by segment (user, follow, team, planet,
     * video, notice). The segment, not the file name, decides which endpoint is hit.
     */
    public final static String user_info =  "user/info.html"; //用户详情
    public final static String set_info =  "user/set-info.html"; // 修改个人信息
    public final static String change_phone =  "user/change-phone.html"; // 修改绑定手机号
    /**
     * change_pwd lives under user/, while update_pass further down is common/forget-password.html.
     * These are two distinct password endpoints.
     */
    public final static String change_pwd =  "user/change-password.html"; // 修改密码
    /**
     * Two pay-password paths exist: this one goes through the phone number, and the next is
     * user/change-pay-password.html.
     */
    public final static String change_phone_pay_pwd = "user/phone-change-pay-password.html"; //通过手机号修改支付密码
    public final static String change_pay_pwd =  "user/change-pay-password.html"; // 修改支付密码
    public final static String user_list =  "user/list.html"; //好友列表
    /**
     * fruitsLog and beanLog are parallel user/ log paths that differ only in the prefix before
     * -log.
     */
    public final static String fruitsLog = "user/fruits-log.html"; // 果子列表
    public final static String beanLog = "user/bean-log.html"; // 习豆列表
    public final static String my_fans =  "follow/fans.html"; //粉丝列表
    public final static String my_follow =  "follow/follow.html"; //关注列表
    public final static String my_follow_info =  "follow/info.html"; //关注详情
    public final static String add_follow =  "follow/add.html"; //用户关注
    /**
     * login, register, forget-password, captcha and phone-code all share the common/ segment with
     * banner, menu and config.
     */
    public final static String login =  "common/login.html"; //登录
    public final static String register =  "common/register.html"; //注册
    public final static String update_pass =  "common/forget-password.html"; //  修改密码
    public final static String captcha_code =  "common/get-captcha.html"; //图形验证码接口
    public final static String phone_code =  "common/phone-code.html"; //手机验证码
    /**
     * The path is video/add.html, which is separate from taskAdd's video/task-add.html and
     * video_add_share's video/add-share.html.
     */
    public final static String video_add =  "video/add.html"; //签到
    public final static String active_info =  "team/active-info.html"; //团队活跃度详情
    public final static String trade_bonus =  "user/trading-bonus.html"; //交易奖励详情
    public final static String team_active =  "team/team-active.html"; //团队活跃度
    public final static String team_level =  "team/level.html"; //团队等级
    public final static String team_sub_people =  "team/subordinate.html"; //团队下属人数
    public final static String team_user_active =  "team/user-active.html";
    public final static String team_info =  "team/info.html"; // 团队每个等级信息
    /**
     * team_addn and planet_add_log both use the addn name, but one is under team/ and the other
     * under planet/.
     */
    public final static String team_addn =  "team/addn.html"; // 购买球队
    public final static String planet_info =  "planet/info.html"; // 我的星球
    public final static String planet_deatil =  "planet/details.html"; // 星球任务详情
    public final static String planet_buy =  "planet/add.html"; // 购买星球
    /**
     * planet_task maps to planet/log.html, whereas planet_task_log maps to planet/task-log.html.
     */
    public final static String planet_task =  "planet/log.html"; // 所有星球任务
    public final static String planet_task_log =  "planet/task-log.html"; // 完成星球任务
    public final static String planet_list = "planet/list.html"; // 星球列表
    public final static String planet_add_log = "planet/addn-log.html"; // 升级/购买球队详情
    public final static String video_add_log =  "video/add-log.html";
    public final static String video_add_share =  "video/add-share.html";
    public final static String video_like_list =  "video/like-list.html"; // 点赞视频的用户
    public final static String video_info =  "video/info.html"; // 普通视频标签
    public final static String video_detail =  "video/detail.html"; // 视频详情
    public final static String video_bgm =  "video/bgm.html"; // 上传视频的bgm
    /**
     * Recommended and plain lists follow the same pattern in video/ and game/: re-list.html versus
     * list.html.
     */
    public final static String re_video_list =  "video/re-list.html"; //推荐视频
    public final static String search_video_list = "video/list.html"; // 搜索视频列表
    public final static String comm_list =  "comment/list.html"; // 评论列表
    public final static String to_my_comemt =  "comment/to-my.html"; //我收到的评论
    public final static String add_comm =  "comment/add.html"; // 添加评论
    public final static String del_comm =  "comment/del.html"; // 删除评论
    public final static String game_re_list =  "game/re-list.html"; // 推荐游戏视频
    public final static String game_list =  "game/list.html"; // 游戏视频列表
    /**
     * like_list maps to like/add-video.html, while the like/list.html path is to_my_like. The
     * three like/add-* paths differ only by their target suffix.
     */
    public final static String like_list =  "like/add-video.html"; // 点赞
    public final static String to_my_like =  "like/list.html"; // 喜欢列表
    public final static String like_reply =  "like/add-reply.html"; // 回复点赞
    public final static String like_comm =  "like/add-comment.html"; // 评论点赞
    public final static String comm_config =  "common/config.html"; // 获取分享地址和定位
    public final static String reply_list =  "reply/list.html"; // 回复列表
    public final static String reply_add =  "reply/add.html"; //回复
    public final static String reply_del =  "reply/del.html"; // 删除回复
    public final static String taskAdd =  "video/task-add.html"; // 视频任务添加
    public final static String tashInfo =  " video/task-info.html"; // 任务详情
    public final static String up_version =  "common/android-versions.html"; // 检查更新
    public final static String feed_back =  "user/opinion.html"; // 反馈
    public final static String notice_list =  " notice/list.html"; // 消息列表
    public final static String notice_details =  "notice/details.html"; // 消息详情
    public final static String notice_info =  "notice/info.html"; // 消息统计
}
