/*
 * Declares the whole set of operations an implementing class must provide: sign-in and
 * registration, member profiles, merchants and reviews, articles and zones, friend search, and the
 * message, letter and travel features. Every argument is a plain String or int, and each call
 * returns a typed object from com.melvovik.data, with many calls sharing BaseResponse; three calls
 * return void. The interface holds no fields, so page numbers, row counts, ids and coordinates go
 * in as arguments on each call and nothing is kept between calls. Callers depend only on these
 * signatures, so reordering or retyping a parameter changes every call site.
 */
package com.melvovik.api;

import com.melvovik.data.AddHelpLoveResponse;
import com.melvovik.data.AdvertisementResponse;
import com.melvovik.data.AllCitysResponse;
import com.melvovik.data.AreaDataResponse;
import com.melvovik.data.AreaResponse;
import com.melvovik.data.ArticleDetailResponse;
import com.melvovik.data.ArticleListResponse;
import com.melvovik.data.ArticleMessageListResponse;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.ChatBackResponse;
import com.melvovik.data.CheckUserResponse;
import com.melvovik.data.CloudLetterResponse;
import com.melvovik.data.CloudMiDetailResponse;
import com.melvovik.data.DishSortResponse;
import com.melvovik.data.DynamicResponse;
import com.melvovik.data.DynamicReviewsResponse;
import com.melvovik.data.FollowByGroupResponse;
import com.melvovik.data.FollowResponse;
import com.melvovik.data.FootPrintResponse;
import com.melvovik.data.FriendsResponse;
import com.melvovik.data.GetChatBackResponse;
import com.melvovik.data.GetCityResponse;
import com.melvovik.data.GetCodeResponse;
import com.melvovik.data.GetIndexPosterResponse;
import com.melvovik.data.GetLetterDetailResponse;
import com.melvovik.data.GetLetterListResponse;
import com.melvovik.data.GetMyBusinessResponse;
import com.melvovik.data.GetMyCenterBiaoResponse;
import com.melvovik.data.GetMyCenterHaoResponse;
import com.melvovik.data.GetMyCenterLoveResponse;
import com.melvovik.data.GroupListResponse;
import com.melvovik.data.HashResponse;
import com.melvovik.data.IntegralResponse;
import com.melvovik.data.InterestFriendResponse;
import com.melvovik.data.InvitationDetialResponse;
import com.melvovik.data.LocalDetialResponse;
import com.melvovik.data.LocalFoodResponse;
import com.melvovik.data.LocalListResponse;
import com.melvovik.data.LocalRestaurantResponse;
import com.melvovik.data.LocationFriendsResponse;
import com.melvovik.data.LoginResponse;
import com.melvovik.data.LoveActivityDetailResponse;
import com.melvovik.data.LoveAllChallengerResponse;
import com.melvovik.data.LoveChallengerResponse;
import com.melvovik.data.LoveHelpCheckFansResponse;
import com.melvovik.data.LoveHelpDteailResponse;
import com.melvovik.data.LoveHelpGetPursueAllResponse;
import com.melvovik.data.LoveHelpGetPursueResponse;
import com.melvovik.data.LoveHelpMessageDetailResponse;
import com.melvovik.data.LoveHelpReviewResponse;
import com.melvovik.data.LoveHelpSendMessageResponse;
import com.melvovik.data.LoveHelpTeamResponse;
import com.melvovik.data.MemberFeedResponse;
import com.melvovik.data.MerchantAlbumResponse;
import com.melvovik.data.MerchantCommitResponse;
import com.melvovik.data.MerchantFansResponse;
import com.melvovik.data.MerchantInfoResponse;
import com.melvovik.data.MerchantTypeResponse;
import com.melvovik.data.MessageFriendResponse;
import com.melvovik.data.MyCouponResponse;
import com.melvovik.data.MyReceivedResponse;
import com.melvovik.data.MyReviewResponse;
import com.melvovik.data.NewUserResponse;
import com.melvovik.data.OneCityResponse;
import com.melvovik.data.PaperResponse;
import com.melvovik.data.PersonalInfoResponse;
import com.melvovik.data.PersonalStoreResponse;
import com.melvovik.data.PostBarMineDetialResponse;
import com.melvovik.data.PostBarResponse;
import com.melvovik.data.PostBarSubReplayResponse;
import com.melvovik.data.PostCardDetailResponse;
import com.melvovik.data.PrivateMessageResponse;
import com.melvovik.data.PursueResponse;
import com.melvovik.data.SearchFriendResultResponse;
import com.melvovik.data.SearchMemberIDResponse;
import com.melvovik.data.SearchMerchantListResponse;
import com.melvovik.data.SearchPageResponse;
import com.melvovik.data.SearchUnbindSomResponse;
import com.melvovik.data.ShakeResultResponse;
import com.melvovik.data.TasteReviewOneResponse;
import com.melvovik.data.TasteSceneryTravelDetailResponse;
import com.melvovik.data.TasteSceneryTravelResponse;
import com.melvovik.data.TasteSceneryTravelTunResponse;
import com.melvovik.data.ToCityIdResponse;
import com.melvovik.data.UploadifyResponse;
import com.melvovik.data.VersionResponse;
import com.melvovik.data.WriteCloudLetterResponse;
import com.melvovik.data.YunMengDetialResponse;
import com.melvovik.data.YunMengOneiromancyResponse;
import com.melvovik.data.YunMengOneiromsncyDetialResponse;
import com.melvovik.data.YunMengReviewResponse;
import com.melvovik.data.YunMiaoReviewResponse;
import com.melvovik.data.YunmengSomniationResponse;
import com.melvovik.data.searchSupportResponse;

