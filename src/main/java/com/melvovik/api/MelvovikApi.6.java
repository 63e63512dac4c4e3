package com.melvovik.api;

import android.util.Log;
import com.melvovik.data.AreaResponse;
import com.melvovik.data.ArticleDetailResponse;
import com.melvovik.data.ArticleListResponse;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.DishSortResponse;
import com.melvovik.data.DynamicResponse;
import com.melvovik.data.FootPrintResponse;
import com.melvovik.data.InterestFriendResponse;
import com.melvovik.data.MerchantCommitResponse;
import com.melvovik.data.MerchantTypeResponse;
import com.melvovik.data.MyReviewResponse;
import com.melvovik.data.PostBarResponse;
import com.melvovik.data.SearchMerchantListResponse;
import com.melvovik.data.ToCityIdResponse;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.http_library.HttpClient;
import com.melvovik.http_library.HttpException;
import com.melvovik.http_library.Response;
import com.melvovik.json.JsonUtils;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class MelvovikApi implements IMelvovikApi {

	private boolean Debug = false;
	private HttpClient client;
	private String http_code;
	private String data_code;
	private String Exception_tips;
	private String Exception_data;

	/**
	 * 好友动态列表
	 * 
	 * @param page
	 *            页码
	 * @return
	 */
	@Override
	public DynamicResponse getFriendsDynamic(int page){
		DynamicResponse response = new DynamicResponse();
		String path = "http://im.dining-service.example/controllers/personal/mobile/getFriendsTrend.php?page=" + page;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getFriendsDynamic", s.asString());
			response = (DynamicResponse) JsonUtils.toBean(s.asString(), DynamicResponse.class);
			if(response!=null&&response.getCode().equals("9001")){
				MelvoVikApplication.getInstance().login();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		} catch (HttpException e) {
			response.setCode(http_code);
			response.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		}
		return response;
	}


	/**
	 * 取消关注
	 * 
	 * @param memberId
	 *            会员ID
	 * @return
	 */
	@Override
	public BaseResponse cancleGuanzhu(String memberId){
		BaseResponse response = new BaseResponse();
		String path = "http://im.dining-service.example/controllers/trends/removeFollows.php?memberId=" + memberId;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("cancleGuanzhu", s.asString());
			response = (BaseResponse) JsonUtils.toBean(s.asString(), BaseResponse.class);
			if(response!=null&&response.getCode().equals("9001")){
				MelvoVikApplication.getInstance().login();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		} catch (HttpException e) {
			response.setCode(http_code);
			response.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		}
		return response;
	}

	/**
	 * 删除粉丝
	 * @param memberId 粉丝ID
	 * @return
	 */
	@Override
	public BaseResponse removeFans(String memberId){
		BaseResponse response = new BaseResponse();
		String path = "http://im.dining-service.example/controllers/trends/removeFans.php?memberId=" + memberId;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("cancleGuanzhu", s.asString());
			response = (BaseResponse) JsonUtils.toBean(s.asString(), BaseResponse.class);
			if(response!=null&&response.getCode().equals("9001")){
				MelvoVikApplication.getInstance().login();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		} catch (HttpException e) {
			response.setCode(http_code);
			response.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		}
		return response;
	}

	/**
	 * 我关注的人去过的地方
	 * 
	 * @param id
	 * @return
	 */
	@Override
	public FootPrintResponse getFootPrint(String id) {
		String path = "http://im.dining-service.example/controllers/personal/mobile/getShopByFriend.php?id=" + id;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		FootPrintResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getFootPrint", s.asString());
			response = (FootPrintResponse) JsonUtils.toBean(s.asString(), FootPrintResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (HttpException e) {
			e.printStackTrace();
			response = null;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 我的附近
	 * 
	 * @param lat
	 *            当前纬度
	 * @param lng
	 *            当前经度
	 * @param page
	 *            页码
	 * @param len
	 *            页面大小
	 * @return
	 */
	@Override
	public SearchMerchantListResponse searchLocatioShops(String lat,String lng,int page,int len){
		String path = "http://im.dining-service.example/controllers/search/searchLocationShops.php?lat=" + lat
				+ "&lng=" + lng + "&page=" + page + "&len=" + len;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		SearchMerchantListResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("searchLocatioShops", s.asString());
			System.out.println(s.asString() + "searchLocatioShops;;;;;;;;;;;;;");
			response = (SearchMerchantListResponse) JsonUtils.toBean(s.asString(), SearchMerchantListResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (HttpException e) {
			e.printStackTrace();
			response = null;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 我好友附近
	 * 
	 * @param page
	 *            页码
	 * @param len
	 *            页面大小
	 * @return
	 */
	@Override
	public SearchMerchantListResponse searchShopByFriend(int page,int len){
		String path = "http://im.dining-service.example/controllers/search/searchShopByFriend.php?page=" + page
				+ "&len=" + len;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		SearchMerchantListResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("searchShopByFriend", s.asString());
			response = (SearchMerchantListResponse) JsonUtils.toBean(s.asString(), SearchMerchantListResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (HttpException e) {
			e.printStackTrace();
			response = null;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 好友评论列表
	 * @param id ID
	 * @param page 页码
	 * @param len 长度
	 * @return
	 */
	@Override
	public MerchantCommitResponse getFriendReview(String id,int page,int len){
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		String path = "http://www.dining-service.example/api/mobile/getFriendReview?id=" + id + "&page=" + page
				+ "&len=" + len;
		MerchantCommitResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getFriendReview", s.asString());
			response = (MerchantCommitResponse) JsonUtils.toBean(s.asString(), MerchantCommitResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (HttpException e) {
			e.printStackTrace();
			response = null;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 菜品分类
	 * @return
	 */
	@Override
	public DishSortResponse getCategoryName() {
		String path = "http://www.dining-service.example/api/mobile/showCategoryName?";
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		DishSortResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getCategoryName", s.asString());
			response = (DishSortResponse) JsonUtils.toBean(s.asString(), DishSortResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (HttpException e) {
			e.printStackTrace();
			response = null;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 获取全部商家列表(类型)
	 * @param id 商家类别ID
	 * @param page 页码
	 * @param sort 排序
	 * @param perCapita 人均
	 * @param area 区域
	 * @param city 
	 * @return
	 */
	@Override
	public MerchantTypeResponse getAllMerchant(String id,int page,String sort,String perCapita,
			String area,String city){
		String path = "http://www.dining-service.example/api/mobile/getAllMerchant?id="+id+"&sort="+sort+"&perCapita="+perCapita+"&area="+area+"&page="+page+"&city="+city;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		MerchantTypeResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getAllMerchant", s.asString());
			response = (MerchantTypeResponse) JsonUtils.toBean(s.asString(), MerchantTypeResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (HttpException e) {
			e.printStackTrace();
			response = null;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 获取感兴趣的好友
	 * @return
	 */
	@Override
	public InterestFriendResponse getInterestFriend(){
		String path = "http://www.dining-service.example/api/mobile/getInterestedFriend";
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		InterestFriendResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getInterFri", s.asString());
			response = (InterestFriendResponse) JsonUtils.toBean(s.asString(), InterestFriendResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (HttpException e) {
			e.printStackTrace();
			response = null;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 搜索商家详情(名字)
	 * @param key 搜索前商家的名字
	 * @param page 页码
	 * @param sort 排序
	 * @param perCapita 人均
	 * @param area 区域
	 * @param city
	 * @return
	 */
	@Override
	public MerchantTypeResponse searchMerchant(String key, int page, String sort, String perCapita, String area, String city) {
		String path = "http://www.dining-service.example/api/mobile/searchMerchant?key="+key+"&page="+page+"&sort="+sort+"&perCapita="+perCapita+"&area="+area;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		MerchantTypeResponse response = null;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("searchMerchant", s.asString());
			response = (MerchantTypeResponse) JsonUtils.toBean(s.asString(), MerchantTypeResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (HttpException e) {
			e.printStackTrace();
			response = null;
		} catch (Exception e){
		}
		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 获得城市区域
	 * @param city
	 * @return
	 */
	@Override
	public AreaResponse getAtea(String city){
		String path = "http://www.dining-service.example/api/mobile/getCityArea?city="+city;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		AreaResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getArea", s.asString());
			response = (AreaResponse) JsonUtils.toBean(s.asString(), AreaResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (HttpException e) {
			e.printStackTrace();
			response = null;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 我收藏的商家
	 * @param page 页码
	 * @return
	 */
	@Override
	public MerchantTypeResponse getFavorMerchant(int page) {
		String path = "http://www.dining-service.example/api/mobile/showMyFavorMerchant?page="+page;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		MerchantTypeResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getFavorMerchant", s.asString());
			response = (MerchantTypeResponse) JsonUtils.toBean(s.asString(), MerchantTypeResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (HttpException e) {
			e.printStackTrace();
			response = null;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 联系客服
	 * @param content 反馈内容
	 * @param email   邮箱
	 * @param phone   电话
	 * @return
	 */
	@Override
	public BaseResponse customerAdviceForMobile(String content,String email,String phone) {
		String path = "http://www.dining-service.example/bottom/customerAdviceForMobile";
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>(
				3);
		args.add(new BasicNameValuePair("content", content));
		args.add(new BasicNameValuePair("email", email));
		args.add(new BasicNameValuePair("phone", phone));
		BaseResponse response;
		try {
			Response s = client.post(path, args, cookie);
			if (Debug)
				System.out.println(s.asString());
			response = (BaseResponse) JsonUtils.toBean(s.asString(), BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (HttpException e) {
			e.printStackTrace();
			response = null;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
	
		
	/**
	 * 提交评论
	 * @param environment
	 * @param general
	 * @param merchantId
	 * @param perCapita
	 * @param reviewText
	 * @param service
	 * @param taste
	 * @param images
	 * @return
	 */
	@Override
	public MyReviewResponse sumitReview(String environment, String general,
			String merchantId, String perCapita, String reviewText,
			String service, String taste, String images) {
		
		MyReviewResponse response;
		try {
			ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>(
					8);

			args.add(new BasicNameValuePair("environment", environment));
			args.add(new BasicNameValuePair("general", general));
			args.add(new BasicNameValuePair("id", merchantId));

			args.add(new BasicNameValuePair("perCapita", perCapita));

			args.add(new BasicNameValuePair("reviewText", reviewText));
			args.add(new BasicNameValuePair("service", service));
			args.add(new BasicNameValuePair("taste", taste));
			
			args.add(new BasicNameValuePair("images", images));

			String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");

			String path = "http://www.dining-service.example/api/mobile/setReviewOfMerchant";
			Response s = client.post(path, args, cookie);
			if (Debug)
				Log.i("merchantReview", s.asString());
			response = (MyReviewResponse) JsonUtils.toBean(s.asString(), MyReviewResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (HttpException e) {
			e.printStackTrace();
			response = null;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
		
	/**
	 * 从城市名字获取城市ID
	 * @param key 关键字
	 * @return
	 */
	@Override
	public ToCityIdResponse changeToId(String key){
		String path = "http://www.dining-service.example/api/mobile/searchCities?"+"&keyword="+key;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		ToCityIdResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getArea", s.asString());
			System.out.println(s.asString()+"sdas");
			response = (ToCityIdResponse) JsonUtils.toBean(s.asString(), ToCityIdResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (HttpException e) {
			e.printStackTrace();
			response = null;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 获取微社区列表
	 * @param type 类型
	 * @param page 页码
	 * @param keyword 搜索关键词
	 * @return
	 */
	@Override
	public PostBarResponse getZoneList(String type, int page,String keyword){
		PostBarResponse response = new PostBarResponse();
		String path = "http://im.dining-service.example/controllers/imzone/mobile/getZoneList.php?page=" + page+"&type="+type+"&keyword="+keyword;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getZoneList", s.asString());
			response = (PostBarResponse) JsonUtils.toBean(s.asString(), PostBarResponse.class);
			if(response!=null&&response.getCode().equals("9001")){
				MelvoVikApplication.getInstance().login();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		} catch (HttpException e) {
			response.setCode(http_code);
			response.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		}
		return response;
	}

	/**
	 * 获取文章列表
	 * @param zoneId 圈子ID
	 * @param type 类型
	 * @param page 页码
	 * @param keyword 搜索关键词
	 * @return
	 */
	 @Override
	public ArticleListResponse getArticleList(String zoneId, String type, int page, String keyword){
		String path = "http://im.dining-service.example/controllers/imzone/mobile/getArticleList.php?zoneId=" + zoneId
				+ "&type=" + type + "&page=" + page + "&keyword=" + keyword;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		ArticleListResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getArticleList", s.asString());
			response = (ArticleListResponse) JsonUtils.toBean(s.asString(), ArticleListResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (HttpException e) {
			e.printStackTrace();
			response = null;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 获取我的列表
	 * @param type 类型
	 * @param page 页码
	 * @return
	 */
	 @Override
	public ArticleListResponse getMyArticleList(String type, int page){
		String path = "http://im.dining-service.example/controllers/imzone/mobile/getMyArticleList.php?type=" + type
				+ "&page=" + page;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		ArticleListResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getMyArticleList", s.asString());
			response = (ArticleListResponse) JsonUtils.toBean(s.asString(), ArticleListResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (HttpException e) {
			e.printStackTrace();
			response = null;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 发表文章
	 * @param zoneId 圈子ID
	 * @param title 标题
	 * @param content 内容
	 * @param img 图片
	 * @return
	 */
	 @Override
	public BaseResponse publishArticleJ(String zoneId, String title, String content, String img){
		BaseResponse response;
		try {
			ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>(
					10);

			args.add(new BasicNameValuePair("zoneId", zoneId));

			args.add(new BasicNameValuePair("title", title));

			args.add(new BasicNameValuePair("content", content));
			args.add(new BasicNameValuePair("img", img));

			String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");

			String path = "http://im.dining-service.example/controllers/imzone/publishArticleJ.php";
			Response s = client.post(path, args, cookie);
			if (Debug)
				Log.i("publishArticleJ", s.asString());
			response = (BaseResponse) JsonUtils.toBean(s.asString(), BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (HttpException e) {
			e.printStackTrace();
			response = null;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 获取文章详情
	 * @param articleId 文章ID
	 * @param page 页码
	 * @return
	 */
	@Override
	public ArticleDetailResponse getArticleDetail(String articleId, int page){
		String path = "http://im.dining-service.example/controllers/imzone/mobile/getArticleDetail.php?articleId="
				+ articleId + "&page=" + page;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		ArticleDetailResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getArticleDetail", s.asString());
			response = (ArticleDetailResponse) JsonUtils.toBean(s.asString(), ArticleDetailResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (HttpException e) {
			e.printStackTrace();
			response = null;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
}
