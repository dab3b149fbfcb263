/*
 * Declares the app's HTTP API as a Retrofit service interface. Each method maps one server path to
 * a POST request. The request bean is sent as the body through Retrofit's registered converter,
 * and the reply is read into BaseModel, typed by that endpoint's result bean. Retrofit builds the
 * implementation at runtime and resolves each relative path against the configured base URL.
 * Because every method returns an RxJava Observable, the request goes out when something
 * subscribes, not when the method is called. Endpoints that need only the shared fields take a
 * plain BaseReq, and many endpoints reuse the same request or result beans.
 */
package com.minezo.miaojue.RxHttp.http;

import com.minezo.miaojue.RxHttp.bean.BaseModel;
import com.minezo.miaojue.RxHttp.bean.BaseReq;
import com.minezo.miaojue.RxHttp.bean.ResultModel;
import com.minezo.miaojue.RxHttp.bean.account.CaptchaResult;
import com.minezo.miaojue.RxHttp.bean.account.ForgetPassReq;
import com.minezo.miaojue.RxHttp.bean.account.ForgetPassResult;
import com.minezo.miaojue.RxHttp.bean.account.LoginReq;
import com.minezo.miaojue.RxHttp.bean.account.LoginResult;
import com.minezo.miaojue.RxHttp.bean.account.PhoneCodeReq;
import com.minezo.miaojue.RxHttp.bean.account.RegisterReq;
import com.minezo.miaojue.RxHttp.bean.account.RegisterResult;
import com.minezo.miaojue.RxHttp.bean.account.VersionResult;
import com.minezo.miaojue.RxHttp.bean.ball.AllPlanetListResult;
import com.minezo.miaojue.RxHttp.bean.ball.BallInfoResult;
import com.minezo.miaojue.RxHttp.bean.ball.BallTaskResult;
import com.minezo.miaojue.RxHttp.bean.ball.PlanetBuyReq;
import com.minezo.miaojue.RxHttp.bean.ball.PlanetDetailReq;
import com.minezo.miaojue.RxHttp.bean.ball.PlanetDetailResult;
import com.minezo.miaojue.RxHttp.bean.ball.PlanetTaskLogReq;
import com.minezo.miaojue.RxHttp.bean.ball.PlanetTaskLogResult;
import com.minezo.miaojue.RxHttp.bean.ball.PlanetTaskReq;
import com.minezo.miaojue.RxHttp.bean.comm.CommAddReq;
import com.minezo.miaojue.RxHttp.bean.comm.CommConfigResult;
import com.minezo.miaojue.RxHttp.bean.comm.CommDelReq;
import com.minezo.miaojue.RxHttp.bean.comm.CommReq;
import com.minezo.miaojue.RxHttp.bean.comm.CommResult;
import com.minezo.miaojue.RxHttp.bean.comm.MyCommReq;
import com.minezo.miaojue.RxHttp.bean.comm.MyCommResult;
import com.minezo.miaojue.RxHttp.bean.comm.ReplyAddReq;
import com.minezo.miaojue.RxHttp.bean.comm.ReplyDelReq;
import com.minezo.miaojue.RxHttp.bean.comm.ReplyListReq;
import com.minezo.miaojue.RxHttp.bean.comm.ReplyListResult;
import com.minezo.miaojue.RxHttp.bean.comm.SingleTextReq;
import com.minezo.miaojue.RxHttp.bean.follow.FollowReq;
import com.minezo.miaojue.RxHttp.bean.follow.FollowResult;
import com.minezo.miaojue.RxHttp.bean.follow.MyFanReq;
import com.minezo.miaojue.RxHttp.bean.follow.MyFollowInfoResult;
import com.minezo.miaojue.RxHttp.bean.follow.MyFollowReq;
import com.minezo.miaojue.RxHttp.bean.follow.MyFollowResult;
import com.minezo.miaojue.RxHttp.bean.game.BannerReq;
import com.minezo.miaojue.RxHttp.bean.game.BannerResult;
import com.minezo.miaojue.RxHttp.bean.game.GameListReq;
import com.minezo.miaojue.RxHttp.bean.game.GameListResult;
import com.minezo.miaojue.RxHttp.bean.game.GameReListReq;
import com.minezo.miaojue.RxHttp.bean.game.GameRelistResult;
import com.minezo.miaojue.RxHttp.bean.like.LikeCommReq;
import com.minezo.miaojue.RxHttp.bean.like.LikeVideoReq;
import com.minezo.miaojue.RxHttp.bean.like.LikeVideoResult;
import com.minezo.miaojue.RxHttp.bean.like.ToMyLikeReq;
import com.minezo.miaojue.RxHttp.bean.notice.NoticeDeatilReault;
import com.minezo.miaojue.RxHttp.bean.notice.NoticeDetailReq;
import com.minezo.miaojue.RxHttp.bean.notice.NoticeInfoResult;
import com.minezo.miaojue.RxHttp.bean.notice.NoticeListReq;
import com.minezo.miaojue.RxHttp.bean.notice.NoticeListResult;
import com.minezo.miaojue.RxHttp.bean.team.ActiveResult;
import com.minezo.miaojue.RxHttp.bean.team.TeamInfoResult;
import com.minezo.miaojue.RxHttp.bean.team.TeamLevelResult;
import com.minezo.miaojue.RxHttp.bean.team.TeamSubPeopleReq;
import com.minezo.miaojue.RxHttp.bean.team.TeamSubResult;
import com.minezo.miaojue.RxHttp.bean.user.BeanLogReq;
import com.minezo.miaojue.RxHttp.bean.user.BeanLogResult;
import com.minezo.miaojue.RxHttp.bean.user.ChangePhonePayPwdReq;
import com.minezo.miaojue.RxHttp.bean.user.ChangePhoneReq;
import com.minezo.miaojue.RxHttp.bean.user.ChangePwdReq;
import com.minezo.miaojue.RxHttp.bean.user.FeedbackReq;
import com.minezo.miaojue.RxHttp.bean.user.MiaoBeanReq;
import com.minezo.miaojue.RxHttp.bean.user.MiaoBeanResult;
import com.minezo.miaojue.RxHttp.bean.user.SearchUserListResult;
import com.minezo.miaojue.RxHttp.bean.user.SearchUserReq;
import com.minezo.miaojue.RxHttp.bean.user.SetInfoReq;
import com.minezo.miaojue.RxHttp.bean.user.SetInfoResult;
import com.minezo.miaojue.RxHttp.bean.user.ShareUrlResult;
import com.minezo.miaojue.RxHttp.bean.user.UpImgResult;
import com.minezo.miaojue.RxHttp.bean.user.UserInfoResult;
import com.minezo.miaojue.RxHttp.bean.user.UserMenuResult;
import com.minezo.miaojue.RxHttp.bean.video.CreateVideoReq;
import com.minezo.miaojue.RxHttp.bean.video.ReVideoReq;
import com.minezo.miaojue.RxHttp.bean.video.ReVideoResult;
import com.minezo.miaojue.RxHttp.bean.video.SearchVideoReq;
import com.minezo.miaojue.RxHttp.bean.video.SearchVideoResult;
import com.minezo.miaojue.RxHttp.bean.video.TaskAddReq;
import com.minezo.miaojue.RxHttp.bean.video.TaskAddResult;
import com.minezo.miaojue.RxHttp.bean.video.TaskInfoResult;
import com.minezo.miaojue.RxHttp.bean.video.VideoAddLogReq;
import com.minezo.miaojue.RxHttp.bean.video.VideoAddLogResult;
import com.minezo.miaojue.RxHttp.bean.video.VideoBgmReq;
import com.minezo.miaojue.RxHttp.bean.video.VideoBgmResult;
import com.minezo.miaojue.RxHttp.bean.video.VideoDetailReq;
import com.minezo.miaojue.RxHttp.bean.video.VideoDetailResult;
import com.minezo.miaojue.RxHttp.bean.video.VideoInfoReq;
import com.minezo.miaojue.RxHttp.bean.video.VideoInfoResult;
import com.minezo.miaojue.RxHttp.bean.video.VideoLikeListReq;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * No code implements this interface by hand; an instance comes from Retrofit's create. Retrofit
 * must be set up with a call adapter that can produce io.reactivex Observables and a converter
 * that can write these request beans and read BaseModel. Without them, Retrofit rejects a method
 * when it is first used. All declared methods are POSTs, so paging or filter values have to travel
 * inside the body beans, never as query parameters.
 */