/**
 * Every member is public and abstract, with no default methods, so any session or connection state
 * lives in the implementing class. love_review, write_output and getFansAndFollow are overloaded
 * by argument count, and Java picks the variant from that count. Adding a String to the
 * four-argument love_review would give it the same signature as the five-argument one, which will
 * not compile.
 */
public interface IMelvovikApi {
    //登录
    public LoginResponse login(String field1, String field2, String field3);

    /**
     * Takes two named credentials, while login takes three positional Strings; both return
     * LoginResponse, so callers read either result the same way.
     */
    public LoginResponse login2(String username, String password);

    //注册
    public BaseResponse register(String field1, String field2, String field3, String field4, String field5, String field6);
    //更新密码
    public BaseResponse updatePassword(String field1, String field2, String field3, String field4);

    /**
     * Returns only a BaseResponse, so a caller that needs the updated record has to fetch it with
     * a separate call.
     */
    public BaseResponse updateMessage(String id);
    //保存个人信息
    public BaseResponse setMemberInfo(String field1, String field2, String field3, String field4, String field5, String field6, String field7, String field8, String field9, String field10, String field11, String field12, String field13, String field14, String field15, String field16, String field17, String field18, String field19);
    //检测用户名是否存在
    public CheckUserResponse checkUser(String username);
    /**
     * Like login and register, the three Strings are named by position only, so every call site
     * must pass them in the same order.
     */
    public BaseResponse setPrivacy(String field1, String field2, String field3);
    //热门城市
    public GetCityResponse getHeatCity();
    /**
     * Eleven Strings in this order: board_id, goods_id, memo, then numbered goods_name and
     * goods_price pairs 1 to 3, with image_url1 and image_url2 after the first two pairs. Because
     * every parameter is a String, swapping two of them still compiles.
     */
    public BaseResponse setLetter(String board_id, String goods_id, String memo, String goods_name1, String goods_price1, String image_url1, String goods_name2, String goods_price2, String image_url2, String goods_name3, String goods_price3);

    //分享追踪接口
    public BaseResponse sharetrack(String type, String objectID);

