/*
 * Holds the client's server endpoints and image folder bases as public static final String values,
 * grouped by feature under the nearby section comments. Three hosts are used: www for shop,
 * member, coupon and city APIs, im for the PHP controllers of the social features, and file for
 * uploads and stored images. Callers build a request by concatenating onto a base. A base ending
 * in '?' takes a query string directly, one that already has query pairs takes more pairs joined
 * by '&', and an image base ending in a size folder such as '300X300/' takes a file name. Six
 * fields instead add a value from MelvoVikApplication.mPrefs, read once when this class is
 * initialized.
 */
package com.melvovik.api;

import com.melvovik.fengxin.MelvoVikApplication;

/**
 * The class has no methods and no instance state, so every value here is fixed once the class is
 * initialized. Most fields are compile-time constants, and javac copies those into each
 * referencing class: reading them does not initialize this class, and editing one reaches a caller
 * only after that caller is recompiled. Reading visualizephoto, taste, helplove, yunmiaoo,
 * merchant or merchantshow does initialize it. Each of those calls mPrefs.getString with an empty
 * default, so an absent key leaves just the folder and its trailing slash. If mPrefs is still null
 * at that point, getString throws and the class fails to initialize.
 */
public class CommonUrl {
    /**
     * The query pairs m, c and a are already part of this value, so any extra parameter must be
     * appended with a leading '&' and not with '?'. Appending '?key=value' would produce a second
     * '?' inside the query string. This is a different endpoint from getAllCity further down,
     * which sits under the api/mobile path on the same www host and has no query at all. Changing
     * one of the two leaves the other as it was.
     */
    public static final String GETALLCITYS = "http://www.appsite.example/?m=api&c=mobile&a=getAllCities";
    //**************上传图片地址**************（文件上传）
    public static final String uploadify= "http://file.appsite.example/uploadify/uploadify.php?";
    //**************心意上传图片地址**************（文件上传）
    public static final String yunmiaoUploadify= "http://file.appsite.example/uploadify/uploadify.php?type=yunmiao";
    //**************梦想上传图片地址**************（文件上传）
    public static final String somniationuploadpic= "http://file.appsite.example/uploadify/uploadify.php?type=somniation";
    //***************************************** r日志 *********************************
    public static final String logintrack= "http://im.appsite.example/controllers/common/logintrack.php?";
    /**
     * This sits beside logintrack in the im host's common controllers and, like it, ends with '?'.
     * A caller therefore appends its pairs as 'key=value' joined by '&', with no separator in
     * front of the first pair. Because the value is a literal that javac inlines, a change here
     * reaches the classes that use it only when they are rebuilt.
     */
    public static final String sharetrack= "http://im.appsite.example/controllers/common/sharetrack.php?";
    //	****************************************图片地址**********************************************************
    // 用户头像
    public static final String headphotoUrl = "http://file.appsite.example/uploads/head/100X100/";
    //用户头像
    public static final String headphotoUrl200 = "http://file.appsite.example/uploads/head/200X200/";
    //用户头像
    public static final String portraitUrl = "http://file.appsite.example/uploads/head/50X50/";
    //首页广告
    public static final String homePageAd = "http://file.appsite.example/uploads/homePageAd/801X501/";
    //心思阁浏览
    public static final String visualizephoto = "http://file.appsite.example/uploads/visualize/"+ MelvoVikApplication.mPrefs.getString("visualize", "");
    //心思阁浏览
    public static final String visualizephoto179X179 = "http://file.appsite.example/uploads/visualize/179X179/";
    //品味风景
    public static final String taste = "http://file.appsite.example/uploads/tasteScenery/"+ MelvoVikApplication.mPrefs.getString("tastePhoto", "");
    //品味风景
    public static final String tastesceneryphoto350X350 = "http://file.appsite.example/uploads/tasteScenery/350X350/";
    //品味风景
    public static final String tastesceneryphoto860X650 = "http://file.appsite.example/uploads/tasteScenery/860X650/";
    //问答列表图
    public static final String helplove = "http://file.appsite.example/uploads/helpLove/"+ MelvoVikApplication.mPrefs.getString("helplovePhoto", "");
    //问呀专享图片
    public static final String helplove500X500photo = "http://file.appsite.example/uploads/helpLove/500X500/";
    //问呀专享图片
    public static final String helplove300photo = "http://file.appsite.example/uploads/helpLove/300X300/";
    //问呀专享评论图片
    public static final String helpLoveReview150 = "http://file.appsite.example/uploads/helpLoveReview/150X150/";
    /**
     * This uses the same helpLoveReview folder as the 150X150 base above but with the 300X300 size
     * folder. A file name is appended directly: this base plus 'x.jpg' gives a path ending in
     * helpLoveReview/300X300/x.jpg. The three review bases differ only in that size folder, so
     * choosing an image size means choosing the field.
     */
    public static final String helpLoveReview300 = "http://file.appsite.example/uploads/helpLoveReview/300X300/";
    /**
     * This is the largest of the three review image bases and ends in the 500X500 folder. As with
     * its siblings, the trailing slash is part of the value, so callers append a bare file name
     * without adding their own '/'. Adding one would give a double slash in the path.
     */
    public static final String helpLoveReview500 = "http://file.appsite.example/uploads/helpLoveReview/500X500/";

