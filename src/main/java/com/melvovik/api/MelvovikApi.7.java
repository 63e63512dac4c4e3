package com.melvovik.api;
import android.util.Log;
import com.melvovik.data.AdvertisementResponse;
import com.melvovik.data.ArticleMessageListResponse;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.GetCodeResponse;
import com.melvovik.data.LoveActivityDetailResponse;
import com.melvovik.data.LoveHelpCheckFansResponse;
import com.melvovik.data.LoveHelpGetPursueResponse;
import com.melvovik.data.PostBarMineDetialResponse;
import com.melvovik.data.PostBarResponse;
import com.melvovik.data.PursueResponse;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.http_library.HttpClient;
import com.melvovik.http_library.HttpException;
import com.melvovik.http_library.Response;
import com.melvovik.json.JsonUtils;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class MelvovikApi implements IMelvovikApi {
	private boolean Debug = false;
	private  HttpClient client;
	private  String http_code;
	private  String data_code;
	private  String Exception_tips;
	private  String Exception_data;

	/** 发表评论 */
	@Override
	public BaseResponse publishCommentJ(String zoneArticleId, String content,
			String images, String parentId)
	{
		BaseResponse baseResponse = new BaseResponse();

		
		try {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("zoneArticleId", zoneArticleId));
			params.add(new BasicNameValuePair("content", content));
			params.add(new BasicNameValuePair("images", images));
			params.add(new BasicNameValuePair("parentId", parentId));
			
			String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
			String url = "http://im.appserver.example/controllers/imzone/publishCommentJ.php";
			Response response = client.post(url,params, sessionId);
			if (Debug) {
				Log.i("publishCommentJ", response.asString());
			}
			baseResponse = JsonUtils.toBean(response.asString(),
					BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			baseResponse = null;
		} catch (HttpException e) {
			e.printStackTrace();
			baseResponse = null;
		} catch (Exception e) {
			e.printStackTrace();
			baseResponse = null;
		}
		if (baseResponse != null && baseResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return baseResponse;
	}

	/** 删除文章 */
	@Override
	public BaseResponse deleteArticleJ(String articleId)
	{
		BaseResponse baseResponse = new BaseResponse();
		String url = "http://im.appserver.example/controllers/imzone/deleteArticleJ.php?articleId=" + articleId;
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sessionId);
			if (Debug) {
				Log.i("deleteArticleJ", response.asString());
			}
			baseResponse = JsonUtils.toBean(response.asString(),
					BaseResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
			baseResponse = null;
		} catch (HttpException e) {
			e.printStackTrace();
			baseResponse = null;
		} catch (Exception e) {
			e.printStackTrace();
			baseResponse = null;
		}
		if (baseResponse != null && baseResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return baseResponse;
	}

	/** 删除评论 */
	@Override
	public BaseResponse deleteCommentJ(String commentId)
	{
		BaseResponse baseResponse = new BaseResponse();

		String url = "http://im.appserver.example/controllers/imzone/deleteCommentJ.php?commentId=" + commentId;
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sessionId);
			if (Debug) {
				Log.i("deleteCommentJ", response.asString());
			}
			baseResponse = JsonUtils.toBean(response.asString(),
					BaseResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
			baseResponse = null;
		} catch (HttpException e) {
			e.printStackTrace();
			baseResponse = null;
		} catch (Exception e) {
			e.printStackTrace();
			baseResponse = null;
		}
		if (baseResponse != null && baseResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return baseResponse;
	}

	/** 点赞 */
	@Override
	public BaseResponse zanArticleJ(String articleId)
	{
		BaseResponse baseResponse = new BaseResponse();

		String url = "http://im.appserver.example/controllers/imzone/zanArticleJ.php?articleId=" + articleId;
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sessionId);
			if (Debug) {
				Log.i("zanArticleJ", response.asString());
			}
			baseResponse = JsonUtils.toBean(response.asString(),
					BaseResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
			baseResponse = null;
		} catch (HttpException e) {
			e.printStackTrace();
			baseResponse = null;
		} catch (Exception e) {
			e.printStackTrace();
			baseResponse = null;
		}
		if (baseResponse != null && baseResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return baseResponse;
	}

	/** 创建话题 */
	@Override
	public BaseResponse createZoneJ(String name, String content, String img)
	{
		BaseResponse baseResponse = new BaseResponse();

		try {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("name", name));
			params.add(new BasicNameValuePair("content", content));//内容，说明
			params.add(new BasicNameValuePair("img", img));
			
			String url = "http://im.appserver.example/controllers/imzone/createZoneJ.php?";
			String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
			Response response = client.post(url,params, sessionId);
			if (Debug) {
				Log.i("publishCommentJ", response.asString());
			}
			baseResponse = JsonUtils.toBean(response.asString(),
					BaseResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
			baseResponse = null;
		} catch (HttpException e) {
			e.printStackTrace();
			baseResponse = null;
		} catch (Exception e) {
			e.printStackTrace();
			baseResponse = null;
		}
		if (baseResponse != null && baseResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return baseResponse;
	}

	/** 我的吧消息列表*/
	@Override
	public ArticleMessageListResponse getPostbarMessageList(int page)
	{
		ArticleMessageListResponse articleMessageListResponse;

		String url = "http://im.appserver.example/controllers/imzone/mobile/getMessageList.php?page=" + page;
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sessionId);
			if (Debug) {
				Log.i("getPostbarMessageList", response.asString());
			}
			articleMessageListResponse = JsonUtils.toBean(response.asString(),
					ArticleMessageListResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
			articleMessageListResponse = null;
		} catch (HttpException e) {
			e.printStackTrace();
			articleMessageListResponse = null;
		} catch (Exception e) {
			e.printStackTrace();
			articleMessageListResponse = null;
		}
		if (articleMessageListResponse != null && articleMessageListResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return articleMessageListResponse;
	}

	/** 加入话题 */
	@Override
	public BaseResponse joinZoneJ(String zoneId) {
		BaseResponse baseResponse = null;

		String url = "http://im.appserver.example/controllers/imzone/joinZoneJ.php?zoneId=" + zoneId;
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sessionId);
			if (Debug) {
				Log.i("joinZoneJ", response.asString());
			}
			baseResponse = JsonUtils.toBean(response.asString(), BaseResponse.class);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		if (baseResponse != null && baseResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return baseResponse;
	}

	@Override
	public PostBarResponse getMyZone(String type, int page) {
		PostBarResponse postBarResponse = null;
		String url = "http://im.appserver.example/controllers/imzone/mobile/getMyZone.php?page=" + page + "&type=" + type;
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sessionId);
			if (Debug) {
				Log.i("getMyZone", response.asString());
			}
			postBarResponse = JsonUtils.toBean(response.asString(),
					PostBarResponse.class);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		if (postBarResponse != null && postBarResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return postBarResponse;
	}

	/** 获取自己创建的吧详情*/
	@Override
	public PostBarMineDetialResponse getMineZoneDetial(String zoneId)
	{
		PostBarMineDetialResponse postBarMineDetialResponse;
		String url = "http://im.appserver.example/controllers/imzone/mobile/getOneZone.php?zoneId=" + zoneId;
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sessionId);
			if (Debug) {
				Log.i("getMineDetial", response.asString());
			}
			postBarMineDetialResponse = JsonUtils.toBean(response.asString(),
					PostBarMineDetialResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
			postBarMineDetialResponse = null;
		} catch (HttpException e) {
			e.printStackTrace();
			postBarMineDetialResponse = null;
		} catch (Exception e) {
			e.printStackTrace();
			postBarMineDetialResponse = null;
		}
		if (postBarMineDetialResponse != null && postBarMineDetialResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return postBarMineDetialResponse;
	}

	/** 编辑吧信息 */
	@Override
	public BaseResponse setZoneInfo(String zoneId, String img, String zoneName,
			String description)
	{
		BaseResponse baseResponse;
		try {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("zoneId", zoneId));
			params.add(new BasicNameValuePair("img", img));
			params.add(new BasicNameValuePair("zoneName", zoneName));
			params.add(new BasicNameValuePair("description", description));
			
			String url = "http://im.appserver.example/controllers/imzone/mobile/setZoneInfo.php?";
			String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
			Response response = client.post(url,params, sessionId);
			if (Debug) {
				Log.i("getMineDetialEdit", response.asString());
			}
			baseResponse = JsonUtils.toBean(response.asString(),
					BaseResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
			baseResponse = null;
		} catch (HttpException e) {
			e.printStackTrace();
			baseResponse = null;
		} catch (Exception e) {
			e.printStackTrace();
			baseResponse = null;
		}
		if (baseResponse != null && baseResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return baseResponse;
	}

	/** 更改消息为已阅*/
	@Override
	public BaseResponse updateMessage(String commentId)
	{
		BaseResponse baseResponse;

		String url = "http://im.appserver.example/controllers/imzone/updateMessage.php?commentId=" + commentId;
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sessionId);
			if (Debug) {
				Log.i("updateMessage", response.asString());
			}
			baseResponse = JsonUtils.toBean(response.asString(),
					BaseResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
			baseResponse = null;
		} catch (HttpException e) {
			e.printStackTrace();
			baseResponse = null;
		} catch (Exception e) {
			e.printStackTrace();
			baseResponse = null;
		}
		if (baseResponse != null && baseResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return baseResponse;
	}

	@Override
	public AdvertisementResponse getAdvertisement(String type) {
		AdvertisementResponse response;
		String url = "http://im.appserver.example/controllers/imzone/getZoneAdJ.php?type=" + type;
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response1 = client.get(url, null, sessionId);
			if (Debug) {
				Log.i("getAdvertisement", response1.asString());
			}
			response = JsonUtils.toBean(response1.asString(),
					AdvertisementResponse.class);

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
		if (response != null && response.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	@Override
	public BaseResponse addHelpLoveQiufen(String image, String sex,
			String label, String intrest, String supply, String food,
			String snacks, String operate, String id) {
		BaseResponse response;
		String url = "http://im.appserver.example/controllers/helpLove/fansRequire.php?";
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("image", image));
		params.add(new BasicNameValuePair("sex", sex));
		params.add(new BasicNameValuePair("label", label));
		params.add(new BasicNameValuePair("intrest", intrest));
		params.add(new BasicNameValuePair("supply", supply));
		params.add(new BasicNameValuePair("food", food));
		params.add(new BasicNameValuePair("snacks", snacks));
		params.add(new BasicNameValuePair("operate", operate));
		params.add(new BasicNameValuePair("id", id));
		try {
			Response response1 = client.post(url, params, sessionId);
			if (Debug) {
				System.out.println(response1.asString()
						+ "****************addhelploveqiufen****");
			}
			response = JsonUtils.toBean(response1.asString(),
					BaseResponse.class);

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
		if (response != null && response.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	@Override
	public GetCodeResponse getCode() {
		GetCodeResponse response = null;

		String url = "http://im.appserver.example/controllers/common/getCode.php";
		try {
			Response response1 = null;
			response1 = client.get(url, null, null);
			if (Debug) {
				Log.i("getCode", response1.asString());
			}
			response = JsonUtils.toBean(response1.asString(),
					GetCodeResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		if (response != null && response.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/** 检查用户是否粉丝*/
	@Override
	public LoveHelpCheckFansResponse checkFans() {
		LoveHelpCheckFansResponse response = null;
		String url = "http://im.appserver.example/controllers/helpLove/mobile/checkFans.php?";
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response1 = client.get(url, null, sessionId);
			if (Debug) {
				Log.i("checkFans", response1.asString());
			}
			response = JsonUtils.toBean(response1.asString(),
					LoveHelpCheckFansResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		if (response != null && response.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	@Override
	public BaseResponse cancelForMobile() {
		BaseResponse response = new BaseResponse();
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		String url = "http://www.appserver.example/member/cancelForMobile";
		try {

			Response response1 = client.get(url, null, sessionId);
			if (Debug) {
				Log.i("cancelForMobile", response1.asString());
			}
			response = JsonUtils.toBean(response1.asString(),
					BaseResponse.class);
			if (response != null && response.getCode().equals("9001")) {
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
	@Override
	public void logintrack(String time) {
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		String url = "http://im.appserver.example/controllers/common/logintrack.php?from=2&time=" + time;
		try {
			Response response1 = client.get(url, null, sessionId);
			if (Debug) {
				Log.i("logintrack", response1.asString());
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/** 记录分享 */
	@Override
	public BaseResponse sharetrack(String number, String type) {
		BaseResponse response = new BaseResponse();
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		String url = "http://im.appserver.example/controllers/common/sharetrack.php?number=" + number + "&type=" + type;
		try {
			Response response1 = client.get(url, null, sessionId);
			if (Debug) {
				Log.i("sharetrack", response1.asString());
			}
			response = JsonUtils.toBean(response1.asString(),
					BaseResponse.class);
			if (response != null && response.getCode().equals("9001")) {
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

	@Override
	public LoveActivityDetailResponse loveActivityDetail(String number) {
		LoveActivityDetailResponse response;
		String url = "http://im.appserver.example/controllers/helpLove/mobile/activityDetail.php?number=" + number;
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response1 = client.get(url, null, sessionId);
			if (Debug) {
				Log.i("loveActivityDetail", response1.asString());
			}
			response = JsonUtils.toBean(response1.asString(),
					LoveActivityDetailResponse.class);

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
		if (response != null && response.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/** 获取爱心活动追求着 */
	@Override
	public LoveHelpGetPursueResponse getPursue(String girl) {
		LoveHelpGetPursueResponse response;
		String url = "http://im.appserver.example/controllers/helpLove/getPursue.php?girl=" + girl;
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response1 = client.get(url, null, sessionId);
			if (Debug) {
				Log.i("getPursue", response1.asString());
			}
			response = JsonUtils.toBean(response1.asString(),
					LoveHelpGetPursueResponse.class);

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
		if (response != null && response.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/** 爱心活动点赞 */
	@Override
	public BaseResponse loveLike(String number) {
		BaseResponse response;
		 
		String url = "http://im.appserver.example/controllers/helpLove/loveLike.php?number=" + number;
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response1 = client.get(url, null, sessionId);
			if (Debug) {
				Log.i("loveLike", response1.asString());
			}
			response = JsonUtils.toBean(response1.asString(),
					BaseResponse.class);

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
		if (response != null && response.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/** 申请追求对方 */
	@Override
	public PursueResponse pursue(String hernumber) {
		PursueResponse response;
		  
		String url = "http://im.appserver.example/controllers/helpLove/pursue.php?hernumber=" + hernumber;
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response1 = client.get(url, null, sessionId);
			if (Debug) {
				Log.i("pursue", response1.asString());
			}
			response = JsonUtils.toBean(response1.asString(),
					PursueResponse.class);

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
		if (response != null && response.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/** 爱心活动赠送礼物 */
	@Override
	public BaseResponse loveGift(String gift, String number) {
		BaseResponse response;
		  
		String url = "http://im.appserver.example/controllers/helpLove/loveGift.php?number=" + number + "&gift=" + gift;
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response1 = client.get(url, null, sessionId);
			if (Debug) {
				Log.i("loveGift", response1.asString());
			}
			response = JsonUtils.toBean(response1.asString(),
					BaseResponse.class);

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
		if (response != null && response.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
}