public interface XJApis {

    /**
     * Takes the bare BaseReq, so the only data sent is whatever BaseReq itself carries; the
     * server's answer arrives as CommConfigResult inside BaseModel.
     */
    @POST("common/config.html")
    Observable<BaseModel<CommConfigResult>> getSplashConfig(@Body BaseReq baseReq);

    @POST("user/info.html")
    Observable<BaseModel<UserInfoResult>> getUserInfo(@Body BaseReq baseReq);

    @POST("common/login.html")
    Observable<BaseModel<LoginResult>> login(@Body LoginReq loginReq);

    @Multipart
    @POST("common/up-image.html")
    Observable<BaseModel<UpImgResult>> upImg(@Part List<MultipartBody.Part> partList);

    /**
     * Typed as ResultModel, like the other action endpoints, so only the generic result shape is
     * read back here, not a call-specific bean.
     */
    @POST("common/phone-code.html")
    Observable<BaseModel<ResultModel>> getPhoneCode(@Body PhoneCodeReq phoneCodeReq);

    @POST("common/register.html")
    Observable<BaseModel<RegisterResult>> registerByPhone(@Body RegisterReq registerReq);

    @POST("common/menu.html")
    Observable<BaseModel<UserMenuResult>> getUserMenu(@Body BaseReq baseReq);