    //心意
    public static final String yunmiaoo = "http://file.appsite.example/uploads/yunmiao/"+ MelvoVikApplication.mPrefs.getString("yunmiaoPhoto", "");
    //心意-热门心意图片400
    public static final String yunmiaoo500X500photo = "http://file.appsite.example/uploads/yunmiao/500X500/";
    //心意-最后一个图片200
    public static final String yunmiao395photo = "http://file.appsite.example/uploads/yunmiao/395X490/";

    //我的说说图片
    public static final String somniation300photo = "http://file.appsite.example/uploads/somniation/300X300/";
    //梦想圆说说图
    public static final String somniation500photo = "http://file.appsite.example/uploads/somniation/500X500/";
    //帖子文章图片
    public static final String PostBarzoneArticle300 = "http://file.appsite.example/uploads/zoneArticle/300X300/";
    //帖子圈子图片
    public static final String PostBarzoneImage = "http://file.appsite.example/uploads/zoneImage/90X90/";

    //水果类别
    public static final String merchant = "http://file.appsite.example/uploads/merchant/"+ MelvoVikApplication.mPrefs.getString("merchantPhoto", "");
    //    商家大图
    public static final String merchantshow = "http://file.appsite.example/uploads/merchant/"+ MelvoVikApplication.mPrefs.getString("merchantShow", "");
    //    本面美食
    public static final String famousdish = "http://file.appsite.example/uploads/famousdish/290X290/";
    //	商家logo图片
    public static final String merchant300X300 = "http://file.appsite.example/uploads/merchant/300X300/";
    /**
     * This is the middle of three merchant image bases (300X300, 500X500, 800X800) that share the
     * merchant folder and differ only in the size folder. A file name appended to it gives a path
     * under merchant/500X500/.
     */
    public static final String merchant500X500 = "http://file.appsite.example/uploads/merchant/500X500/";
    /**
     * This is the largest fixed-size merchant base. The merchant and merchantshow fields above use
     * the same merchant folder, but their subfolder comes from preferences read at class
     * initialization, not from a fixed size. merchantPhoto below holds exactly the same string as
     * merchant300X300, so editing one of those two does not change the other.
     */
    public static final String merchant800X800 = "http://file.appsite.example/uploads/merchant/800X800/";
    //	周星的头像
    public static final String merchantPhoto = "http://file.appsite.example/uploads/merchant/300X300/";

    //    类型列表
    public static final String merchantType = "http://www.appsite.example/api/mobile/ShowMerchantType/?";
    //    周星 、感兴趣的人、粉丝、评论
    public static final String searchSupport = "http://im.appsite.example/controllers/search/searchSupport.php?";
    //    加粉丝
    public static final String guanzhu = "http://www.appsite.example/api/mobile/setFansOfMerchant?";
    //    上传评论
    public static final String merchantReview = "http://www.appsite.example/api/mobile/setReviewOfMerchant";
    //    我关注的商家
    public static final String getFavorMerchant = "http://www.appsite.example/api/mobile/showMyFavorMerchant?";
    //感兴趣的人
    public static final String getInterFri = "http://www.appsite.example/api/mobile/getInterestedFriend";
    //周星
    public static final String getWeekStar = "http://www.appsite.example/api/mobile/getWeekStar";
    //    获取商家信息