    //根据城市id获取商户分类
    public MerchantTypeResponse getAllMerchant(String cityId, int page, String orderBy, String latitude, String longitude, String radius);
    /**
     * Takes no arguments, so any context the result depends on must come from the implementing
     * object.
     */
    public GetCodeResponse getCode();
    /**
     * Twenty-one positional Strings. Values that look numeric, such as grade and ages, are passed
     * as text, so callers must convert them first; for example, an age of 30 goes in as "30".
     */
    public BaseResponse UpdateMemberinfo(String path, String uploadType, String version, String title, String signal, String gradeName, String grade, String status, String realName, String sex, String birthDate, String ages, String distId, String distName, String education, String opposite, String phone, String IDCard, String IDPath, String extra1, String extra2);
    //获取公共广告接口
    public AdvertisementResponse getAdvertisement(String localId);
    //商户信息查看
    public GetMyBusinessResponse getMyBusiness(String cityId, String merchantName, int page, int flag);
    //我的积分
    public IntegralResponse getMyPoint();
    //积分商城列表
    public PersonalStoreResponse getMemberScore();
    //我的票券
    public MyCouponResponse getCoupon(int page, int isConsume);
    //获取票券验证码
    public BaseResponse getCouponCode(String couponId, String couponCode);
    public BaseResponse cancelForMobile();
    public UploadifyResponse uploadify(String path, String type);
    //市区列表接口
    public AreaDataResponse getCitiesAreaCityId(String cityId);

    /**
     * Takes the same single cityId as getCitiesAreaCityId but returns AreaResponse instead of
     * AreaDataResponse, so the two results cannot be swapped at call sites.
     */
    public AreaResponse getAtea(String cityId);
    //意见反馈
    public BaseResponse customerAdviceForMobile(String suggestion, String nameAndPhone, String uploadType);
    //商圈筛选
    public MerchantTypeResponse searchMerchant(String bizAreaId, int page, String orderBy, String latitude, String longitude, String flags);
    //获取二级分类名
    public DishSortResponse getCategoryName();
    /**
     * Position matters here: page is the fifth argument, after orderBy, and latitude comes last,
     * unlike searchMerchant, where page is second.
     */
    public MerchantTypeResponse showCategoryMerchant(String categoryURLName, String bizAreaId, String categoryId, String orderBy, int page, String latitude);
    public MemberFeedResponse memberfeed();
    //商家点评
    public MyReviewResponse sumitReview(String goodsID, String value1, String value2, String value3, String content, String CommentImageS, String flag, String merchantID);
    //所有城市列表接口
    public AllCitysResponse getAllCities();
    //城市切换
    public OneCityResponse getOneCity(String cityId);
    //附近店铺，含距离
    public SearchMerchantListResponse searchLocatioShops(String longitude, String latitide, int page, int page_size);
    //android版本
    public VersionResponse getAndroidVersion();
    /**
     * Returns void, so the caller gets no result object and cannot tell from this call whether it
     * succeeded.
     */
    public void setVisualize(String cityId);
    public MerchantInfoResponse getMerchantInfo(String merchantID);
    /**
     * Shares the (merchantId, int page) shape with getMerchantFans, and getFriendReview returns
     * the same MerchantCommitResponse, so one reading path covers both kinds of review list.
     */
    public MerchantCommitResponse getMerchantCommit(String merchantId, int page);
    public MerchantFansResponse getMerchantFans(String merchantId, int page);
    //获取商家相册
    public MerchantAlbumResponse getMerchantAibum(String merchantId);
    //查看好友点评
    public MerchantCommitResponse getFriendReview(String adcode, int friendType, int page);

    /**
     * adcode is the same String argument that getFriendReview and getArticleList take.
     */
    public LocalListResponse getCategory(String adcode);

    /**
     * getDetail and getRestaurant both take one String id and differ only in their result types.
     */
    public LocalDetialResponse getDetail(String id);

    public LocalRestaurantResponse getRestaurant(String id);

    public LocalFoodResponse getLoaclFood();

    /**
     * Returns the same MessageFriendResponse type as getAllOnlineUsers.
     */
    public MessageFriendResponse imguide();

    public BaseResponse imguidePersonal();

    /**
     * Fourteen Strings, with the coordinates first, in lat then lng order, and comment last. The
     * coordinates travel as text, so callers format the numbers before the call.
     */
    public AddHelpLoveResponse addHelpLove(String lat, String lng, String help_name, String help_sex, String help_age, String help_video, String help_descritpion, String wanted_sex, String wanted_age, String wanted_constellation, String wanted_descritpion, String wanted_photo, String wanted_video, String comment);

    /**
     * imagePath, imagePath2 and imagePath3 are separate positional Strings, so each image slot is
     * filled by its position in the call.
     */
    public BaseResponse addHelpLoveQiufen(String village_id, String villager_id, String village_title, String village_content, String desc_class, String imagePath, String imagePath2, String imagePath3, String type);