    @POST("user/set-info.html")
    Observable<BaseModel<SetInfoResult>> setInfo(@Body SetInfoReq setInfoReq);

    @POST("common/forget-password.html")
    Observable<BaseModel<ForgetPassResult>> forgetPass(@Body ForgetPassReq forgetPassReq);

    /**
     * Creating a video returns only the generic ResultModel. Any new identifier the server
     * produces is not read into a typed field here.
     */
    @POST("video/add.html")
    Observable<BaseModel<ResultModel>> createVideo(@Body CreateVideoReq createVideoReq);

    @POST("comment/del.html")
    Observable<BaseModel<ResultModel>> delComm(@Body CommDelReq delReq);

    @POST("reply/del.html")
    Observable<BaseModel<ResultModel>> delReply(@Body ReplyDelReq delReq);

    @POST("common/android-versions.html")
    Observable<BaseModel<VersionResult>> checkVersion(@Body BaseReq baseReq);

    /**
     * Shares SearchVideoResult with getVideoLikeList below, so both lists can be shown by code
     * built for one result type; only the path and request bean differ.
     */
    @POST("video/list.html")
    Observable<BaseModel<SearchVideoResult>> getVideoList(@Body SearchVideoReq searchVideoReq);

    @POST("planet/list.html")
    Observable<BaseModel<AllPlanetListResult>> getPlanetList(@Body BaseReq baseReq);

    @POST("like/add-video.html")
    Observable<BaseModel<LikeVideoResult>> likeVideo(@Body LikeVideoReq likeVideoReq);

    /**
     * likeComm and likeReply send the same LikeCommReq shape. The path alone decides whether the
     * id in it is treated as a comment or as a reply.
     */
    @POST("like/add-comment.html")
    Observable<BaseModel<ResultModel>> likeComm(@Body LikeCommReq likeCommReq);

    @POST("like/add-reply.html")
    Observable<BaseModel<ResultModel>> likeReply(@Body LikeCommReq likeCommReq);

    @POST("video/bgm.html")
    Observable<BaseModel<VideoBgmResult>> getVideoBgm(@Body VideoBgmReq videoBgmReq);

    @POST("video/like-list.html")
    Observable<BaseModel<SearchVideoResult>> getVideoLikeList(@Body VideoLikeListReq videoLikeListReq);

    @POST("planet/details.html")
    Observable<BaseModel<PlanetDetailResult>> getPlanetDetail(@Body PlanetDetailReq planetDetailReq);

    @POST("planet/add.html")
    Observable<BaseModel<ResultModel>> buyPlanet(@Body PlanetBuyReq planetBuyReq);

    @POST("planet/info.html")
    Observable<BaseModel<BallInfoResult>> getPlanetInfo(@Body BaseReq baseReq);

    /**
     * Posts to planet/log.html and reads BallTaskResult. The planet/task-log.html path is used by
     * getPlanetLog further down, with a different result type.
     */
    @POST("planet/log.html")
    Observable<BaseModel<BallTaskResult>> getPlanetTask(@Body PlanetTaskReq planetTaskReq);

    /**
     * getTeamBouns, getTradeBouns, getTeamActive, getTeamUserActive and getAddnActive all send
     * BeanLogReq and read BeanLogResult. A change to either bean affects all five endpoints at
     * once.
     */
    @POST("user/team-bonus.html")
    Observable<BaseModel<BeanLogResult>> getTeamBouns(@Body BeanLogReq beanLogReq);