    /**id 商家id*/
    public static final String getMerchantInfo = "http://www.appsite.example/api/mobile/showOneMerchant/?";
    //    商家相册
    public static final String getMerchantAibum = "http://www.appsite.example/api/mobile/showAlbumOfMerchant?";
    //    看过该商家的好友
    public static final String getFriendReview = "http://www.appsite.example/api/mobile/getFriendReview?";
//    商家的被关注数
    public static final String getMerchantFans = "http://www.appsite.example/api/mobile/showFansOfMerchant?";
//    商家评论
public static final String getMerchantCommit = "http://www.appsite.example/api/mobile/showReviewOfMerchant?";
    //    根据商家类别获取商家
    public static final String showCategoryMerchant = "http://www.appsite.example/api/mobile/showCategoryMerchant?";
    //    获取全部商家
    public static final String getAllMerchant = "http://www.appsite.example/api/mobile/getAllMerchant?";
    //    绑定优惠码
    public static final String getCouponCode = "http://www.appsite.example/?c=coupon&a=nmt";
    // 	红唇优惠
    public static final String coupon = "http://file.appsite.example/uploads/coupon/600X600/";
    //    获取优惠码
    public static final String getCoupon = "http://www.appsite.example/coupon/getClientCoupon/?";
    //    获取验证码
    public static final String verification= "http://www.appsite.example/?m=api&c=verification&";
    //    搜索商家
    public static final String searchMerchant = "http://www.appsite.example/api/mobile/searchMerchant?";
    //    搜索地址对应的id
    public static final String TocityId = "http://www.appsite.example/api/mobile/searchCities?";
    //	通过地址名获取地区id
    public static final String getArea = "http://www.appsite.example/api/mobile/getCityArea?";
    //    获取所有城市
    public static final String getAllCity= "http://www.appsite.example/api/mobile/getAllCity";

//---------本地美食---------

//    本地名厨
    public static final String getRestaurant = "http://www.appsite.example/api/localdish/getRestaurant?";
//    本地名厨分类
    public static final String getCategory = "http://www.appsite.example/api/localdish/getCategory?";
//    名厨详情
    public static final String getDetail = "http://www.appsite.example/api/localdish/getDetail?";
//    本地美食主页
    public static final String localdish = "http://www.appsite.example/api/localdish/index";
//    获取商品分类
    public static final String getCategoryName = "http://www.appsite.example/api/mobile/showCategoryName?";
//    上传点评
    public static final String REVIEW = "http://www.appsite.example/shop/submitReview";
//    顾客建议
public static final String customerAdviceForMobile = "http://www.appsite.example/bottom/customerAdviceForMobile";
    //    首页轮播图片
    public static final String getIndexPoster = "http://www.appsite.example/?m=api&c=Mobile&a=getIndexPoster";
    /** 升级 */
    public static final String updateVersion = "http://www.appsite.example/download/getAndroidVersion";




    //**************Love情聚情暖**************
    /** 爱情街主页*/
    public static final String helpLove = "http://im.appsite.example/controllers/helpLove/mobile/helpLove.php?";
    /** 评论（和心意里的共用一个接口）*/
    public static final String love_review = "http://im.appsite.example/controllers/helpLove/loveReview.php?";
    /** 设置点赞点踩 */
    public static final String loveLike = "http://im.appsite.example/controllers/helpLove/loveLike.php?";
    /**设置我的收藏 */
    public static final String loveFavorites = "http://im.appsite.example/controllers/helpLove/loveFavorites.php?";
    /** 取消收藏/取消热门 */
    public static final String loveFavorhat = "http://im.appsite.example/controllers/helpLove/loveFavorhat.php?";
    /** 赠送礼物 */
    public static final String loveGift = "http://im.appsite.example/controllers/helpLove/loveGift.php?";
    /** 新人帮*/
    public static final String loveActivityDetail ="http://im.appsite.example/controllers/helpLove/mobile/activityDetail.php?";
    /** 热门消息列表*/
    public static final String loveMessageDetail ="http://im.appsite.example/controllers/helpLove/mobile/messageDetail.php?";
    /** 爱情街详情*/
    public static final String loveDetail ="http://im.appsite.example/controllers/helpLove/mobile/helpLoveDetail.php?";