    public LoveHelpCheckFansResponse checkFans();

    public LoveHelpGetPursueResponse getPursue(String id);

    /**
     * Pages with two ints, page then rowNum, for one username; getPursue takes only an id.
     */
    public LoveHelpGetPursueAllResponse getPursueAll(String username, int page, int rowNum);

    /**
     * page is a String here, unlike the int page of many paged calls, so an int counter has to be
     * converted first, for example 2 becomes "2".
     */
    public BaseResponse lovesettingMessage(String page, String msg_type, String username);

    public PursueResponse pursue(String page);

    public BaseResponse pursueChoose(String id);

    public BaseResponse setFont(String fontType);

    /**
     * Returns the same LoveHelpMessageDetailResponse as lovegetMessageByHeloploveId, which takes
     * an id in place of fromId and page.
     */
    public LoveHelpMessageDetailResponse lovehelp_messageDetail(String fromId, int page);

    /**
     * Takes lat before lng, like getLocationFriends. searchLocatioShops, searchPage and
     * searchMenber take longitude first, and since both values are Strings, the wrong order still
     * compiles.
     */
    public ShakeResultResponse getShakefriend(String lat, String lng);

    public InterestFriendResponse getInterestFriend();

    /**
     * Takes no coordinates but returns the same SearchMerchantListResponse as searchLocatioShops.
     */
    public SearchMerchantListResponse searchShopByFriend(int page, int page_size);

    /**
     * The order mixes three ints, four Strings and a final int flag. Swapping two neighbouring
     * ints, such as page and rowNum, compiles silently. getMyloveComm and getMyloveReview return
     * the same LoveHelpTeamResponse.
     */
    public LoveHelpTeamResponse helpLove(int page, int rowNum, int isOpen, String keyword, String sex, String benTime, String ciphe, int flag);

    public LoveActivityDetailResponse loveActivityDetail(String id);

    public searchSupportResponse searchSupport(String id);

    public BaseResponse loveVoteChallenger(String str_activity_id, String str_id, String str_challenger_id, String void_member);

    public BaseResponse setFollowRemark(String username, String remar);

    public BaseResponse setChatBack(String msg_id, String bar_id_m);

    /**
     * Returns ChatBackResponse, while getSystemChatBack returns a different type,
     * GetChatBackResponse.
     */
    public ChatBackResponse getChatBack(String str_id);

    public GetChatBackResponse getSystemChatBack();

    public LoveHelpTeamResponse getMyloveComm(int page, int rowNum);

    /**
     * Takes a page but no rowNum, unlike getMyloveComm, so the two calls page differently.
     */
    public LoveHelpTeamResponse getMyloveReview(int page);

    public BaseResponse cloud_remove(String recordId);

    /**
     * action is a free String, and nothing in the signature limits which values are accepted.
     */
    public BaseResponse cloud_review(String cloudId, String content, String action);

    public CloudMiDetailResponse cloudMiDetail(String recordId);

    /**
     * Takes the same recordId as cloud_remove and cloudMiDetail.
     */
    public BaseResponse cloud_removeparent(String recordId);

    public BaseResponse removeFans(String username);

    public ArticleListResponse getArticleList(String from, String type, int page, String adcode);

    /**
     * Returns the same ArticleListResponse as getArticleList, but it is keyed by member_id and has
     * no adcode.
     */
    public ArticleListResponse getMyArticleList(String member_id, int page);

    /**
     * The article id is an int here, while deleteArticleJ and zanArticleJ take article_id as a
     * String, so a caller holding one form must convert it to the other.
     */
    public ArticleDetailResponse getArticleDetail(String from, int id);

    public BaseResponse publishArticleJ(String title, String content, String adcode, String privacy_status);

    public BaseResponse deleteArticleJ(String article_id);

    public BaseResponse zanArticleJ(String article_id);

    public BaseResponse deleteCommentJ(String id);

    /**
     * The flag is named private_status here but privacy_status in publishArticleJ; both are passed
     * as Strings.
     */
    public BaseResponse publishCommentJ(String article_id, String content, String private_status, String reply_member_id);

    public BaseResponse createZoneJ(String zone_name, String zone_desc, String type_id);

    public PostBarResponse getMyZone(String module, int page);