    @POST("user/trading-bonus.html")
    Observable<BaseModel<BeanLogResult>> getTradeBouns(@Body BeanLogReq beanLogReq);

    /**
     * Bean and fruits logs share MiaoBeanReq and MiaoBeanResult; the path picks which log the
     * server returns.
     */
    @POST("user/bean-log.html")
    Observable<BaseModel<MiaoBeanResult>> getMiaoBeanLog(@Body MiaoBeanReq miaoBeanReq);

    @POST("user/fruits-log.html")
    Observable<BaseModel<MiaoBeanResult>> getMiaoGuoLog(@Body MiaoBeanReq miaoBeanReq);

    @POST("user/change-phone.html")
    Observable<BaseModel<ResultModel>> ChangePhone(@Body ChangePhoneReq changePhoneReq);

    /**
     * ChangePwd and changePayPwd send the same ChangePwdReq. Which password is changed depends
     * only on the path, so swapping the two methods would change the wrong password without any
     * type error.
     */
    @POST("user/change-password.html")
    Observable<BaseModel<ResultModel>> ChangePwd(@Body ChangePwdReq changePwdReq);

    @POST("user/change-pay-password.html")
    Observable<BaseModel<ResultModel>> changePayPwd(@Body ChangePwdReq changePwdReq);

    /**
     * Has its own ChangePhonePayPwdReq, unlike changePayPwd above, so this variant carries
     * different fields from the plain password change.
     */
    @POST("user/phone-change-pay-password.html")
    Observable<BaseModel<ResultModel>> changePhonePayPwd(@Body ChangePhonePayPwdReq changePhonePayPwdReq);

    @POST("team/info.html")
    Observable<BaseModel<TeamInfoResult>> getTeamInfo(@Body BaseReq baseReq);

    @POST("team/level.html")
    Observable<BaseModel<TeamLevelResult>> getTeamLevel(@Body BaseReq baseReq);

    @POST("team/subordinate.html")
    Observable<BaseModel<TeamSubResult>> getTeamSubPeople(@Body TeamSubPeopleReq teamSubPeopleReq);

    @POST("team/team-active.html")
    Observable<BaseModel<BeanLogResult>> getTeamActive(@Body BeanLogReq beanLogReq);

    @POST("team/user-active.html")
    Observable<BaseModel<BeanLogResult>> getTeamUserActive(@Body BeanLogReq beanLogReq);

    @POST("team/active-info.html")
    Observable<BaseModel<ActiveResult>> getActiveInfo(@Body BaseReq baseReq);

    @POST("team/addn.html")
    Observable<BaseModel<BeanLogResult>> getAddnActive(@Body BeanLogReq beanLogReq);

    @POST("user/opinion.html")
    Observable<BaseModel<ResultModel>> feedBack(@Body FeedbackReq feedbackReq);

    @POST("common/banner.html")
    Observable<BaseModel<BannerResult>> getBanner(@Body BannerReq bannerReq);

    @POST("game/list.html")
    Observable<BaseModel<GameListResult>> getGameList(@Body GameListReq gameListReq);

    @POST("game/re-list.html")
    Observable<BaseModel<GameRelistResult>> getGameReList(@Body GameReListReq gameReListReq);

    /**
     * Returns the generic ResultModel; SingleTextReq picks which single text the server sends
     * back.
     */
    @POST("common/single.html")
    Observable<BaseModel<ResultModel>> getAgreement(@Body SingleTextReq singleTextReq);

    @POST("video/info.html")
    Observable<BaseModel<VideoInfoResult>> getVideoHomeInfo(@Body VideoInfoReq videoInfoReq);

    @POST("video/re-list.html")
    Observable<BaseModel<ReVideoResult>> getReVideoList(@Body ReVideoReq reVideoReq);

    /**
     * Takes only the shared BaseReq fields. The TaskInfoResult read here is separate from the
     * TaskAddResult returned by getTaskComplete.
     */
    @POST(" video/task-info.html")
    Observable<BaseModel<TaskInfoResult>> getTaskInfo(@Body BaseReq baseReq);

    /**
     * Despite its name, this call submits a TaskAddReq to the task-add path and reads
     * TaskAddResult from the reply.
     */
    @POST("video/task-add.html")
    Observable<BaseModel<TaskAddResult>> getTaskComplete(@Body TaskAddReq taskAddReq);

    @POST("video/add-log.html")
    Observable<BaseModel<VideoAddLogResult>> publishVideoLog(@Body VideoAddLogReq videoAddLogReq);