    /** 打赏动画图片地址*/
    public static final String loveActivityliwu ="http://file.appsite.example/imThemes/views/helplove/images/";
    /** 打赏动画图片地址列表*/
    public static final String lovegetMessageByHeloploveId ="http://im.appsite.example/controllers/helpLove/mobile/getmessageDetailbyhelploveId.php?";
    /** 获取问题动弹 */
    public static final String loveGetChallenger = "http://im.appsite.example/controllers/helpLove/getChallenger.php?";
    /** 添加心愿点钻石 */
    public static final String loveaddMessage = "http://im.appsite.example/controllers/helpLove/addMessage.php?";
    /** 点钻石赠送钻石 */
    public static final String lovesettingMessage = "http://im.appsite.example/controllers/helpLove/settingMessage.php?";
    /**发送问呀专享评论 */
    public static final String love_sendMessage = "http://im.appsite.example/controllers/helpLove/sendMessage.php?";
    /**获取热度所有收藏列表*/
    public static final String getPursueAll = "http://im.appsite.example/controllers/helpLove/getPursueAll.php?";
    /**(应该是关注当前问呀专享)*/
    public static final String pursue = "http://im.appsite.example/controllers/helpLove/pursue.php?";
    /**组件领取页面*/
    public static final String pursueChoose = "http://im.appsite.example/controllers/helpLove/pursueChoose.php?";
    /**获取关注列表*/
    public static final String getPursue = "http://im.appsite.example/controllers/helpLove/getPursue.php?";
    /**设置收藏*/
    public static final String setHelpLoveCollect = "http://im.appsite.example/controllers/helpLove/setCollect.php?";
    /**获取我的点赞列表*/
    public static final String getMyloveComm = "http://im.appsite.example/controllers/helpLove/mobile/getMyZanCaiList.php?";
    /**获取我的评论列表*/
    public static final String getMyloveReview = "http://im.appsite.example/controllers/helpLove/mobile/getMyReviewlist.php?";
    /**获取评论列表*/
    public static final String getlovereviews = "http://im.appsite.example/controllers/helpLove/mobile/getlovereviews.php?";
    /**获取全部挑战者*/
    public static final String getAllChallenger = "http://im.appsite.example/controllers/helpLove/getAllChallenger.php?";
    /**设置挑战者点赞*/
    public static final String setChallenger = "http://im.appsite.example/controllers/helpLove/setChallenger.php?";
    /**为挑战者投票*/
    public static final String loveVoteChallenger = "http://im.appsite.example/controllers/helpLove/voteChallenger.php?";
    /**搜索该问呀点赞*/
    public static final String addHelpLove = "http://im.appsite.example/controllers/helpLove/storeUp.php?";
    /**粉丝专享 需求发布*/
    public static final String addHelpLoveQiufen = "http://im.appsite.example/controllers/helpLove/fansRequire.php?";
    /**发布问呀专享*/
    public static final String setLove = "http://im.appsite.example/controllers/helpLove/setLove.php";
    /**删除问呀专享*/
    public static final String removehelpLove = "http://im.appsite.example/controllers/helpLove/removehelpLove.php?";
    /**获取聊天列表*/
    public static final String LoveHelpMessage = "http://im.appsite.example/controllers/helpLove/mobile/message.php?";
    /**获取消息详情页面*/
    public static final String checkFans = "http://im.appsite.example/controllers/helpLove/mobile/checkFans.php?";
    /**获取测试奖品*/
    public static final String getNewUser = "http://im.appsite.example/controllers/imguide/mobile/getNewUser.php?";


//    **************心意**************
        /**
         * 我的热门
         */
    public static final String getyunmiaoreview = "http://im.appsite.example/controllers/cloudLetter/getreviewbyleterid.php?";
        /**
         * 心意主页
         */
    public static final String cloud_miao = "http://im.appsite.example/controllers/cloudLetter/mobile/cloud_miao.php?";
    /*** 心意皮夹评论列表 */
    public static final String getmyrefavha = "http://im.appsite.example/controllers/cloudLetter/mobile/getmyrefavha.php?";
    /*** 设置心意那评论收藏 */
    public static final String setLetterCollect = "http://im.appsite.example/controllers/cloudLetter/setCollect.php?";
    /*** 心意那评论非皮夹 */
    public static final String getreviewbyleterid = "http://im.appsite.example/controllers/cloudLetter/getreviewbyleterid.php?";
    /*** 写私信存草稿 */
    public static final String write_output = "http://im.appsite.example/controllers/cloudLetter/write_output.php?";
    /*** 设置皮夹查询信件 */
    public static final String write_favorha = "http://im.appsite.example/controllers/cloudLetter/write_favorha.php?";
    /*** 发送信件 */
    public static final String setLetter = "http://im.appsite.example/controllers/cloudLetter/setLetter.php";
    /*** 删除云秘信或评论 */
    public static final String delete_cloud = "http://im.appsite.example/controllers/cloudLetter/cloud_remove.php?";
    /*** 我的热门  */
    public static final String cloud_review = "http://im.appsite.example/controllers/cloudLetter/cloud_review.php?";
    //    我的热门-九宫格
    public static final String getcloudpaper = "http://im.appsite.example/controllers/cloudLetter/getcloudpaper.php?";
    //    获取心意和明信片详情
    public static final String getMyCenter  = "http://im.appsite.example/controllers/cloudLetter/mobile/getMyCenter.php?";
    //    获取明信片详情
    public static final String postcardDetail = "http://im.appsite.example/controllers/cloudLetter/mobile/postcardDetail.php?";
    //    获取心意详情
    public static final String cloudMiDetail = "http://im.appsite.example/controllers/cloudLetter/mobile/cloudMiDetail.php?";
    /*** 皮夹聊天记录列表  */
    public static final String getLetterList  = "http://im.appsite.example/controllers/cloudLetter/mobile/getLetterList.php?";
    /*** 皮夹聊天记录 */
    public static final String getLetterDetail  = "http://im.appsite.example/controllers/cloudLetter/mobile/getLetterDetail.php?";
    /*** 操作留言之前父类两人关系1（夫妇）2（敌人）3（亲人）4（单恋）5（准男女友） */
    public static final String cloud_removeparent  = "http://im.appsite.example/controllers/cloudLetter/cloud_removeparent.php?";

//***********************心情阁****************************
    /** 获取我的/好友动态*/
    public static final String getDynamic = "http://im.appsite.example/controllers/personal/mobile/getPersonalTrend.php?";
    /** 广场动态*/
    public static final String getAllNewTrends = "http://im.appsite.example/controllers/personal/mobile/getSquareTrend.php?";
    /** 获取好友动态*/
    public static final String getFriendsDynamic = "http://im.appsite.example/controllers/personal/mobile/getFriendsTrend.php?";
    /** 获取积分*/
    public static final String getMyPoint = "http://im.appsite.example/controllers/personal/mobile/getMyPoint.php?";
    /** 获取心情足迹*/
    public static final String getFootPrint = "http://im.appsite.example/controllers/personal/mobile/getShopByFriend.php?";
    /** 对个性头像动态点赞*/
    public static final String trendsFavor = "http://im.appsite.example/controllers/personal/trendsFavor.php?";
    /** 对个性头像动态评论*/
    public static final String getDynamicComment = "http://im.appsite.example/controllers/personal/mobile/getComment.php?";
    /** 用户动态*/
    public static final String memberfeed = "http://im.appsite.example/controllers/personal/memberfeed.php";
    /**通讯录*/
    public static final String getRoster = "http://im.appsite.example/controllers/roster/mobile/getRoster.php";
    /** 获取分组列表*/
    public static final String getGroupList = "http://im.appsite.example/controllers/trends/getGroupList.php";
    /** 创建分组*/
    public static final String createGroup = "http://im.appsite.example/controllers/trends/createGroup.php?";
    /** 获取积分 */
    public static final String getMemberScore = "http://im.appsite.example/controllers/personal/mobile/getMemberScore.php";
    /** 搜索不跟我的好友 */
    public static final String searchUnbindSom= "http://im.appsite.example/controllers/somniation/searchUnbindSom.php?";
    /** 删除分组*/
    public static final String deleteGroup = "http://im.appsite.example/controllers/trends/deleteGroup.php?";
    /** 我的热门评论动态*/
    public static final String getNewComment = "http://im.appsite.example/controllers/personal/mobile/getNewComment.php?";
    /**获取我的动态*/
    public static final String getMyBusiness = "http://im.appsite.example/controllers/personal/getMyBusiness.php?";
    /**获取收藏动态*/
    public static final String setDynamicCollect = "http://im.appsite.example/controllers/personal/setCollect.php?";
    /**获取备注*/
    public static final String setFollowRemark = "http://im.appsite.example/controllers/personal/setFollowRemark.php?";
    /**用户好友个性头像动态*/
    public static final String getAllOnlineUsers = "http://im.appsite.example/controllers/onlineService/getAllOnlineUsers.php";
//    获取关注的人
    public static final String  getFansAndFollow= "http://im.appsite.example/controllers/personal/getFansAndFollow.php?";
    ///加入分组*/
    public static final String joinGroup = "http://im.appsite.example/controllers/trends/joinGroup.php?";
    /**获取分组内好友*/
    public static final String getFollowByGroup  = "http://im.appsite.example/controllers/personal/getFollowByGroup.php";
    //    删除留言
    public static final String deleteComment = "http://im.appsite.example/controllers/personal/deleteComment.php?";
// 设置朋友圈内容权限
    public static final String setMemberDailyTrend = "http://im.appsite.example/controllers/personal/setMemberDailyTrend.php";
    //    删除评论
    public static final String deleteTrends = "http://im.appsite.example/controllers/personal/deleteTrends.php?";
    //    删除动态
    public static final String deleteDailyTrend = "http://im.appsite.example/controllers/personal/deleteDailyTrend.php?";
    /**举报*/
    public static final String report  = "http://im.appsite.example/controllers/trends/report.php";
    /**添加关注*/
    public static final String followFriend = "http://im.appsite.example/controllers/trends/followFriend.php?";
    /**移除关注*/
    public static final String removeFollows= "http://im.appsite.example/controllers/trends/removeFollows.php?";
    /**移除粉丝*/
    public static final String removeFans= "http://im.appsite.example/controllers/trends/removeFans.php?";



//*********************心思阁********************************