    /**
     * Takes rowNum but no page, while getMyZone takes a page; both return PostBarResponse.
     */
    public PostBarResponse getZoneList(String first_letter, int rowNum, String type_id);

    public BaseResponse joinZoneJ(String zone_id);

    public PostBarMineDetialResponse getMineZoneDetial(String zone_id);

    public BaseResponse deleteGroup(String id);

    public GroupListResponse getGroupList();

    public BaseResponse createGroup(String group_name);

    /**
     * Takes a module String besides the id, unlike the single-argument deleteCommentJ.
     */
    public BaseResponse deleteComment(String id, String module);

    public PostBarSubReplayResponse postBarGetSubReply(String id, int page, int rowNum);

    public PostCardDetailResponse postcardDetail(String id);

    //修改圈子
    public BaseResponse setZoneInfo(String zone_name, String zone_desc, String member_id, String mobile);

    public BaseResponse joinGroup(String group_id, String member_id);

    public ToCityIdResponse changeToId(String name);

    public BaseResponse loveGift(String id, String ids);

    public GetIndexPosterResponse getIndexPoster();

    /**
     * Both flags are Strings, so callers pass their text form rather than a boolean.
     */
    public HashResponse hash(String isEnter, String isLoad);

    /**
     * pageSize is an int and comes before the String memberName.
     */
    public PrivateMessageResponse getLoveHelpMessage(int pageSize, String memberName);

    public LoveHelpMessageDetailResponse lovegetMessageByHeloploveId(String id);

    public FriendsResponse getRosters(String friendName);

    public BaseResponse searchAddFriend(String id);

    public MessageFriendResponse getAllOnlineUsers();

    public BaseResponse loveFavorites(String id, String remark);

    public BaseResponse removehelpLove(String id);

    /**
     * 获取用户关注分组并分类
     */
    public FollowByGroupResponse getFollowByGroup();

    /**
     * getMyCenterLove, getMyCenterHao and getMyCenterBiao take exactly the same four ints but
     * return three different types, so the call shape is shared while the result handling is not.
     */
    public GetMyCenterLoveResponse getMyCenterLove(int page, int rowNum, int help_sex, int help_begintime);

    public GetMyCenterHaoResponse getMyCenterHao(int page, int rowNum, int help_sex, int help_begintime);

    public GetMyCenterBiaoResponse getMyCenterBiao(int page, int rowNum, int help_sex, int help_begintime);

    /**
     * pageSize comes before pages, the reverse of the page-then-rowNum order used elsewhere.
     */
    public PaperResponse getcloudpaper(int pageSize, int pages, int paper_type);

    /**
     * registerMobile and forgetPSW both take a vercode alongside mobile, and getVerifyCode takes
     * only mobile. The interface itself does not enforce any order between these calls.
     */
    public BaseResponse registerMobile(String mobile, String vercode, String password, String password_rep);

    public BaseResponse getVerifyCode(String mobile);

    public BaseResponse forgetPSW(String mobile, String vercode, String password);

    /**
     * The four-argument form has no reply_id. With four Strings, Java picks this variant, and with
     * five it picks the next one.
     */
    public BaseResponse love_review(String from, String content, String privacy_status, String reply_member_id);

    /**
     * Same as the four-argument form plus a trailing reply_id.
     */
    public BaseResponse love_review(String from, String content, String privacy_status, String reply_member_id, String reply_id);

    public BaseResponse loveLike(String id);

    /**
     * Three ints come before the String sorts, so sort and sorts differ only in type and position.
     */
    public TasteSceneryTravelResponse getTraval(int page, int is_open, int sort, String sorts);

    public TasteReviewOneResponse travelReviewOne(String id, int page);

    /**
     * Has the same shape and result type as travelReviewOne.
     */
    public TasteReviewOneResponse travelImageReviewOne(String id, int page);

    public BaseResponse removeTasteScenery(String id);

    public TasteSceneryTravelDetailResponse getTravalDetail(String id);

    /**
     * Takes a page and an orderBy but returns only a BaseResponse.
     */
    public BaseResponse tasteScenery(String travelID, int page, String flag, String merchantId, String orderBy);

    public BaseResponse travelReview(String id, String content);

    public BaseResponse travelImageReview(String id, String content);