    /**
     * The parameter name matches its type name, SearchUserReq. Inside the declaration the name
     * only refers to the parameter, and Retrofit does not use it.
     */
    @POST("user/list.html")
    Observable<BaseModel<SearchUserListResult>> SearchUserList(@Body SearchUserReq SearchUserReq);

    /**
     * ToMyLike, myFan and toMyComm all read MyCommResult, so these three lists share one result
     * layout.
     */
    @POST("like/list.html")
    Observable<BaseModel<MyCommResult>> ToMyLike(@Body ToMyLikeReq ToMyLikeReq);

    @POST("follow/follow.html")
    Observable<BaseModel<MyFollowResult>> getMyFollowList(@Body MyFollowReq MyFollowReq);

    /**
     * myFan and myFan2 post to the same follow/fans.html path. They differ only in request bean
     * (MyFanReq vs MyFollowReq) and in how the reply is typed (MyCommResult vs MyFollowResult).
     * Callers choose a method by the shape they want the fan list read into.
     */
    @POST("follow/fans.html")
    Observable<BaseModel<MyCommResult>> myFan(@Body MyFanReq MyFanReq);

    @POST("follow/fans.html")
    Observable<BaseModel<MyFollowResult>> myFan2(@Body MyFollowReq MyFollowReq);

    @POST("follow/info.html")
    Observable<BaseModel<MyFollowInfoResult>> getFollowInfo(@Body BaseReq baseReq);

    /**
     * The follow action returns a typed FollowResult rather than ResultModel, so its reply has
     * fields beyond the generic result.
     */
    @POST("follow/add.html")
    Observable<BaseModel<FollowResult>> addFollow(@Body FollowReq followReq);

    @POST("video/detail.html")
    Observable<BaseModel<VideoDetailResult>> getVideoDetail(@Body VideoDetailReq videoDetailReq);

    /**
     * Listing comments is separate from listing replies below. Each has its own request and result
     * beans, so loading a comment's replies takes a further getReplyList call.
     */
    @POST("comment/list.html")
    Observable<BaseModel<CommResult>> getCommList(@Body CommReq commReq);

    @POST("comment/add.html")
    Observable<BaseModel<ResultModel>> addComm(@Body CommAddReq commAddReq);

    @POST("comment/to-my.html")
    Observable<BaseModel<MyCommResult>> toMyComm(@Body MyCommReq myCommReq);

    @POST("reply/list.html")
    Observable<BaseModel<ReplyListResult>> getReplyList(@Body ReplyListReq replyListReq);

    @POST("reply/add.html")
    Observable<BaseModel<ResultModel>> addReply(@Body ReplyAddReq replyAddReq);

    /**
     * getPlanetLog and getPlanetAddLog share PlanetTaskLogReq and PlanetTaskLogResult; only the
     * path decides whether task entries or addn entries are returned.
     */
    @POST("planet/task-log.html")
    Observable<BaseModel<PlanetTaskLogResult>> getPlanetLog(@Body PlanetTaskLogReq planetTaskLogReq);

    @POST("planet/addn-log.html")
    Observable<BaseModel<PlanetTaskLogResult>> getPlanetAddLog(@Body PlanetTaskLogReq planetTaskLogReq);

    /**
     * Needs only the shared BaseReq fields; whatever the server returns comes back as
     * CaptchaResult.
     */
    @POST("common/get-captcha.html")
    Observable<BaseModel<CaptchaResult>> getCaptchaCode(@Body BaseReq baseReq);

    @POST(" notice/list.html")
    Observable<BaseModel<NoticeListResult>> getNoticeList(@Body NoticeListReq noticeListReq);

    /**
     * Pairs with getNoticeList. The request bean here names one notice, and the reply is read into
     * the bean declared as NoticeDeatilReault.
     */
    @POST("notice/details.html")
    Observable<BaseModel<NoticeDeatilReault>> getNoticeDetail(@Body NoticeDetailReq noticeDetailReq);

    @POST("notice/info.html")
    Observable<BaseModel<NoticeInfoResult>> getNoticeInfo(@Body BaseReq baseReq);

    /**
     * Sends only the shared BaseReq fields. The link is read into ShareUrlResult rather than built
     * on the client.
     */
    @POST("user/share-url.html")
    Observable<BaseModel<ShareUrlResult>> getShareUrl(@Body BaseReq baseReq);


}