    /** 梦释园 */
    public final static String somniation = "http://im.appsite.example/controllers/somniation/mobile/somniation.php?";
    /** 工具栏的有没有新的评论 */
    public final static String getMyArticleList = "http://im.appsite.example/controllers/imzone/mobile/getMyArticleList.php?";
    /** 我问你释 */
    public final static String getUnbindSomtype = "http://im.appsite.example/controllers/somniation/mobile/unbindSomtype.php?";
    /** 梦释园点赞*/
    public final static String somniationComm = "http://im.appsite.example/controllers/somniation/mobile/somniationComm.php?";
    /** 梦释园评论*/
    public final static String somniation_review = "http://im.appsite.example/controllers/somniation/mobile/somniation_review.php?";
    /**与我有关的评论和点赞*/
    public final static String getMyReceivedInvites = "http://im.appsite.example/controllers/invite/getMyReceivedInvites.php?";
    /**与我有关我回复人*/
    public final static String getMySentInvites = "http://im.appsite.example/controllers/invite/getMysentInvites.php?";
    /**发送好友邀请*/
    public final static String sendInvite = "http://im.appsite.example/controllers/invite/sendInvite.php";
    /**批准好友邀请*/
    public final static String disposeFriendInvite = "http://im.appsite.example/controllers/invite/disposeFriendInvite.php?";
    /**匹配好友获取好友资料*/
    public final static String getOneInviteInfo = "http://im.appsite.example/controllers/invite/mobile/getOneInviteInfo.php?";
    /** 梦释圆获取点赞评论列表(没了)*/
    public final static String getZanList = "http://im.appsite.example/controllers/personal/getZanList.php?";
    /** 获取我的说说列表*/
    public final static String getUnbindSomDetail = "http://im.appsite.example/controllers/somniation/mobile/unbindSomDetail.php?";
    /** 获取评论列表详情*/
    public final static String getonesomniationreview = "http://im.appsite.example/controllers/somniation/mobile/getonesomniationreview.php?";
    /** 梦释圆获取练习详情*/
    public final static String getonesomniationdetail = "http://im.appsite.example/controllers/somniation/mobile/getonesomniationdetail.php?";
    /** 发布取梦*/
    public final static String removemySomniation = "http://im.appsite.example/controllers/somniation/removemySomniation.php";
    /** 发布取梦评论*/
    public final static String postreviewSomniation = "http://im.appsite.example/controllers/somniation/reviewSomniation.php";
    /** 写下取梦记录*/
    public final static String writeSomniation = "http://im.appsite.example/controllers/somniation/writeSomniation.php";
    /** 收藏释梦articl*/
    public final static String addFavoritesomniation = "http://im.appsite.example/controllers/somniation/addFavoritesomniation.php";