    public TasteSceneryTravelTunResponse travalTuan(int page);

    public TasteSceneryTravelResponse getTravelSift(int page, int rowNum, int isOpen, int isAll);

    /**
     * Takes only a keyword, with no page, but returns the same TasteSceneryTravelResponse as
     * getTraval and getTravelAll.
     */
    public TasteSceneryTravelResponse getTravelSearch(String keyword);

    public TasteSceneryTravelResponse getTravelAll(int page);

    public BaseResponse setLove(String residentCityName, String cityId, String myName, String sex, String marry, String year, String work, String intro, String img_flag);

    public BaseResponse loveEditSex(String sex);

    /**
     * is_like is an int here, while trendsFavor passes its is_favor flag as a String.
     */
    public BaseResponse loveFavorhat(String id, int is_like);

    public LoveHelpDteailResponse loveDetail(String id);

    public LoveHelpReviewResponse getHelpLoveReview(String id, int page, int rowNum, int type);

    /**
     * count is a String, so numeric counts are converted before the call.
     */
    public BaseResponse write_favorha(String touid, String code, String count);

    public PersonalInfoResponse getmenberinfo(String friend_id);

    public CloudLetterResponse getmyrefavha(int pageSize, int pages);

    /**
     * Returns void, so the caller receives no outcome.
     */
    public void logintrack(String type);

    /**
     * The ten-argument write_output repeats the seven parameters of the shorter overload in the
     * same order, then adds username, about_he_nick and view_high.
     */
    public WriteCloudLetterResponse write_output(String my_name, String about_his_answer, String about_he_wants_to_answers, String from_user, String about_me, String about_me_nick, String about_he, String username, String about_he_nick, String view_high);

    /**
     * pagesize comes before pages.
     */
    public YunMiaoReviewResponse getreviewbyleterid(String id, int pagesize, int pages);

    /**
     * Takes two int flags, is_manage and isopen, after the paging ints.
     */
    public CloudLetterResponse cloud_miao(String member_id, int rowNum, int pages, int is_manage, int isopen);

    /**
     * sort_id and paper_type are ints; paper_type has the same name as in getcloudpaper.
     */
    public GetLetterListResponse getLetterList(int rowNum, String p, int sort_id, int paper_type);

    public GetLetterDetailResponse getLetterDetail(String id, String type);

    public BaseResponse travelComment(String id);

    public BaseResponse travelpostPublish(String travelPostID, String travelPostImage, String travelPostContent, String travelPostTitle, String travelPostTime, String travelPostSponsor, String travelPostPlace, String type);

    public TasteSceneryTravelResponse travelPublish(int page);

    public BaseResponse travelRemove(String id);

    public TasteSceneryTravelResponse travelCommDetail(int page, int rowNum, int isopen);

    public TasteSceneryTravelResponse travelReviewDetail(int page, int rowNum);

    public BaseResponse somniationComm(String id, String content);

    /**
     * isOpen is a String here but an int in helpLove and getTravelSift.
     */
    public YunmengSomniationResponse somniation(int page, int rownum, String isOpen);

    public BaseResponse loveaddMessage(String getter_id, String msg_content);

    public YunMengDetialResponse getonesomniationdetail(String id);

    public BaseResponse deleteDailyTrend(String subject_id, String subject_class);

    /**
     * Returns void despite taking an id and a page, so nothing comes back to the caller.
     */
    public void travalTuanDetail(String id, int page);

    /**
     * Takes only a row count, with no page.
     */
    public YunmengSomniationResponse getSomReviewDetail(int rowNum);

    /**
     * pages comes before rowNum.
     */
    public YunmengSomniationResponse getSomCommDetail(int pages, int rowNum);

    public BaseResponse travelImageZan(String forum);

    public BaseResponse removemySomniation(String id);

    public BaseResponse trendsFavor(String forum, String is_favor, String memberId);

    /**
     * Returns GetMyBusinessResponse, the same type as getMyBusiness, so callers read it through
     * that class. Here page is the int p.
     */
    public GetMyBusinessResponse getZanList(String subjectType, String is_favor, String subject_id, int p, int rowNum);

    public BaseResponse followFriend(String id);

    public MerchantTypeResponse getFavorMerchant(int page);

    public YunMengOneiromsncyDetialResponse getUnbindSomDetail(String id);

