package com.melvovik.api;

import android.content.Context;
import android.util.Log;

import com.melvovik.data.AddHelpLoveResponse;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.CloudLetterResponse;
import com.melvovik.data.FriendsResponse;
import com.melvovik.data.HashResponse;
import com.melvovik.data.LocationFriendsResponse;
import com.melvovik.data.LoginResponse;
import com.melvovik.data.LoveHelpReviewResponse;
import com.melvovik.data.LoveHelpTeamResponse;
import com.melvovik.data.PaperResponse;
import com.melvovik.data.PersonalInfoResponse;
import com.melvovik.data.YunMiaoReviewResponse;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.http_library.HttpClient;
import com.melvovik.http_library.HttpException;
import com.melvovik.http_library.Response;
import com.melvovik.json.JsonUtils;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MelvovikApi implements IMelvovikApi {
	private static final String TAG = MelvovikApi.class.getSimpleName();
	private final String mApiBaseUrl;
	private HttpClient client;
	MelvoVikApplication app;
	private String http_code;
	private String data_code;
	private String Exception_tips;
	private String Exception_data;
	
	private boolean Debug=false;
	Context mContext;
	public MelvovikApi(Context context,String result) {

		mApiBaseUrl = result;
		mContext=context;
		client = new HttpClient();
		http_code = mContext.getResources().getString(R.string.http_Exception);
		data_code = mContext.getResources().getString(R.string.data_Exception);
		Exception_tips = mContext.getResources().getString(
				R.string.Exception_tips);
		Exception_data = mContext.getResources().getString(
				R.string.Exception_data);
	}

	/**
	 * 登录
	 */
	public static final String LOGIN = "http://www.service-host.example/member/backStageLogin";
	public static final String BASEURL = "http://www.service-host.example/?";

	@Override
	public LoginResponse login(String email, String pwd, String verifyCode) {

		LoginResponse loginResponse = null;
		try {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("pswd", pwd));
			params.add(new BasicNameValuePair("verification", verifyCode));
			String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");

			Response response = client.post(LOGIN, params, cookie);

			response.asString();
			if (Debug) {
				System.out.println(response.asString());
			}

			loginResponse = (LoginResponse) JsonUtils.toBean(response.asString(),
					LoginResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginResponse;
	}

	/**
	 * 登录2
	 */
	@Override
	public LoginResponse login2(String email, String pwd) {
		LoginResponse loginResponse = new LoginResponse();

		try {
			// 声明参数
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("pswd", pwd));
			params.add(new BasicNameValuePair("autoLoginFlag", "1"));

			String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");

			Response response = client.post(LOGIN, params, cookie);

			if (Debug) {
				System.out.println(response.asString()
						+ "-------login2------");
			}

			loginResponse = (LoginResponse) JsonUtils.toBean(response.asString(),
					LoginResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
			loginResponse.setCode(data_code);
			loginResponse.setMessage(Exception_data);

		} catch (HttpException e) {
			loginResponse.setCode(http_code);
			loginResponse.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			loginResponse.setCode(data_code);
			loginResponse.setMessage(Exception_data);

		}
		return loginResponse;
	}

	/**
	 * 注册
	 */
	public static final String REGISTER = "http://www.service-host.example/member/registerJson";

	@Override
	public BaseResponse register(String email, String pswd, String rpswd,
			String vcode, String ei, String sessionId) {
		BaseResponse res = null;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("password", pswd));
		params.add(new BasicNameValuePair("confirmPD", rpswd));
		params.add(new BasicNameValuePair("verification", vcode));
		params.add(new BasicNameValuePair("notice", ei));
		params.add(new BasicNameValuePair("registerType", "2"));
		Response response;
		try {
			response = client.post(mApiBaseUrl, params, sessionId);
			res = new BaseResponse();
		} catch (HttpException e) {
			e.printStackTrace();
			return res;
		}
		try {
			JSONObject jsonObject = new JSONObject(response.asString());
			res.setCode(jsonObject.getString("code"));
			res.setMessage(jsonObject.getString("message"));

		} catch (IllegalStateException e) {
			e.printStackTrace();
			res = null;
		} catch (HttpException e) {
			e.printStackTrace();
			res = null;
		} catch (Exception e) {
			e.printStackTrace();
			res = null;
		}
		return res;
	}

	/**
	 * 周边联系人
	 */
	@Override
	public LocationFriendsResponse getLocationFriends(int sex, int page,
			int len, String lat, String lng) {
		LocationFriendsResponse aReLocationFriendsResponse = null;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		final String BaseURL = "http://im.service-host.example/controllers/search/searchLocationFriends.php?";

		StringBuilder temp = new StringBuilder();
		temp.append(BaseURL).append("sex=").append(sex).append("&page=")

		.append(page).append("&len=").append(len).append("&lat=")

		.append(lat).append("&lng=").append(lng);
		String url = temp.toString();
		try {

			Response response = client.get(url, null, cookie);
			if (Debug) {
				System.out.println(response.asString());
			}
			aReLocationFriendsResponse = (LocationFriendsResponse) JsonUtils.toBean(response.asString(),
					LocationFriendsResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (aReLocationFriendsResponse != null
				&& aReLocationFriendsResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}

		return aReLocationFriendsResponse;
	}

	/**
	 * 获取名片名片信息
	 * 
	 * @param number
	 */

	@Override
	public PersonalInfoResponse getmenberinfo(String number) {
		PersonalInfoResponse localPersonalInfoResponse = new PersonalInfoResponse();
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		final String BaseURL = "http://im.service-host.example/"
				+ "controllers/setting/mobileGetMemberinfo.php?&memberId=";

		StringBuilder build = new StringBuilder();
		build.append(BaseURL).append(number);

		String url = build.toString();
		try {
			Response response = client.get(url, null, cookie);
			if (Debug) {
				System.out.println("getmenberinfo"+response.asString());
			}
			localPersonalInfoResponse = (PersonalInfoResponse) JsonUtils.toBean(response.asString(),
					PersonalInfoResponse.class);

			if (localPersonalInfoResponse != null
					&& localPersonalInfoResponse.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			localPersonalInfoResponse.setCode(data_code);
			localPersonalInfoResponse.setMessage(Exception_data);
		} catch (HttpException e) {
			localPersonalInfoResponse.setCode(http_code);
			localPersonalInfoResponse.setMessage(Exception_tips
					+ e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			localPersonalInfoResponse.setCode(data_code);
			localPersonalInfoResponse.setMessage(Exception_data);
		}

		return localPersonalInfoResponse;
	}

	/**
	 * 获取我的好友
	 * 
	 * @param para
	 */
	@Override
	public FriendsResponse getRosters(String para) {
		FriendsResponse localFriendsResponse = null;

		String url = "http://im.service-host.example/controllers/roster/mobile/getRoster.php";
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, cookie);
			if (Debug) {
				System.out.println(response.asString());
			}
			localFriendsResponse = (FriendsResponse) JsonUtils.toBean(response.asString(),
					FriendsResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (localFriendsResponse != null
				&& localFriendsResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return localFriendsResponse;
	}

	@Override
	public HashResponse hash(String lat, String lng) {

		final String BaseURL = "http://im.service-host.example/"
				+ "controllers/setting/hash.php?";
		StringBuilder temp = new StringBuilder();
		temp.append(BaseURL).append("lat=").append(lat).append("&lng=")
				.append(lng);
		String url = temp.toString();
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");

		HashResponse hashReponse = new HashResponse();
		try {
			Response response = client.get(url, null, cookie);
			if (Debug) {
				System.out.println(response.asString());
			}
			hashReponse = (HashResponse) JsonUtils.toBean(response.asString(),
					HashResponse.class);
			if (hashReponse != null && hashReponse.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			hashReponse.setCode(data_code);
			hashReponse.setMessage(Exception_data);
		} catch (HttpException e) {
			hashReponse.setCode(http_code);
			hashReponse.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			hashReponse.setCode(data_code);
			hashReponse.setMessage(Exception_data);
		}
		return hashReponse;

	}

	/**
	 * 私人云函
	 */
	@Override
	public PaperResponse getcloudpaper(int sort, int page, int type) {
		PaperResponse localPaperResponse = null;
		String url = "http://im.service-host.example/controllers/cloudLetter/getcloudpaper.php?sort="
				+ sort + "&page=" + page + "&type=" + type;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, cookie);
			if (Debug) {
				System.out.println(response.asString());
			}
			localPaperResponse = (PaperResponse) JsonUtils.toBean(response.asString(),
					PaperResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (localPaperResponse != null
				&& localPaperResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}

		return localPaperResponse;
	}

	/**
	 * 请求应答云函列表
	 * 
	 * @param keyword
	 * @param page
	 * @param object
	 */
	@Override
	public CloudLetterResponse cloud_miao(String keyword, int page, int sort,
			int meaning, int object) {
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");

		CloudLetterResponse aCloudLetterResponse = new CloudLetterResponse();
		final String BASEURL = "http://im.service-host.example/controllers/cloudLetter/mobile/cloud_miao.php?";
		StringBuilder temp = new StringBuilder();
		temp.append(BASEURL).append("keyword").append("=").append(keyword)

		.append("&").append("page").append("=").append(page)

		.append("&").append("sort").append("=").append(sort)

		.append("&").append("meaning").append("=").append(meaning)

		.append("&").append("object").append("=").append(object);
		String url = temp.toString();

		try {

			Response response = client.get(url, null, cookie);
			System.out.println(response.asString()
					+ "**********cloud_miao***********");

			aCloudLetterResponse = (CloudLetterResponse) JsonUtils.toBean(response.asString(),
					CloudLetterResponse.class);

			if (aCloudLetterResponse != null
					&& aCloudLetterResponse.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			aCloudLetterResponse.setCode(data_code);
			aCloudLetterResponse.setMessage(Exception_data);
		} catch (HttpException e) {
			aCloudLetterResponse.setCode(http_code);
			aCloudLetterResponse.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			aCloudLetterResponse.setCode(data_code);
			aCloudLetterResponse.setMessage(Exception_data);
		}
		return aCloudLetterResponse;
	}

	/**
	 * 义积金
	 */
	@Override
	public LoveHelpTeamResponse helpLove(int type, int sort, int page,
			String cityId, String area, String sex, String key, int len) {
		LoveHelpTeamResponse aLoveHelpTeamResponse = new LoveHelpTeamResponse();

		try {

			String BaseUrl = "http://im.service-host.example/controllers/helpLove/mobile/helpLove.php?";

			StringBuilder build = new StringBuilder();
			build.append(BaseUrl).append("type=").append(type).append("&sort=")

			.append(sort).append("&page=").append(page)

			.append("&city=").append(cityId)

			.append("&sex=").append(sex)

			.append("&key=").append(key).append("&len=").append(len);
			String url = build.toString();

			String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
			Response response = client.get(url, null, cookie);
			if (Debug) {
				System.out.println(response.asString()+"-----helpLove");
			}
			aLoveHelpTeamResponse = (LoveHelpTeamResponse) JsonUtils.toBean(response.asString(),
					LoveHelpTeamResponse.class);
			if (aLoveHelpTeamResponse != null
					&& aLoveHelpTeamResponse.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
			aLoveHelpTeamResponse.setCode(data_code);
			aLoveHelpTeamResponse.setMessage(Exception_data);

		} catch (HttpException e) {
			aLoveHelpTeamResponse.setCode(http_code);
			aLoveHelpTeamResponse.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			aLoveHelpTeamResponse.setCode(data_code);
			aLoveHelpTeamResponse.setMessage(Exception_data);
		}
		return aLoveHelpTeamResponse;
	}

	/**
	 * 加入义积金
	 */
	@Override
	public AddHelpLoveResponse addHelpLove(String identifier, String helpLoveId,
			String image, String sex, String height, String city,
			String address, String supply, String point, String year,
			String month, String day, String hour, String min) {
		AddHelpLoveResponse myAddHelpLoveResponse = null;
		final String BASEURL = "http://im.service-host.example/controllers/helpLove/storeUp.php?";

		StringBuilder build = new StringBuilder();
		build.append(BASEURL).append("identifier").append("=").append(identifier)

		.append("&").append("helpLoveId").append("=").append(helpLoveId)

		.append("&").append("image").append("=").append(image)

		.append("&").append("sex").append("=").append(sex)

		.append("&").append("height").append("=").append(height)

		.append("&").append("city").append("=").append(city)

		.append("&").append("address").append("=").append(address)

		.append("&").append("supply").append("=").append(supply)

		.append("&").append("point").append("=").append(point)

		.append("&").append("year").append("=").append(year)

		.append("&").append("month").append("=").append(month)

		.append("&").append("day").append("=").append(day)

		.append("&").append("hour").append("=").append(hour)

		.append("&").append("min").append("=").append(min);
		String url = build.toString();

		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, cookie);
			if (Debug) {
				System.out.println(response.asString()+"****************addhelplove****");
			}
			myAddHelpLoveResponse = (AddHelpLoveResponse) JsonUtils.toBean(
					response.asString(), AddHelpLoveResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();

		} catch (HttpException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (myAddHelpLoveResponse != null
				&& myAddHelpLoveResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return myAddHelpLoveResponse;
	}

	/**
	 * 回复云函
	 */
	@Override
	public BaseResponse cloud_review(String rcontent, String letterId,
			String parentId) {
		BaseResponse aBaseResponse = null;
		String url = "http://im.service-host.example/controllers/cloudLetter/cloud_review.php?rcontent="
				+ rcontent
				+ "&letterId="
				+ letterId
				+ "&parentId="
				+ parentId;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, cookie);
			if (Debug) {
				System.out.println(response.asString());
			}
			aBaseResponse = (BaseResponse) JsonUtils.toBean(response.asString(),
					BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (aBaseResponse != null && aBaseResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}

		return aBaseResponse;
	}

	/**
	 * 删除单条回复
	 */
	@Override
	public BaseResponse cloud_removeparent(String parentId) {
		BaseResponse myBaseResponse = null;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		String url = "http://im.service-host.example/controllers/cloudLetter/cloud_removeparent.php?parentId="
				+ parentId;
		try {
			Response response = client.get(url, null, cookie);
			if (Debug) {
				System.out.println(response.asString());
			}
			myBaseResponse = (BaseResponse) JsonUtils.toBean(response.asString(),
					BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (myBaseResponse != null && myBaseResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}

		return myBaseResponse;

	}

	/**
	 * 删除整条云函列表云苗
	 */
	@Override
	public BaseResponse cloud_remove(String letterId) {
		BaseResponse myBaseResponse = null;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");

		String url = "http://im.service-host.example/controllers/cloudLetter/cloud_remove.php?letterId="
				+ letterId;
		try {
			Response response = client.get(url, null, cookie);
			if (Debug) {
				System.out.println(response.asString());
			}
			myBaseResponse = (BaseResponse) JsonUtils.toBean(response.asString(),
					BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}

		if (myBaseResponse != null && myBaseResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return myBaseResponse;

	}

	/**
	 * 云函详情页
	 */
	@Override
	public YunMiaoReviewResponse getreviewbyleterid(String letterId, int page,
			int len) {
		YunMiaoReviewResponse localYunMiaoReviewResponse = null;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		String BASEURL = "http://im.service-host.example/"
				+ "controllers/cloudLetter/getreviewbyleterid.php?";

		StringBuilder build = new StringBuilder();
		build.append(BASEURL).append("letterId=").append(letterId)

		.append("&page=").append(page)

		.append("&len=").append(len);
		String url = build.toString();
		try {
			Response response = client.get(url, null, cookie);
			localYunMiaoReviewResponse = (YunMiaoReviewResponse) JsonUtils.toBean(response.asString(),
					YunMiaoReviewResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (localYunMiaoReviewResponse != null
				&& localYunMiaoReviewResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}

		return localYunMiaoReviewResponse;
	}

	/**
	 * 义积金评价列表
	 */

	@Override
	public LoveHelpReviewResponse getHelpLoveReview(String id, int page,
			int len, int host) {

		LoveHelpReviewResponse myLoveHelpReviewResponse = null;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		String BaseURL = "http://im.service-host.example/controllers/helpLove/mobile/getlovereviews.php?";

		StringBuilder builder = new StringBuilder();
		builder.append(BaseURL).append("id=").append(id)

		.append("&page=").append(page)

		.append("&len=").append(len)

		.append("&host=").append(host);
		String url = builder.toString();

		try {
			Response response = client.get(url, null, cookie);
			if (Debug) {
				System.out.println(response.asString());
			}
			myLoveHelpReviewResponse = (LoveHelpReviewResponse) JsonUtils.toBean(response.asString(),
					LoveHelpReviewResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();

		} catch (HttpException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (myLoveHelpReviewResponse != null
				&& myLoveHelpReviewResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}

		return myLoveHelpReviewResponse;

	}

	/**
	 * 义积金评价
	 */
	@Override
	public BaseResponse love_review(String helpLoveId, String content,
			String image, String parentId) {

		BaseResponse myBaseResponse = null;

		final String BASEURL = "http://im.service-host.example/controllers/helpLove/loveReview.php?";
		String url = BASEURL;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");

		myBaseResponse = new BaseResponse();
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("helpLoveId", helpLoveId));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("images", image));
		params.add(new BasicNameValuePair("parentId", parentId));

		try {

			Response response = client.post(url, params, cookie);
			if (Debug) {
				System.out.println("love_review"+response.asString());
			}
			myBaseResponse = (BaseResponse) JsonUtils.toBean(response.asString(),
					BaseResponse.class);
			if (myBaseResponse != null
					&& myBaseResponse.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			myBaseResponse.setCode(data_code);
			myBaseResponse.setMessage(Exception_data);
		} catch (HttpException e) {
			myBaseResponse.setCode(http_code);
			myBaseResponse.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			myBaseResponse.setCode(data_code);
			myBaseResponse.setMessage(Exception_data);
		}
		return myBaseResponse;

	}

	@Override
	public BaseResponse love_review(String parentId, String helpLoveId,
			String zan, String content, String images) {
		BaseResponse myBaseResponse = null;

		final String BASEURL = "http://im.service-host.example/controllers/helpLove/loveReview.php?";
		String url = BASEURL;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");

		myBaseResponse = new BaseResponse();
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("helpLoveId", helpLoveId));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("images", images));
		params.add(new BasicNameValuePair("parentId", parentId));

		params.add(new BasicNameValuePair("zan", zan));

		try {

			Response response = client.post(url, params, cookie);

			if (Debug) {
				Log.i("love_review", response.asString());
			}

			myBaseResponse = (BaseResponse) JsonUtils.toBean(response.asString(),
					BaseResponse.class);
			if (myBaseResponse != null
					&& myBaseResponse.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			myBaseResponse.setCode(data_code);
			myBaseResponse.setMessage(Exception_data);
		} catch (HttpException e) {
			myBaseResponse.setCode(http_code);
			myBaseResponse.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			myBaseResponse.setCode(data_code);
			myBaseResponse.setMessage(Exception_data);
		}
		return myBaseResponse;

	}
}