    //    心意
//    发布xix
    public static final String publishArticleJ = "http://im.appsite.example/controllers/imzone/publishArticleJ.php";
//    点赞
    public static final String zanArticleJ = "http://im.appsite.example/controllers/imzone/zanArticleJ.php?";
//    点评
    public static final String publishCommentJ = "http://im.appsite.example/controllers/imzone/publishCommentJ.php";
    //    我的心意列表
    public static final String getMyZone = "http://im.appsite.example/controllers/imzone/mobile/getMyZone.php?";
//    获取心意主页信息
    public static final String getMineDetial =  "http://im.appsite.example/controllers/imzone/mobile/getOneZone.php?";
//    设置心意主页信息
    public static final String getMineDetialEdit =  "http://im.appsite.example/controllers/imzone/mobile/setZoneInfo.php?";
//    获取心意列表
    public static final String getZoneList =  "http://im.appsite.example/controllers/imzone/mobile/getZoneList.php?";
//    获取广告
    public static final String getAdvertisement =  "http://im.appsite.example/controllers/imzone/getZoneAdJ.php?";
//    获取文章详情
    public static final String getArticleDetail =  "http://im.appsite.example/controllers/imzone/mobile/getArticleDetail.php?";
//    获取消息列表
    public static final String getPostbarMessageList =  "http://im.appsite.example/controllers/imzone/mobile/getMessageList.php?";
    /**删除我的文章*/
    public static final String deleteArticleJ = "http://im.appsite.example/controllers/imzone/deleteArticleJ.php?";
    /**删除我的评论*/
    public static final String deleteCommentJ = "http://im.appsite.example/controllers/imzone/deleteCommentJ.php?";
    /**创建*/
    public static final String createZoneJ = "http://im.appsite.example/controllers/imzone/createZoneJ.php?";
    /**加入*/
    public static final String joinZoneJ = "http://im.appsite.example/controllers/imzone/joinZoneJ.php?";
    /**文章列表*/
    public static final String getArticleList = "http://im.appsite.example/controllers/imzone/mobile/getArticleList.php?";
    /**帖子的回复列表*/
    public static final String postBarGetSubReply = "http://im.appsite.example/controllers/imzone/getSubReply.php?";
    /**更改验证消息*/
    public static final String updateMessage   = "http://im.appsite.example/controllers/imzone/updateMessage.php?";
//    ****************皮夹****************
    /**获取标签*/
    public static final String getSomCommDetail = "http://im.appsite.example/controllers/somniation/mobile/getMyZanCaiList.php?";
    /**欢迎页图片地址  */
    public static final String appHomeAd350X350 = "http://file.appsite.example/uploads/appHomeAd/350X350/";
    /**获取评论  */
    public static final String getSomReviewDetail = "http://im.appsite.example/controllers/somniation/mobile/getMyReviewlist.php?";
    /**通用设置页面*/
    public static final String setFont  ="http://im.appsite.example/controllers/setting/setFont.php?";
    /**查询当前用户*/
    public static final String checkUser = "http://im.appsite.example/controllers/personal/checkUser.php";
    /**聊天详情背景图*/
    public static final String chatBackground960X640 = "http://file.appsite.example/uploads/chatBackground/640X960/";
    /**卡通聊天背景*/
    public static final String  chatBackground155X232 = "http://file.appsite.example/uploads/chatBackground/155X232/";
    /**获取聊天背景*/
    public static final String  getSystemChatBack = "http://im.appsite.example/controllers/setting/getSystemChatbg.php";
    /**获取通知详情*/
    public static final String  chatBack  = "http://im.appsite.example/controllers/setting/chatBackground.php?";



//  ****************行旅****************