    //举报
    public BaseResponse report(String id, String type);

    /**
     * Takes sendmobile, while getMysentInvites takes receivemobile; both return
     * MyReceivedResponse.
     */
    public MyReceivedResponse getMyReceivedInvites(String sendmobile);

    public MyReceivedResponse getMysentInvites(String receivemobile);

    public NewUserResponse getNewUser(int pageSize, int pages, int isApp);

    public LocationFriendsResponse getLocationFriends(int pageSize, int pages, int flag, String lat, String lng);

    public InvitationDetialResponse getOneInviteInfo(String id);

    public BaseResponse setFollow(String username);

    /**
     * dealPrice and level are passed as Strings among the five positional arguments.
     */
    public BaseResponse sendInvite(String mobile, String codeId, String dealPrice, String level, String invfriendName);

    public BaseResponse disposeFriendInvite(String invId, String flag);

    public BaseResponse addFavoritesomniation(String remark);

    public YunMengOneiromancyResponse getYunmengType(String layoutType);

    /**
     * Returns LoveHelpSendMessageResponse rather than the BaseResponse returned by loveaddMessage.
     */
    public LoveHelpSendMessageResponse loveHelpsendMessage(String love_msg_from, String love_msg_content, String Love_msg_img_video, String love_msg_img_video_url);

    public SearchUnbindSomResponse searchUnbindSom(String searchArea, String searchKey);

    /**
     * setLetterCollect, setDynamicCollect and setHelpLoveCollect each take a single String id.
     */
    public BaseResponse setLetterCollect(String id);

    public BaseResponse setDynamicCollect(String id);

    public BaseResponse setHelpLoveCollect(String id);

    public BaseResponse deleteTrends(String trendsName, String id, String isfollow);

    public FootPrintResponse getFootPrint(String receivemobile);

    public BaseResponse guanzhu(String id);

    /**
     * Takes the same id argument as guanzhu.
     */
    public BaseResponse cancleGuanzhu(String id);

    /**
     * The seven-argument write_output has no username, about_he_nick or view_high.
     */
    public WriteCloudLetterResponse write_output(String my_name, String about_his_answer, String about_he_wants_to_answers, String from_user, String about_me, String about_me_nick, String about_he);

    public ArticleMessageListResponse getPostbarMessageList(int pages);

    public YunMengReviewResponse getonesomniationreview(String id, int page);

    public BaseResponse setChallenger(String competitorName, String str_id);

    public LoveAllChallengerResponse getAllChallenger(int page, int rowNum);

    /**
     * praise and clicked are passed as text along with the other four Strings.
     */
    public BaseResponse setMemberDailyTrend(String type, String content, String praise, String clicked, String thumbnail, String attachment);

    public BaseResponse writeSomniation(String content, String code, String isOpen);

    public BaseResponse reviewSomniation(String id, String content);

    /**
     * lng comes before lat here.
     */
    public SearchPageResponse searchPage(String search_type, String keyword, String content, String lng, String lat);

    /**
     * Takes lng before lat, then two ints, sort_num and pages, at the end.
     */
    public SearchFriendResultResponse searchMenber(String flag, String keyword, String content, String remove_system, String lng, String lat, int sort_num, int pages);

    public SearchMemberIDResponse searchMemberId(String memberId);

    public DynamicResponse getDynamic(String username, int pages);

    /**
     * getDynamic, getAllNewTrends and getFriendsDynamic all return DynamicResponse; only
     * getDynamic also takes a username.
     */
    public DynamicResponse getAllNewTrends(int pages);

    public DynamicResponse getFriendsDynamic(int pages);

    /**
     * pages comes before rowNum.
     */
    public DynamicReviewsResponse getDynamicComment(String str_id, int pages, int rowNum);

    /**
     * This overload takes no paging arguments.
     */
    public FollowResponse getFansAndFollow(String friend, String flag);

    /**
     * Adds pageSize and pages as ints after the two Strings of the shorter overload.
     */
    public FollowResponse getFansAndFollow(String friend, String flag, int pageSize, int pages);

    /**
     * Takes both a String page and an int pages, with pageSize between them.
     */
    public LoveChallengerResponse loveGetChallenger(String page, int pageSize, int pages);
}