    /** 行旅温情首页  */
    public static final String getTraval = "http://im.appsite.example/controllers/tasteScenery/mobile/travel.php?";
    /**行旅明信片详情*/
    public static final String getTravalDetail = "http://im.appsite.example/controllers/tasteScenery/mobile/travelDetail.php?";
    /**行旅点赞*/
    public static final String travelImageZan = "http://im.appsite.example/controllers/tasteScenery/mobile/travelImageZan.php?";
    /**行旅评论  */
    public static final String travelComment = "http://im.appsite.example/controllers/tasteScenery/mobile/travelComment.php?";
    /**行旅评论后刷新评论数方法  */
    public static final String travelCommDetail = "http://im.appsite.example/controllers/tasteScenery/mobile/travelCommDetail.php?";
    /**行旅美图点评*/
    public static final String travelImageReview = "http://im.appsite.example/controllers/tasteScenery/mobile/travelImageReview.php?";
    /**行旅美图单个点评  */
    public static final String travelImageReviewOne = "http://im.appsite.example/controllers/tasteScenery/mobile/travelImageReviewOne.php?";
    /**行旅明信片二级点赞 */
    public static final String travelReview = "http://im.appsite.example/controllers/tasteScenery/mobile/travelReview.php?";
    /**行旅明信片二级点评*/
    public static final String travelReviewOne = "http://im.appsite.example/controllers/tasteScenery/mobile/travelReviewOne.php?";
    /**行旅二级点评详情*/
    public static final String travelReviewDetail = "http://im.appsite.example/controllers/tasteScenery/mobile/travelReviewDetail.php?";
    /**
     * This is one of the travel endpoints under the tasteScenery controllers. It lives in the
     * mobile subfolder and ends with '?', so its query pairs are appended directly. Its detail
     * counterpart on the next line is not in the mobile subfolder, so the two paths differ by more
     * than the script name.
     */
    public static final String travalTuan = "http://im.appsite.example/controllers/tasteScenery/mobile/travelTuan.php?";
    /**
     * This detail endpoint sits directly under tasteScenery, not under tasteScenery/mobile, and
     * still ends with '?' for appended pairs. Its script name is travalTuanDetail, spelled
     * differently from the list script travelTuan, so deriving one path from the other by adding
     * 'Detail' would point at a script that is not named here.
     */
    public static final String travalTuanDetail = "http://im.appsite.example/controllers/tasteScenery/travalTuanDetail.php?";
    /**
     * This publish endpoint is in the mobile subfolder and ends with '?', so its parameters go
     * into the query string. Compare travelpostPublish two lines down, which points at a different
     * script, tasteScenerynew, outside the mobile subfolder and with no trailing '?'.
     */
    public static final String travelPublish = "http://im.appsite.example/controllers/tasteScenery/mobile/travelPublish.php?";
    /**
     * This holds exactly the same string as getTraval in the block above, so both fields resolve
     * to mobile/travel.php on the im host. Being separate constants, a change of host or path must
     * be made in both to keep them in step. A caller of either one sends its request to the same
     * script.
     */
    public static final String getTravelnew = "http://im.appsite.example/controllers/tasteScenery/mobile/travel.php?";
    /**
     * There is no trailing '?' here. Appending 'key=value' pairs directly would run them into the
     * script name, so a caller that needs a query must add the '?' itself. Otherwise the
     * parameters have to travel some other way than the query string.
     */
    public static final String travelpostPublish = "http://im.appsite.example/controllers/tasteScenery/tasteScenerynew.php";
    //    品味风景
    public static final String tasteScenery = "http://im.appsite.example/controllers/tasteScenery/tasteScenery.php?";
    //    删除明信片动态
    public static final String travelRemove = "http://im.appsite.example/controllers/tasteScenery/removeTasteScenery.php?";
    //    删除品味风景
    public static final String removeTasteScenery = "http://im.appsite.example/controllers/tasteScenery/removeTasteScenery.php?";

    /**注册(登录) */
    public static final String registerMobile = "http://www.appsite.example/member/registerMobile?";
    /* 忘记密码 */
    public static final String forgetPSW = "http://www.appsite.example/member/forgetPasswordForApp?";
    /* 修改密码 */
    public static final String updatePassword = "http://www.appsite.example/member/updatePasswordMobile";
    //    注销用户
    public static final String cancelForMobile = "http://www.appsite.example/member/cancelForMobile";
    //    获取验证码
    public static final String getVerifyCode = "http://im.appsite.example/controllers/setting/getVerifyCode.php?";
    //    获取验证码
    public static final String getCode = "http://im.appsite.example/controllers/common/getCode.php";
//	获取个人信息
    public static final  String getmenberinfo ="http://im.appsite.example/controllers/setting/mobileGetMemberinfo.php?";
//    修改个人信息
    public static final String UpdateMemberinfo  = "http://im.appsite.example/controllers/setting/mobileSetMemberinfo.php";
//    代替id
    public static final String hash  = "http://im.appsite.example/controllers/setting/hash.php?";
//    修改用户性别
    public  static  final  String  loveEditSex ="http://im.appsite.example/controllers/setting/updateGender.php?";

    /**搜一搜*/
    public static final String searchPage = "http://im.appsite.example/controllers/search/mobile/searchPage.php?";
    /**
     * This is under search/mobile like searchPage above, but without a trailing '?'. A caller
     * appending parameters must supply the '?' itself. The field name starts with a capital
     * letter, unlike its neighbours, so look for it under that exact spelling.
     */
    public static final String SearchMember = "http://im.appsite.example/controllers/search/mobile/searchMember.php";
    /**
     * This is directly under the search folder, not its mobile subfolder, and has no trailing '?'.
     * The appending rule for SearchMember applies here too: a query string needs its own leading
     * '?'.
     */
    public static final String searchMemberId = "http://im.appsite.example/controllers/search/searchMemberId.php";
    /**
     * This is the third search endpoint in a row without a trailing '?', so parameters cannot be
     * concatenated straight onto it. It shares the plain search folder with searchMemberId.
     */
    public static final String searchAddFriend = "http://im.appsite.example/controllers/search/searchAddFriend.php";
    /**
     * This points at search/searchLocationFriends.php and ends with '?', so pairs are appended
     * directly. searchShakeFriend below uses the same script name but under search/mobile, so the
     * two fields name separate endpoints even though the file names match. Editing this one does
     * not move the other.
     */
    public static final String searchLocationFriends = "http://im.appsite.example/controllers/search/searchLocationFriends.php?";
    /**
     * This is the shop counterpart of the location friend search, in the same plain search folder
     * and ending with '?'. A query such as 'key=value&key2=value2' is concatenated directly after
     * it.
     */
    public static final String searchLocatioShops = "http://im.appsite.example/controllers/search/searchLocationShops.php?";
    /**
     * This is under the search controllers and ends with '?'. getFootPrint in the personal section
     * names a script with the same getShopByFriend stem but under personal/mobile. They are
     * distinct endpoints on the same im host, so a change to one path does not carry over to the
     * other.
     */
    public static final String searchShopByFriend = "http://im.appsite.example/controllers/search/searchShopByFriend.php?";
    /**
     * This uses the mobile subfolder's searchLocationFriends.php, not the plain search folder's
     * script of the same name used by searchLocationFriends. It ends with '?', so its pairs are
     * appended the same way.
     */
    public static final String searchShakeFriend = "http://im.appsite.example/controllers/search/mobile/searchLocationFriends.php?";
//    设置新人帮好友
    public static final String setFollow = "http://im.appsite.example/controllers/imguide/setFollow.php";
//    更改新人帮猜你喜欢的人
    public static final String imguide = "http://im.appsite.example/controllers/imguide/mobile/imguide.php";
//    新人帮个人资料
    public static final String imguidePersonal = "http://im.appsite.example/controllers/imguide/imguidePersonal.php";
//    设置心真实信息
public static final String setMemberInfo = "http://im.appsite.example/controllers/setting/mobile/setMemberInfo.php";
//    视觉资料呀
public static final String setVisualize = "http://im.appsite.example/controllers/setting/visualize.php";
    //    设置隐私模式  0开1关
    public static final String setPrivacy = "http://im.appsite.example/controllers/setting/setPrivacy.php";
}
