/*
 * Implements the app's calls to its HTTP JSON endpoints. Each public method builds a GET query
 * string or a POST form list and sends it through the one shared HttpClient, usually with the
 * session id read from MelvoVikApplication.mPrefs under "sessionid". It then maps the reply text
 * onto a response class with JsonUtils.toBean. A parsed reply whose code is "9001" makes the
 * method call the application's login() and still return that reply. Methods use one of two
 * failure styles: some start from null and return null when anything throws, others start from a
 * fresh response object and fill it with the localized error code and message loaded in the
 * constructor.
 */
package com.melvovik.api;

import android.content.Context;
import android.util.Log;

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
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.http_library.HttpClient;
import com.melvovik.http_library.HttpException;
import com.melvovik.http_library.Response;
import com.melvovik.json.JsonUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * State is fixed once the constructor returns: base URL, client, Context, Debug flag and error
 * strings. The session id is not cached but re-read from preferences at the start of each call, so
 * a value changed there between calls is picked up by the next request.
 */
public class MelvovikApi implements IMelvovikApi {
	private static final String TAG = MelvovikApi.class.getSimpleName();
	/**
	 * Only register posts straight to this address and only getCitiesAreaCityId appends a query to
	 * it; every other method carries its own fixed endpoint string.
	 */
	private final String mApiBaseUrl;
	/**
	 * One client is reused by every method; calls pass the URL, an optional list of form pairs
	 * and, for most, the stored session id as the cookie argument.
	 */
	private HttpClient client;
	MelvoVikApplication app;
	/**
	 * http_code goes into a pre-built response when an HttpException ends a call; data_code is
	 * used for parse errors and every other exception.
	 */
	private String http_code;
	private String data_code;
	/**
	 * Messages paired with those codes: Exception_tips is followed by the HTTP status, so a status
	 * of 404 gives that text with "404" appended, while Exception_data is used unchanged.
	 */
	private String Exception_tips;
	private String Exception_data;
	
	/**
	 * When true, most methods print or log the raw reply text. It is false here, and nothing in
	 * this class assigns it.
	 */
	private boolean Debug=false;
	Context mContext;
	/**
	 * Needs a non-null Context, because the four error strings are read from its resources right
	 * away; result is stored unchanged as mApiBaseUrl.
	 */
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

	/**
	 * Posts email, the password under the key "pswd" and verifyCode as "verification" to LOGIN,
	 * with the stored session id as cookie, then maps the reply onto LoginResponse. Any exception
	 * is printed and null is returned. Unlike most methods here, no "9001" check follows the
	 * parse.
	 */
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

			// The text read here is discarded; the reply is read again below for the optional
			// print and for parsing.
			response.asString();
			if (Debug) {
				System.out.println(response.asString());
			}

			loginResponse = JsonUtils.toBean(response.asString(),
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
		// Same endpoint as login, but with no verification code and with autoLoginFlag fixed to
		// "1". The result starts as an empty LoginResponse, so on an exception the caller gets it
		// back filled with an error code and message instead of null.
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

			loginResponse = JsonUtils.toBean(response.asString(),
					LoginResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
			// A parse failure inside toBean leaves loginResponse pointing at the object made
			// above, so these setters fill that object rather than a parsed one.
			loginResponse.setCode(data_code);
			loginResponse.setMessage(Exception_data);

		} catch (HttpException e) {
			loginResponse.setCode(http_code);
			// Example: a 500 status gives the Exception_tips text with "500" appended, under the
			// code http_code.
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
		// Unlike the other methods, this posts to mApiBaseUrl with the caller's sessionId rather
		// than the stored one. It reads the reply with org.json instead of JsonUtils and copies
		// only "code" and "message".
		BaseResponse res = null;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("password", pswd));
		params.add(new BasicNameValuePair("confirmPD", rpswd));
		params.add(new BasicNameValuePair("verification", vcode));
		params.add(new BasicNameValuePair("notice", ei));
		// registerType is always "2" here; rpswd travels as "confirmPD", vcode as "verification"
		// and ei as "notice".
		params.add(new BasicNameValuePair("registerType", "2"));
		Response response;
		try {
			response = client.post(mApiBaseUrl, params, sessionId);
			// res is created only after the post returns, so the HttpException branch below
			// returns null.
			res = new BaseResponse();
		} catch (HttpException e) {
			e.printStackTrace();
			return res;
		}
		try {
			// getString throws when "code" or "message" is missing, and every catch below resets
			// res to null; the caller therefore gets either both fields set or null.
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
		// Builds the GET query from sex, page, len, lat and lng, all appended as given. For
		// example sex 1, page 2 and len 20 give "sex=1&page=2&len=20&lat=...&lng=...". Returns
		// null when the request or parsing throws; a parsed reply with code "9001" triggers
		// login() and is still returned.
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
			aReLocationFriendsResponse = JsonUtils.toBean(response.asString(),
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
		// number is appended, unencoded, to a base that already ends in "memberId=". The pre-built
		// PersonalInfoResponse is returned with the localized error code and message when the
		// request or parsing throws. The "9001" check sits inside the try, so an exception from
		// login() is also caught and turned into data_code.
		PersonalInfoResponse personalInfoResponse = new PersonalInfoResponse();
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
			personalInfoResponse = JsonUtils.toBean(response.asString(),
					PersonalInfoResponse.class);

			if (personalInfoResponse != null
					&& personalInfoResponse.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			personalInfoResponse.setCode(data_code);
			personalInfoResponse.setMessage(Exception_data);
		} catch (HttpException e) {
			personalInfoResponse.setCode(http_code);
			personalInfoResponse.setMessage(Exception_tips
					+ e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			personalInfoResponse.setCode(data_code);
			personalInfoResponse.setMessage(Exception_data);
		}

		return personalInfoResponse;
	}

	/**
	 * 获取我的好友
	 * 
	 * @param para
	 */
	@Override
	public FriendsResponse getRosters(String para) {
		// Fetches the roster list with only the session cookie and no query. Returns null when the
		// call or parsing throws; a parsed "9001" reply still triggers login() and is returned to
		// the caller.
		FriendsResponse friendsResponse = null;

		String url = "http://im.service-host.example/controllers/roster/mobile/getRoster.php";
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, cookie);
			if (Debug) {
				System.out.println(response.asString());
			}
			friendsResponse = JsonUtils.toBean(response.asString(),
					FriendsResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (friendsResponse != null
				&& friendsResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return friendsResponse;
	}

	/**
	 * lat and lng go into the query raw. The pre-built HashResponse is the error result: http_code
	 * with the status message for an HttpException, data_code otherwise.
	 */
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
			hashReponse = JsonUtils.toBean(response.asString(),
					HashResponse.class);
			// Because this check is inside the try, an exception thrown by login() lands in the
			// catches below and sets data_code on the parsed object that is returned.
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
		// sort, page and type are ints concatenated into the query, so sort 1, page 3 and type 2
		// give "sort=1&page=3&type=2". Returns null on any exception, with the "9001" check run
		// after the try only on a parsed reply.
		PaperResponse paperResponse = null;
		String url = "http://im.service-host.example/controllers/cloudLetter/getcloudpaper.php?sort="
				+ sort + "&page=" + page + "&type=" + type;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, cookie);
			if (Debug) {
				System.out.println(response.asString());
			}
			paperResponse = JsonUtils.toBean(response.asString(),
					PaperResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (paperResponse != null
				&& paperResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}

		return paperResponse;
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
		// keyword passes through encodeParam, so a null keyword is sent as the text "null" and "a
		// b" as "a+b"; page, sort, meaning and object are ints. The pre-built CloudLetterResponse
		// carries the localized error code and message when something throws.
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");

		CloudLetterResponse aCloudLetterResponse = new CloudLetterResponse();
		final String BASEURL = "http://im.service-host.example/controllers/cloudLetter/mobile/cloud_miao.php?";
		StringBuilder temp = new StringBuilder();
		temp.append(BASEURL).append("keyword").append("=").append(encodeParam(keyword))

		.append("&").append("page").append("=").append(page)

		.append("&").append("sort").append("=").append(sort)

		.append("&").append("meaning").append("=").append(meaning)

		.append("&").append("object").append("=").append(object);
		String url = temp.toString();

		try {

			Response response = client.get(url, null, cookie);
			// This print runs whether or not Debug is set.
			System.out.println(response.asString()
					+ "**********cloud_miao***********");

			aCloudLetterResponse = JsonUtils.toBean(response.asString(),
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
		// Only area is encoded; type, sort, page, cityId, sex, key and len are appended as given,
		// so the text values must already be URL-safe. The URL is built inside the try, so any
		// exception, even during the build, returns the pre-built response with the matching error
		// code and message.
		LoveHelpTeamResponse aLoveHelpTeamResponse = new LoveHelpTeamResponse();

		try {

			String BaseUrl = "http://im.service-host.example/controllers/helpLove/mobile/helpLove.php?";

			StringBuilder build = new StringBuilder();
			build.append(BaseUrl).append("type=").append(type).append("&sort=")

			.append(sort).append("&page=").append(page)

			.append("&city=").append(cityId)

			.append("&area=").append(encodeParam(area))

			.append("&sex=").append(sex)

			.append("&key=").append(key).append("&len=").append(len);
			String url = build.toString();

			String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
			Response response = client.get(url, null, cookie);
			if (Debug) {
				System.out.println(response.asString()+"-----helpLove");
			}
			aLoveHelpTeamResponse = JsonUtils.toBean(response.asString(),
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
		// Sends fourteen values as one GET query in the fixed order shown. Only address and supply
		// go through encodeParam; the rest are appended raw. Returns null on any exception, and
		// the "9001" check after the try runs only when a reply was parsed.
		AddHelpLoveResponse myAddHelpLoveResponse = null;
		final String BASEURL = "http://im.service-host.example/controllers/helpLove/storeUp.php?";

		StringBuilder build = new StringBuilder();
		build.append(BASEURL).append("identifier").append("=").append(identifier)

		.append("&").append("helpLoveId").append("=").append(helpLoveId)

		.append("&").append("image").append("=").append(image)

		.append("&").append("sex").append("=").append(sex)

		.append("&").append("height").append("=").append(height)

		.append("&").append("city").append("=").append(city)

		.append("&").append("address").append("=").append(encodeParam(address))

		.append("&").append("supply").append("=").append(encodeParam(supply))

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
			myAddHelpLoveResponse = JsonUtils.toBean(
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
		// rcontent is encoded while letterId and parentId are appended raw; for example rcontent
		// "hi there" becomes "rcontent=hi+there". Returns null when the request or parsing throws.
		BaseResponse aBaseResponse = null;
		String url = "http://im.service-host.example/controllers/cloudLetter/cloud_review.php?rcontent="
				+ encodeParam(rcontent)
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
			aBaseResponse = JsonUtils.toBean(response.asString(),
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
		// Deletes one reply by parentId over GET with the session cookie. Null comes back on any
		// exception; a parsed "9001" reply triggers login().
		BaseResponse myBaseResponse = null;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		String url = "http://im.service-host.example/controllers/cloudLetter/cloud_removeparent.php?parentId="
				+ parentId;
		try {
			Response response = client.get(url, null, cookie);
			if (Debug) {
				System.out.println(response.asString());
			}
			myBaseResponse = JsonUtils.toBean(response.asString(),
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
		// Same request shape as cloud_removeparent but keyed by letterId, against a different
		// endpoint. Returns null when the request or parsing fails.
		BaseResponse myBaseResponse = null;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");

		String url = "http://im.service-host.example/controllers/cloudLetter/cloud_remove.php?letterId="
				+ letterId;
		try {
			Response response = client.get(url, null, cookie);
			if (Debug) {
				System.out.println(response.asString());
			}
			myBaseResponse = JsonUtils.toBean(response.asString(),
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
		// Pages through replies for letterId using page and len, e.g. page 2 and len 10 add
		// "&page=2&len=10". There is no Debug print here. Returns null on any exception.
		YunMiaoReviewResponse yunMiaoReviewResponse = null;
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
			yunMiaoReviewResponse = JsonUtils.toBean(response.asString(),
					YunMiaoReviewResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (yunMiaoReviewResponse != null
				&& yunMiaoReviewResponse.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}

		return yunMiaoReviewResponse;
	}

	/**
	 * 义积金评价列表
	 */

	@Override
	public LoveHelpReviewResponse getHelpLoveReview(String id, int page,
			int len, int host) {

		// id, page, len and host form the query in that order; id 7, page 1, len 10 and host 0
		// give "id=7&page=1&len=10&host=0". Returns null when anything throws.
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
			myLoveHelpReviewResponse = JsonUtils.toBean(response.asString(),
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

		// POSTs helpLoveId, content, image under the key "images", and parentId as form fields.
		// The response is created before the try, so errors come back as the localized code and
		// message rather than null.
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
			myBaseResponse = JsonUtils.toBean(response.asString(),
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

	/**
	 * Overload that sends the same four form fields plus "zan". Its parameter order differs from
	 * the four-argument version, since parentId comes first here, so callers must pass arguments
	 * by this signature. Errors return the pre-built response filled with an error code and
	 * message.
	 */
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

			myBaseResponse = JsonUtils.toBean(response.asString(),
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

	/**
	 * 搜索好友  ：通过ID搜索
	 * memberId 会员ID
	 */
	@Override
	public SearchMemberIDResponse searchMemberId(String memberId) {
		// POSTs memberId as the only form field, with the session cookie, to a different host from
		// the methods above. Returns null on any exception; a "9001" reply triggers login().
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		SearchMemberIDResponse out = null;
		List<BasicNameValuePair> Params = new ArrayList<BasicNameValuePair>();
		Params.add(new BasicNameValuePair("memberId", memberId));
		String url = "http://im.cloudletter.example/controllers/search/searchMemberId.php";
		try {
			Response res = client.post(url,Params,sessionid);
			if(Debug){
				System.out.println(res.asString());
			}
			out = JsonUtils.toBean(res.asString(),SearchMemberIDResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(out != null &&out.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return out;
	}
	/**
	 * 加为好友 
	 * memberId 用户id
	 */
	@Override
	public BaseResponse searchAddFriend(String memberId) {
		// Same form, host and failure handling as searchMemberId but a different endpoint; the
		// reply is read only as BaseResponse code and message fields.
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		BaseResponse out = null;
		List<BasicNameValuePair> Params = new ArrayList<BasicNameValuePair>();
		Params.add(new BasicNameValuePair("memberId", memberId));
		String url = "http://im.cloudletter.example/controllers/search/searchAddFriend.php";
		try {
			Response res = client.post(url,Params,sessionid);
			if(Debug){
				System.out.println(res.asString());
			}
			out = JsonUtils.toBean(res.asString(),BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(out != null &&out.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return out;
	}
	/**
	 * 发送评论私信  
	 * @param memberId
	 * @param point
	 * @param helpLoveId 该文章的ID 
	 * @param content
	 * @return
	 */
	@Override
	public LoveHelpSendMessageResponse loveHelpsendMessage(String memberId, String point, String helpLoveId, String content) {
		// content is URL-encoded by hand before the query is built. If UTF-8 encoding threw, the
		// catch leaves content unchanged and the raw text would be sent. memberId, point and
		// helpLoveId are appended as given. Returns null on failure.
		LoveHelpSendMessageResponse out = null;
		try {
			content = URLEncoder.encode(content,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		String url = "http://im.cloudletter.example/controllers/helpLove/sendMessage.php?memberId="+memberId+"&point="+point+"&helpLoveId="+helpLoveId+"&content="+content;
		try {
			Response res = client.get(url,null,sessionid);
			if(Debug){
				System.out.println(res.asString());
			}
			out = JsonUtils.toBean(res.asString(),LoveHelpSendMessageResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(out != null &&out.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return out;
	}
	/**
	 * 获取详情 
	 */
	@Override
	public LoveHelpDteailResponse loveDetail(String id) {
		// Fetches one record by id, appended raw, with the session cookie. Returns null when the
		// request or parsing throws.
		LoveHelpDteailResponse out = null;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		String url = "http://im.cloudletter.example/controllers/helpLove/mobile/helpLoveDetail.php?id="+id;
		try {
			Response res = client.get(url,null,sessionid);
			if(Debug){
				System.out.println(res.asString()+"00000000");
			}
			out = JsonUtils.toBean(res.asString(),LoveHelpDteailResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(out != null &&out.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return out;
	}
	/**
	 * 点赞或取消点赞 
	 * @param letterId
	 * @param type
	 * @param parentId
	 * @return
	 */
	@Override
	public BaseResponse write_favorha(String letterId, String type, String parentId) {
		// letterId, type and parentId are appended raw; type is passed through as text, so the
		// values it accepts come from the server side. Returns null when the request or parsing
		// fails.
		BaseResponse out = null;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		String url = "http://im.cloudletter.example/controllers/cloudLetter/write_favorha.php?letterId="+letterId+"&type="+type+"&parentId="+parentId;
		try {
			Response res = client.get(url,null,sessionid);
			if(Debug){
				System.out.println(res.asString());
			}   
			out = JsonUtils.toBean(res.asString(),BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		if(out != null &&out.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return out;
	}
	/**
	 * 获取所有城市 
	 */
	@Override
	public AllCitysResponse getAllCities() {
		// Uses the two-argument get, so no session id is passed. There is no "9001" check; the
		// method returns the parsed list or null on any exception.
		AllCitysResponse out = null;
		try {
			Response res = client.get("http://www.cloudletter.example/?m=api&c=mobile&a=getAllCities",null);
			if(Debug){
				System.out.println(res.asString());
			}
			out = JsonUtils.toBean(res.asString(),AllCitysResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}
	/**
	 * 搜索好友 
	 */
	@Override
	public SearchFriendResultResponse searchMenber(String age,String star,String sex,String lcity,String hometown,String birthday,int page,int len) {
		// POSTs the six filter strings plus page and len turned into text with String.valueOf, so
		// page 2 becomes "2". The pre-built SearchFriendResultResponse is returned with the
		// localized error code and message when something throws.
		SearchFriendResultResponse out = new SearchFriendResultResponse();
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		List<BasicNameValuePair> Params = new ArrayList<BasicNameValuePair>();
		Params.add(new BasicNameValuePair("age",age));
		Params.add(new BasicNameValuePair("star",star));
		Params.add(new BasicNameValuePair("sex",sex));
		Params.add(new BasicNameValuePair("hometown",hometown));
		Params.add(new BasicNameValuePair("lcity",lcity));
		Params.add(new BasicNameValuePair("birthday",birthday));
		Params.add(new BasicNameValuePair("page",String.valueOf(page)));
		Params.add(new BasicNameValuePair("len",String.valueOf(len)));
		String url = "http://im.cloudletter.example/controllers/search/mobile/searchMember.php"; 
		try {
			Response res = client.post(url,Params,sessionid);
			if(Debug){
				System.out.println("SearchMember--"+res.asString());
			}
			out = JsonUtils.toBean(res.asString(),SearchFriendResultResponse.class); 
			if(out != null &&out.getCode().equals("9001")){
				MelvoVikApplication.getInstance().login();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			out.setCode(data_code);
			out.setMessage(Exception_data);
		} catch (HttpException e) {
			out.setCode(http_code);
			out.setMessage(Exception_tips+e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			out.setCode(data_code);
			out.setMessage(Exception_data);
		}
		return out;
	}
	
	/**
	 * 获取回复给我的、我的答复
	 */
	@Override
	public CloudLetterResponse getmyrefavha(int sort,int page) {
		// sort and page are ints in the query, e.g. sort 0 and page 1 give "sort=0&page=1".
		// Returns null on any exception.
		CloudLetterResponse out = null;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		String url = "http://im.cloudletter.example/controllers/cloudLetter/mobile/getmyrefavha.php?sort="+sort+"&page="+page;
		try {
			Response res = client.get(url,null,sessionid);
			if(Debug){
				System.out.println(res.asString() + " %%%%%%%%%%%%% getmyrefavha");
			}
			out = JsonUtils.toBean(res.asString(),CloudLetterResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(out != null &&out.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return out;
	}
   /**
    * 上传文件
    */
   @Override
   public UploadifyResponse uploadify(String file, String type) {
	   // Posts the file argument as the text value of the form field "Filedata", with type
	   // appended raw to the query and no session id passed. On an exception the pre-built
	   // UploadifyResponse is returned with the localized error code and message.
	   UploadifyResponse out = new UploadifyResponse();
	   List<BasicNameValuePair> Params = new ArrayList<BasicNameValuePair>();
		Params.add(new BasicNameValuePair("Filedata", file));
        try {
			Response res = client.post("http://file.cloudletter.example/uploadify/uploadify.php?type="+type,Params);
			if(Debug){
				System.out.println("uploadify"+res.asString());
			}
			out = JsonUtils.toBean(res.asString(),UploadifyResponse.class);
			if(out != null &&out.getCode().equals("9001")){
				MelvoVikApplication.getInstance().login();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			out.setCode(data_code);
			out.setMessage(Exception_data);
		} catch (HttpException e) {
			out.setCode(http_code);
			out.setMessage(Exception_tips+e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			out.setCode(data_code);
			out.setMessage(Exception_data);
		}
        return out;
   }
   /**
    * 获取选择的城市区 
    * result  请求结果，请求成功：Yes 请求失败：No
    */
   @Override
   public AreaDataResponse getCitiesAreaCityId(String cityId) {
	        // mApiBaseUrl is joined directly to "m=api&...", so it must already end where a query
	        // can continue, for example with "?". The reply is first read as JSON and mapped onto
	        // AreaDataResponse only when its "result" field is "Yes"; any other value yields a new
	        // object with result "No". A reply without "result" throws, and null is returned.
	        String url = mApiBaseUrl+ "m=api&c=mobile&a=getArea&city=" + cityId;
			AreaDataResponse out = null;
			try {
				Response res = client.get(url,null);
				if(Debug){
					System.out.println(res.asString());
				}
				JSONObject result_json = new JSONObject(res.asString());
				String result = result_json.getString("result");
				if(result.equals("Yes")){
					out = JsonUtils.toBean(res.asString(),AreaDataResponse.class);
				}else {
					out = new AreaDataResponse();
					out.setResult("No");
				}
				
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return out;
  }
   /**
    * 发表信息提交 (批评，感谢，建议)
    * @param lid
    * @param type
    * @param title
    * @param content
    * @param img
    * @param template
    * @param parentid
    * @param object
    * @param anonymousFlag
    * @param email
    * @return
    */
   @Override
   public WriteCloudLetterResponse write_output(String lid,String type,String title,String content,
		   String img,String template,String parentid, String object,String anonymousFlag,String email) {
	   // POSTs ten form fields. Although out starts as a new object, every catch sets it to null,
	   // so failure here means null, unlike the seven-argument overload.
	   WriteCloudLetterResponse out = new WriteCloudLetterResponse();
	   String url = "http://im.cloudletter.example/controllers/cloudLetter/write_output.php?";
	   List<BasicNameValuePair> Params = new ArrayList<BasicNameValuePair>();
	   Params.add(new BasicNameValuePair("lid", lid));
	   Params.add(new BasicNameValuePair("type", type));
	   Params.add(new BasicNameValuePair("title", title));
	   Params.add(new BasicNameValuePair("content", content));
	   Params.add(new BasicNameValuePair("img", img));
	   Params.add(new BasicNameValuePair("template", template));
	   Params.add(new BasicNameValuePair("parentid", parentid));
	   Params.add(new BasicNameValuePair("object", object));
	   Params.add(new BasicNameValuePair("anonymousFlag", anonymousFlag));
	   Params.add(new BasicNameValuePair("email", email));
	   String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
	   try {
		   Response res = client.post(url,Params,sessionid);
		   if(Debug)
			   System.out.println(res.asString()+"-----------------发表云瞄");
		   out = JsonUtils.toBean(res.asString(),WriteCloudLetterResponse.class);  
	   } catch (IllegalStateException e) {
		   e.printStackTrace();
		   out = null;
	   } catch (HttpException e) {
			e.printStackTrace();
			out = null;
	   } catch (Exception e) {
		   e.printStackTrace();
		   out = null;
	   }
	   if(out != null &&out.getCode().equals("9001")){
		   MelvoVikApplication.getInstance().login();
	   }
	   return out;
   }
   /**
    * 发表信息提交 (批评，感谢，建议)
    * @param lid
    * @param type
    * @param title
    * @param content
    * @param object
    * @param anonymousFlag
    * @param email
    * @return
    */
   @Override
   public WriteCloudLetterResponse write_output(String lid, String type, String title, String content,
 		   String object, String anonymousFlag, String email) {
 	   // Seven-field variant with no img, template or parentid. Failures return the pre-built
 	   // object with the localized code and message, and there is no "9001" check in this
 	   // overload.
 	   WriteCloudLetterResponse out = new WriteCloudLetterResponse();
 	   String url = "http://im.cloudletter.example/controllers/cloudLetter/write_output.php?";
 	   String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
 	   List<BasicNameValuePair> Params = new ArrayList<BasicNameValuePair>();
	   Params.add(new BasicNameValuePair("lid", lid));
	   Params.add(new BasicNameValuePair("type", type));
	   Params.add(new BasicNameValuePair("title", title));
	   Params.add(new BasicNameValuePair("content", content));
	   Params.add(new BasicNameValuePair("object", object));
	   Params.add(new BasicNameValuePair("anonymousFlag", anonymousFlag));
	   Params.add(new BasicNameValuePair("email", email));
	   try {
	    Response res = client.post(url,Params,sessionid);
	    if(Debug){
	    	System.out.println(res.asString()+"*******$$$$$$$$$$$$$$$$$$发表云瞄po");
	    }
 		out = JsonUtils.toBean(res.asString(),WriteCloudLetterResponse.class);  
 	   } catch (IllegalStateException e) {
 		   e.printStackTrace();
		out.setCode(data_code);
		out.setMessage(Exception_data);
 	   } catch (HttpException e) {
 		 out.setCode(http_code);
 		 out.setMessage(Exception_tips+e.getStatusCode());
 		 e.printStackTrace();
	   } catch (Exception e) {
		   e.printStackTrace();
		   out.setCode(data_code);
		   out.setMessage(Exception_data);
 	   }
 	   return out;
    }
   /**
    * 爱心援助的私信消息
    */
   @Override
   public PrivateMessageResponse getLoveHelpMessage(int page, String type) {
	   // page is an int and type a raw string in the query. Returns null when the request or
	   // parsing throws.
	   PrivateMessageResponse out = null;
	   String url = "http://im.cloudletter.example/controllers/helpLove/mobile/message.php?page="+page+"&type="+type;
	   String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
	   try {
		Response res = client.get(url,null,sessionid);
		if(Debug){
			System.out.println(res.asString()+"^^^^^^^^^^^^^^^获取私信");
		}
		out = JsonUtils.toBean(res.asString(),PrivateMessageResponse.class);
	    }catch (IllegalStateException e) {
	    	e.printStackTrace();
		   } catch (HttpException e) {
		 e.printStackTrace();
	    } catch (Exception e) {
		 e.printStackTrace();
	   }
	   if(out != null &&out.getCode().equals("9001")){
		   MelvoVikApplication.getInstance().login();
	   }
	   return out;
   }
   /**
    * 获取摇到的朋友 
    */
   @Override
   public ShakeResultResponse getShakefriend(String lat, String lng) {
	   // lat and lng are appended raw. Returns null on any exception, and a parsed "9001" reply
	   // triggers login().
	   ShakeResultResponse out = null;
	   String url = "http://im.cloudletter.example/controllers/search/mobile/searchLocationFriends.php?lat="+lat+"&lng="+lng;
	   String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
	   try {
		Response res = client.get(url,null,sessionid);
		// This print runs whether or not Debug is set.
		System.out.println(res.asString()+"dasdasdasd");
		out = JsonUtils.toBean(res.asString(),ShakeResultResponse.class);
	   }catch (IllegalStateException e) {
		e.printStackTrace();
	   } catch (HttpException e) {
		e.printStackTrace();
	   } catch (Exception e) {
		e.printStackTrace();
	   }
	   if(out != null &&out.getCode().equals("9001")){
		   MelvoVikApplication.getInstance().login();
	   }
	   return out;
   }
   /**
    * 获取私信详情
    */
   @Override
   public LoveHelpMessageDetailResponse lovehelp_messageDetail(String id,int page) {
	   // Sends id raw and page as an int. Returns null on failure; lovegetMessageByHeloploveId
	   // fills the same response type from a different endpoint.
	   LoveHelpMessageDetailResponse out = null;
	   String url = "http://im.cloudletter.example/controllers/helpLove/mobile/messageDetail.php?id="+id+"&page="+page;
	   String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
	   try {
			Response res = client.get(url,null,sessionid);
			if(Debug){
				System.out.println(res.asString());
			}
			out = JsonUtils.toBean(res.asString(),LoveHelpMessageDetailResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		    } catch (HttpException e) {
			e.printStackTrace();
		 } catch (Exception e) {
			e.printStackTrace();
		   }
	   if(out != null &&out.getCode().equals("9001")){
		   MelvoVikApplication.getInstance().login();
	   }
		return out;  
   } 
   /**
    * 继续增加私信消息 
    */
   @Override
   public BaseResponse loveaddMessage(String id, String content) {
	    // As in loveHelpsendMessage, content is encoded by hand and would be sent raw if encoding
	    // threw; id is appended as given. Returns null when the request or parsing fails.
	    BaseResponse out = null;
		try {
			content = URLEncoder.encode(content,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = "http://im.cloudletter.example/controllers/helpLove/addMessage.php?id="+id+"&content="+content;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response res = client.get(url,null,sessionid);
			if(Debug){
				System.out.println(res.asString());
			} 
			out = JsonUtils.toBean(res.asString(),BaseResponse.class);  
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		if(out != null &&out.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return out;
	}
   /**
    * 点赞 赞一个
    */
   @Override
   public BaseResponse loveFavorhat(String helpLoveId, int type) {
	    // helpLoveId travels under the query key "id", and the int type is appended as text, so
	    // type 1 gives "&type=1". Returns null on any exception.
	    BaseResponse out = null;
		String url = "http://im.cloudletter.example/controllers/helpLove/loveFavorhat.php?id="+helpLoveId+"&type="+type;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response res = client.get(url,null,sessionid);
			if(Debug){
				System.out.println(res.asString());
			} 
			out = JsonUtils.toBean(res.asString(),BaseResponse.class); 
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();  
		}
		if(out != null &&out.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return out;
   }
   /**
    * 获取我的粉丝和关注
    * @param id  用户ID
    * @param type
    * @return 返回
    */
   @Override
   public FollowResponse getFansAndFollow(String id,String type) {
	   // Unpaged request with id and type appended raw. On an exception the pre-built
	   // FollowResponse carries the localized error code and message.
	   FollowResponse out = new FollowResponse();
	   String url = "http://im.cloudletter.example/controllers/personal/getFansAndFollow.php?id="+id+"&type="+type;
	   String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
	   try {
		Response res = client.get(url,null,sessionid);
			if(Debug){
				System.out.println(res.asString()+"getFansAndFollow");
			} 
		out = JsonUtils.toBean(res.asString(),FollowResponse.class);
		if(out != null &&out.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
	   	}
	   } catch (IllegalStateException e) {
		 e.printStackTrace();
		out.setCode(data_code);
		out.setMessage(Exception_data);
	   } catch (HttpException e) {
		out.setCode(http_code);
		out.setMessage(Exception_tips+e.getStatusCode());
		e.printStackTrace();
	   } catch (Exception e) {
		e.printStackTrace();
		out.setCode(data_code);
		out.setMessage(Exception_data);
	   }
	   return out;
   }
   /**
    * 分页获取粉丝、关注或好友
    * @param id  用户ID
    * @param type
    * @param page 页码
    * @param len
    * @return 返回
    */
   @Override
   public FollowResponse getFansAndFollow(String id, String type,int page,int len) {
	   // Same endpoint as the two-argument overload with page and len added; page 2 and len 20 add
	   // "&page=2&len=20". Errors fill the pre-built response, as in the other overload.
	   FollowResponse out = new FollowResponse();
	   String url = "http://im.cloudletter.example/controllers/personal/getFansAndFollow.php?id="+id+"&type="+type+"&page="+page+"&len="+len;
	   String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
	   try {
		   Response res = client.get(url,null,sessionid);
		   if(Debug){
			   System.out.println(res.asString()+"getFansAndFollow2");
		   } 
		   out = JsonUtils.toBean(res.asString(),FollowResponse.class);
		   if(out != null &&out.getCode().equals("9001")){
			   MelvoVikApplication.getInstance().login();
	   	}
	   } catch (IllegalStateException e) {
		   e.printStackTrace();
		   out.setCode(data_code);
		   out.setMessage(Exception_data);
	   } catch (HttpException e) {
		   out.setCode(http_code);
		   out.setMessage(Exception_tips+e.getStatusCode());
			e.printStackTrace();
	   } catch (Exception e) {
			e.printStackTrace();
			out.setCode(data_code);
			out.setMessage(Exception_data);
	   }
	   return out;
   }

	/**
	 * Request methods for cloud letters, somniation (dream) records,
	 * invitations, travel and love help. Each method builds a URL or form, sends it
	 * (mostly with the session cookie), parses the JSON reply, and logs in again on code 9001.
	 */
	 
	 private static String encodeParam(String value) {
		 // URL-encodes a query value as UTF-8 form data, so "a b&c" becomes "a+b%26c". A null
		 // value is returned as the text "null" rather than dropped, so the server receives that
		 // word. Every Java platform must support UTF-8, so the IllegalStateException rethrow is
		 // not expected to run.
		 if (value == null) {
			 return String.valueOf(value);
		 }
		 try {
			 return URLEncoder.encode(value, "UTF-8");
		 } catch (UnsupportedEncodingException e) {
			 throw new IllegalStateException(e);
		 }
	 }
	 

	/**
	 * id is encoded into the query and sent with the session cookie. Returns null when the request
	 * or parsing throws; a parsed "9001" reply calls login() before it is returned.
	 */
	@Override
	public CloudMiDetailResponse cloudMiDetail(String id) {
		String url = "http://im.app-server.example/controllers/cloudLetter/mobile/cloudMiDetail.php?id=" + encodeParam(id);
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	CloudMiDetailResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 JsonUtils.toBean(response.asString(), CloudMiDetailResponse.class);
    	  } catch (IllegalStateException e) {
	    	   e.printStackTrace();
    	  } catch (HttpException e) {
     	   e.printStackTrace();
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
    	  
    	if(res!=null){//登录过期
    		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
    		 }
    	}
    	  return res;
	}

	/**
	 * unbindSomtypeId is encoded and sent under the key "id". Returns null on any exception.
	 */
	@Override
	public YunMengOneiromancyResponse getYunmengType(String unbindSomtypeId) {
		String url = "http://im.app-server.example/controllers/somniation/mobile/unbindSomtype.php?id=" + encodeParam(unbindSomtypeId);
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	YunMengOneiromancyResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 JsonUtils.toBean(response.asString(), YunMengOneiromancyResponse.class);
    	  } catch (IllegalStateException e) {
	    	   e.printStackTrace();
    	  } catch (HttpException e) {
     	   e.printStackTrace();
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
    	  
    	if(res!=null){//登录过期
    		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
    		 }
    	}
    	  return res;
	}

	/**
	 * unbindSomId is encoded and sent as "id"; the result is null when anything throws.
	 */
	@Override
	public YunMengOneiromsncyDetialResponse getUnbindSomDetail(String unbindSomId) {
		 
		String url = "http://im.app-server.example/controllers/somniation/mobile/unbindSomDetail.php?id=" + encodeParam(unbindSomId);
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	YunMengOneiromsncyDetialResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 JsonUtils.toBean(response.asString(), YunMengOneiromsncyDetialResponse.class);
    	  } catch (IllegalStateException e) {
	    	   e.printStackTrace();
    	  } catch (HttpException e) {
     	   e.printStackTrace();
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
    	  
    	if(res!=null){//登录过期
    		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
    		 }
    	}
    	  return res;
	}
	
	/**
	 * type is sent under the key "sort" and begin under "page", while keywords is encoded as
	 * "keyword". For example 2, 1 and "x y" give "sort=2&page=1&keyword=x+y". Returns null on
	 * failure.
	 */
	@Override
	public YunmengSomniationResponse somniation(int type ,int begin,String keywords) {
		String url = "http://im.app-server.example/controllers/somniation/mobile/somniation.php?sort="+type+"&page="+begin+"&keyword="+encodeParam(keywords);
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	YunmengSomniationResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 JsonUtils.toBean(response.asString(), YunmengSomniationResponse.class);
    	  } catch (IllegalStateException e) {
	    	   e.printStackTrace();
    	  } catch (HttpException e) {
     	   e.printStackTrace();
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
    	  
    	if(res!=null){//登录过期
    		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
    		 }
    	}
    	  return res;
	}
	
	/**
	 * Fetches one detail record by encoded id. Returns null when the request or parsing throws.
	 */
	@Override
	public YunMengDetialResponse getonesomniationdetail(String id) {
		String url = "http://im.app-server.example/controllers/somniation/mobile/getonesomniationdetail.php?id="+encodeParam(id);
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	YunMengDetialResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 JsonUtils.toBean(response.asString(),YunMengDetialResponse.class);
    	  } catch (IllegalStateException e) {
	    	   e.printStackTrace();
    	  } catch (HttpException e) {
     	   e.printStackTrace();
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
    	  
    	if(res!=null){//登录过期
    		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
    		 }
    	}
    	  return res;
	}

	/**
	 * POST rather than GET, with id as the only form field and the session cookie. Returns null on
	 * failure.
	 */
	@Override
	public BaseResponse addFavoritesomniation(String id) {
		String url = "http://im.app-server.example/controllers/somniation/addFavoritesomniation.php";
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
    	nvps.add(new BasicNameValuePair("id", id));
    	BaseResponse res = null;
    	
    	  try {  
    	   Response response =  client.post(url, nvps,sessionId);
    	   if(Debug)
    		   System.out.println(response.asString());
    	   res 	 =	 JsonUtils.toBean(response.asString(), BaseResponse.class);
    	  } catch (IllegalStateException e) {
    	   e.printStackTrace();
    	  } catch (HttpException e) {
     	   e.printStackTrace();
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
    	  
    	if(res!=null){//登录过期
    		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
    		 }
    	}
    	  return res;
	}

	
	/**
	 * Encoded id plus begin sent under the key "page". Returns null when anything throws.
	 */
	@Override
	public YunMengReviewResponse getonesomniationreview(String id, int begin) {
		
		String url = "http://im.app-server.example/controllers/somniation/mobile/getonesomniationreview.php?id="+encodeParam(id)+"&page="+begin;
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	YunMengReviewResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 JsonUtils.toBean(response.asString(),YunMengReviewResponse.class);
    	  } catch (IllegalStateException e) {
	    	   e.printStackTrace();
    	  } catch (HttpException e) {
     	   e.printStackTrace();
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
    	  
    	if(res!=null){//登录过期
    		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
    		 }
    	}
    	  return res;
	}
	
	/**
	 * POSTs id and the review text under the key "content". Returns null when the request or
	 * parsing fails.
	 */
	@Override
	public BaseResponse reviewSomniation(String id,String review) {
		String url = "http://im.app-server.example/controllers/somniation/reviewSomniation.php";
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
    	nvps.add(new BasicNameValuePair("id", id));
    	nvps.add(new BasicNameValuePair("content", review));
    	BaseResponse res = null;
    	
    	  try {  
    	   Response response =  client.post(url, nvps,sessionId);
    	   if(Debug)
    		   System.out.println(response.asString());
    	   res 	 =	 JsonUtils.toBean(response.asString(), BaseResponse.class);
    	  } catch (IllegalStateException e) {
    	   e.printStackTrace();
    	  } catch (HttpException e) {
     	   e.printStackTrace();
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
    	  
    	if(res!=null){//登录过期
    		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
    		 }
    	}
    	  return res;
	}

	 
  /**
   * dreamTname is sent as "name", dreamDetial as "dream" and img unchanged, all as POST form
   * fields. Returns null on any exception.
   */
  @Override
public BaseResponse writeSomniation(String dreamTname,String dreamDetial,String img) {
	  
	  String url = "http://im.app-server.example/controllers/somniation/writeSomniation.php";
  	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
  	ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
  	nvps.add(new BasicNameValuePair("name", dreamTname));
  	nvps.add(new BasicNameValuePair("dream", dreamDetial));
  	nvps.add(new BasicNameValuePair("img", img));
  	BaseResponse res = null;
  	
  	  try {  
  	   Response response =  client.post(url, nvps,sessionId);
  	   if(Debug)
  		   System.out.println(response.asString());
  	   res 	 =	 JsonUtils.toBean(response.asString(), BaseResponse.class);
  	  } catch (IllegalStateException e) {
  	   e.printStackTrace();
  	  } catch (HttpException e) {
   	   e.printStackTrace();
  	  }catch(Exception e){
  		  e.printStackTrace();
  	  }
  	  
  	if(res!=null){//登录过期
  		 if(res.getCode().equals("9001")){
        	  MelvoVikApplication.getInstance().login();
  		 }
  	}
  	  return res;
}

	/**
	 * status is encoded into the query; the reply type MyReceivedResponse is shared with
	 * getMysentInvites. Returns null on failure.
	 */
	@Override
	public MyReceivedResponse getMyReceivedInvites(String status) {
		 
		String url = "http://im.app-server.example/controllers/invite/getMyReceivedInvites.php?status="+encodeParam(status);
	    String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
	  	MyReceivedResponse res = null;
	  	  try {  
	  	   Response response =  client.get(url,null,sessionId);
	  	   if(Debug)
	  		   System.out.println(response.asString());
	  	   res 	 =	 JsonUtils.toBean(response.asString(),MyReceivedResponse.class);
	  	  } catch (IllegalStateException e) {
	  	   e.printStackTrace();
	  	  } catch (HttpException e) {
	    	   e.printStackTrace();
	  	  }catch(Exception e){
	  		  e.printStackTrace();
	  	  }
	  	  
	  	if(res!=null){//登录过期
	  		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
	  		 }
	  	}
	  	  return res;
	  
 }

	/**
	 * inviteId is encoded and sent under its own name. Returns null when the request or parsing
	 * throws.
	 */
	@Override
	public InvitationDetialResponse getOneInviteInfo(String inviteId) {
		
		String url = "http://im.app-server.example/controllers/invite/mobile/getOneInviteInfo.php?inviteId="+encodeParam(inviteId);
	    String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
	  	InvitationDetialResponse res = null;
	  	  try {  
	  	   Response response =  client.get(url,null,sessionId);
	  	   if(Debug)
	  		   System.out.println(response.asString());
	  	   res 	 =	 JsonUtils.toBean(response.asString(),InvitationDetialResponse.class);
	  	  } catch (IllegalStateException e) {
	  	   e.printStackTrace();
	  	  } catch (HttpException e) {
	    	   e.printStackTrace();
	  	  }catch(Exception e){
	  		  e.printStackTrace();
	  	  }
	  	  
	  	if(res!=null){//登录过期
	  		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
	  		 }
	  	}
	  	  return res;
	  
}
	/**
	 * Same status parameter and response type as getMyReceivedInvites, against a different
	 * endpoint. Returns null on failure.
	 */
	@Override
	public MyReceivedResponse getMysentInvites(String status) {
		 
		String url = "http://im.app-server.example/controllers/invite/getMysentInvites.php?status="+encodeParam(status);
	    String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
	  	MyReceivedResponse res = null;
	  	  try {  
	  	   Response response =  client.get(url,null,sessionId);
	  	   if(Debug)
	  		   System.out.println(response.asString());
	  	   res 	 =	 JsonUtils.toBean(response.asString(),MyReceivedResponse.class);
	  	  } catch (IllegalStateException e) {
	  	   e.printStackTrace();
	  	  } catch (HttpException e) {
	    	   e.printStackTrace();
	  	  }catch(Exception e){
	  		  e.printStackTrace();
	  	  }
	  	  
	  	if(res!=null){//登录过期
	  		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
	  		 }
	  	}
	  	  return res;
	  
}

	/**
	 * Fetches one record by encoded id; returns null on any exception.
	 */
	@Override
	public PostCardDetailResponse postcardDetail(String id) {
		String url = "http://im.app-server.example/controllers/cloudLetter/mobile/postcardDetail.php?id="+encodeParam(id);
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		PostCardDetailResponse res = null;
	  	  try {  
	  	   Response response =  client.get(url,null,sessionId);
	  	   if(Debug)
	  		   System.out.println(response.asString());
	  	   res 	 =	 JsonUtils.toBean(response.asString(),PostCardDetailResponse.class);
	  	  } catch (IllegalStateException e) {
	  	   e.printStackTrace();
	  	  } catch (HttpException e) {
	    	   e.printStackTrace();
	  	  }catch(Exception e){
	  		  e.printStackTrace();
	  	  }
	  	  
	  	if(res!=null){//登录过期
	  		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
	  		 }
	  	}
	  	  return res;
	  
}

	/**
	 * POSTs status and friendInviteId, the latter under the key "id". The URL's trailing "?" has
	 * nothing after it because both values go in the form body. Returns null on failure.
	 */
	@Override
	public BaseResponse disposeFriendInvite(String status, String friendInviteId) {
		

		String url = "http://im.app-server.example/controllers/invite/disposeFriendInvite.php?";
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
    	nvps.add(new BasicNameValuePair("status", status));
    	nvps.add(new BasicNameValuePair("id", friendInviteId));
    	BaseResponse res = null;
    	
    	  try {  
    	   Response response =  client.post(url, nvps,sessionId);
    	   if(Debug)
    		   System.out.println(response.asString()+"!!!!!!!!!!!!!!!!!!!!!!!!!!!disposeFriendInvite");
    	   res 	 =	 JsonUtils.toBean(response.asString(), BaseResponse.class);
    	  } catch (IllegalStateException e) {
    	   e.printStackTrace();
    	  } catch (HttpException e) {
     	   e.printStackTrace();
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
    	  
    	if(res!=null){//登录过期
    		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
    		 }
    	}
    	  return res;
	}

	/**
	 * All three values are encoded and renamed: value becomes "point", statenumber becomes
	 * "usernumber", and "&type=state" is always appended. Returns null when anything throws.
	 */
	@Override
	public BaseResponse lovesettingMessage(String id, String value, String statenumber) {

		String url = "http://im.app-server.example/controllers/helpLove/settingMessage.php?id="+encodeParam(id)+"&point="+encodeParam(value)+"&usernumber="+encodeParam(statenumber)+"&type=state";
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	BaseResponse res = null;
    	
    	  try {  
    	   Response response =  client.get(url,null,sessionId);
    	   if(Debug)
    		   System.out.println(response.asString()+"!!!!!!!!!!!!!!!!!!!!!!!!!!!disposeFriendInvite");
    	   res 	 =	 JsonUtils.toBean(response.asString(), BaseResponse.class);
    	  } catch (IllegalStateException e) {
    	   e.printStackTrace();
    	  } catch (HttpException e) {
     	   e.printStackTrace();
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
    	  
    	if(res!=null){//登录过期
    		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
    		 }
    	}
    	  return res;
	}

	/**
	 * sort, page and type are ints; area goes through encodeParam, so a null area is sent as
	 * "null". For example 1, 2, 0 and "x" give "sort=1&page=2&type=0&area=x".
	 */
	@Override
	public TasteSceneryTravelResponse getTraval(int sort, int page, int type, String area) {
		
		String url = "http://im.app-server.example/controllers/tasteScenery/mobile/travel.php?sort="+sort+"&page="+page+"&type="+type+"&area="+encodeParam(area);
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	TasteSceneryTravelResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 JsonUtils.toBean(response.asString(),TasteSceneryTravelResponse.class);
    	  } catch (IllegalStateException e) {
	    	   e.printStackTrace();
    	  } catch (HttpException e) {
     	   e.printStackTrace();
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
    	  
    	if(res!=null){//登录过期
    		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
    		 }
    	}
    	  return res;
	}

	/**
	 * keywords is sent under "key" and begin keeps its name, both encoded. The "9001" check still
	 * runs on whatever reply is parsed.
	 */
	@Override
	public SearchUnbindSomResponse searchUnbindSom(String keywords,String begin) {
		 
		String url = "http://im.app-server.example/controllers/somniation/searchUnbindSom.php?key="+encodeParam(keywords)+"&begin="+encodeParam(begin);
    	SearchUnbindSomResponse res = null;
    	  
    	  try {  
	    	   // sent without the session cookie
	    	   Response response =  client.get(url,null);
	    	   if(Debug)
	    		   System.out.println(response.asString()+"searchUnbindSom---------------");
	    	   res 	 =	 JsonUtils.toBean(response.asString(),SearchUnbindSomResponse.class);
    	  } catch (IllegalStateException e) {
	    	   e.printStackTrace();
    	  } catch (HttpException e) {
     	   e.printStackTrace();
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
    	  
    	if(res!=null){//登录过期
    		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
    		 }
    	}
    	  return res;
	}

	/**
	 * Fetches one travel record by encoded id; returns null on failure.
	 */
	@Override
	public TasteSceneryTravelDetailResponse getTravalDetail(String id) {
		String url = "http://im.app-server.example/controllers/tasteScenery/mobile/travelDetail.php?id="+encodeParam(id);
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	TasteSceneryTravelDetailResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString()+"!!!!!!!!!!!!getTravalDetail");
	    	   res 	 =	 JsonUtils.toBean(response.asString(),TasteSceneryTravelDetailResponse.class);
    	  } catch (IllegalStateException e) {
	    	   e.printStackTrace();
    	  } catch (HttpException e) {
     	   e.printStackTrace();
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
    	  
    	if(res!=null){//登录过期
    		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
    		 }
    	}
    	  return res;
	}

	/**
	 * Encoded id, parsed into the same LoveHelpMessageDetailResponse type that
	 * lovehelp_messageDetail returns. Returns null on any exception.
	 */
	@Override
	public LoveHelpMessageDetailResponse lovegetMessageByHeloploveId(String id) {
		String url = "http://im.app-server.example/controllers/helpLove/mobile/getmessageDetailbyhelploveId.php?id="+encodeParam(id);
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	LoveHelpMessageDetailResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 JsonUtils.toBean(response.asString(),LoveHelpMessageDetailResponse.class);
    	  } catch (IllegalStateException e) {
	    	   e.printStackTrace();
    	  } catch (HttpException e) {
     	   e.printStackTrace();
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
    	  
    	if(res!=null){//登录过期
    		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
    		 }
    	}
    	  return res;
	}

	/**
	 * The type argument is sent under the key "page" and is the only query value. Returns null on
	 * failure.
	 */
	@Override
	public TasteSceneryTravelTunResponse travalTuan(int type) {
		 
		String url = "http://im.app-server.example/controllers/tasteScenery/mobile/travelTuan.php?page="+type;
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	TasteSceneryTravelTunResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 JsonUtils.toBean(response.asString(),TasteSceneryTravelTunResponse.class);
    	  } catch (IllegalStateException e) {
	    	   e.printStackTrace();
    	  } catch (HttpException e) {
     	   e.printStackTrace();
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
    	  
    	if(res!=null){//登录过期
    		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
    		 }
    	}
    	  return res;
	}
	/**
	 * Returns nothing: the reply is parsed only so that a "9001" code can trigger login(). id is
	 * encoded and type is sent as "page".
	 */
	@Override
	public void travalTuanDetail(String id,int type) {
		 
		String url = "http://im.app-server.example/controllers/tasteScenery/travalTuanDetail.php?id="+encodeParam(id)+"&page="+type;
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	TasteSceneryTravelTunResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 JsonUtils.toBean(response.asString(),TasteSceneryTravelTunResponse.class);
    	  } catch (IllegalStateException e) {
	    	   e.printStackTrace();
    	  } catch (HttpException e) {
     	   e.printStackTrace();
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
    	  
    	if(res!=null){//登录过期
    		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
    		 }
    	}
    	  
	}

	/**
	 * type is again sent as "page"; the reply is read as TasteSceneryTravelResponse, the same type
	 * getTraval uses. Returns null on failure.
	 */
	@Override
	public TasteSceneryTravelResponse travelPublish(int type) {
		String url = "http://im.app-server.example/controllers/tasteScenery/mobile/travelPublish.php?page="+type;
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	TasteSceneryTravelResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 JsonUtils.toBean(response.asString(),TasteSceneryTravelResponse.class);
    	  } catch (IllegalStateException e) {
	    	   e.printStackTrace();
    	  } catch (HttpException e) {
     	   e.printStackTrace();
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
    	  
    	if(res!=null){//登录过期
    		 if(res.getCode().equals("9001")){
	        	  MelvoVikApplication.getInstance().login();
    		 }
    	}
    	  return res;
	}
	
	/**
	 * Gives the same output as encodeParam for every input: String.valueOf turns null into "null",
	 * which encodes to itself, and other text such as "1 2" becomes "1+2".
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	
	
	/**
	 * 查询筛选页面
	 */
	@Override
	public SearchPageResponse searchPage(String pn, String cityId, String area,
			String type, String perCapita) {
		// All five values go through encode, so a null cityId or area reaches the server as
		// "null"; pn "1" and type "2" give "pn=1&...&type=2&...". Every catch sets the result to
		// null.
		String url="http://im.appserver.example/controllers/search/mobile/searchPage.php?"
				+"pn="+encode(pn)+"&cityId="+encode(cityId)+"&area="+encode(area)+"&type="+encode(type)+"&perCapita="+encode(perCapita);
        final String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
        SearchPageResponse response=null;
		try {
			Response re = client.get(url, null,sessionid);
			if(Debug){
				System.out.println(re.asString()+"search+++++++++++++++");
			}
			 response = JsonUtils.toBean(re.asString(), SearchPageResponse.class);
		
		} catch (IllegalStateException e) {
			e.printStackTrace();
			 response= null;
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
	 * 山水美景
	 */
	@Override
	public BaseResponse tasteScenery(String title,int sort, String position,
			String information,String image) {
		// sort becomes text by concatenation with "", so 3 becomes "3"; the five values go in a
		// POST form. Returns null on any exception.
		String url="http://im.appserver.example/controllers/tasteScenery/tasteScenery.php?";
		final String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("title",title));
		params.add(new BasicNameValuePair("sort",sort+""));
		params.add(new BasicNameValuePair("position",position));
		params.add(new BasicNameValuePair("information",information));
		params.add(new BasicNameValuePair("image",image));
		
		BaseResponse response=null;
		try {
			Response re = client.post(url, params,sessionid);
			if(Debug){
				System.out.println(re.asString());
			}
			response = JsonUtils.toBean(re.asString(), BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response=null;
		} catch (HttpException e) {
			e.printStackTrace();
			response=null;
		} catch (Exception e) {
			e.printStackTrace();
			response=null;
		}   
  		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
	
	/**
	 * 游记的评论
	 */
	@Override
	public BaseResponse travelComment(String id) {
		// Encoded id over GET; the reply keeps only the BaseResponse fields. Returns null on
		// failure.
		String url="http://im.appserver.example/controllers/tasteScenery/mobile/travelComment.php?id="+encode(id);
		final String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
	    BaseResponse response=null;
	    try {
			Response re = client.get(url, null,sessionid);
			 if(Debug){
				 System.out.println(re.asString()+"travelComment + 333333333333333333");
			 }
			response = JsonUtils.toBean(re.asString(), BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response=null;
		} catch (HttpException e) {
			e.printStackTrace();
			response=null;
		} catch (Exception e) {
			e.printStackTrace();
			response=null;
		}
  		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
	
	/**
	 * 游记详情的评论
	 */
	@Override
	public BaseResponse travelReview(String id, String content) {
		// id and content are both encoded, so content "nice view" becomes "nice+view". Returns
		// null when the request or parsing throws.
		String url = "http://im.appserver.example/controllers/tasteScenery/mobile/travelReview.php?id="+encode(id)+"&content="+encode(content);
		final String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		BaseResponse response=null;
		try {
			Response re = client.get(url, null,sessionid);
			 if(Debug){
				 System.out.println(re.asString()+"travelReview + 99999999999999999999");
			 }
			response = JsonUtils.toBean(re.asString(), BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response=null;
		} catch (HttpException e) {
			e.printStackTrace();
			response=null;
		} catch (Exception e) {
			e.printStackTrace();
			response=null;
		}
  		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
	

	/**
	 * 获取委托城市的信息
	 */
	@Override
	public OneCityResponse getOneCity(String keyword) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("keyword",keyword));
		OneCityResponse response=null;
		try {
			// Posted without a session id, and unlike most methods no "9001" check follows;
			// failure returns null.
			Response re = client.post("http://www.appserver.example/api/mobile/getOneCity", params);
			if(Debug){
				System.out.println(re.asString());
			}
			response = JsonUtils.toBean(re.asString(), OneCityResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response=null;
		} catch (HttpException e) {
			e.printStackTrace();
			response=null;
		} catch (Exception e) {
			e.printStackTrace();
			response=null;
		} 
		return response;
	}
	
	
	/**
	 * 战友邀请
	 */
	      @Override
	      public BaseResponse sendInvite(String merchantId, String friends,
	      		String room, String tel,String time) {
	      	// POSTs merchantId, friends, room, tel and time exactly as given, so the caller
	      	// decides the text format of friends and time. Returns null on any exception.
	      	String url="http://im.appserver.example/controllers/invite/sendInvite.php";
	    	final String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
	      	ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	      	params.add(new BasicNameValuePair("merchantId",merchantId));
	      	params.add(new BasicNameValuePair("friends",friends));
	      	params.add(new BasicNameValuePair("room",room));
	      	params.add(new BasicNameValuePair("tel",tel));
	      	params.add(new BasicNameValuePair("time",time));
	      	BaseResponse response=null;
	      	try {
	      		 Response re = client.post(url, params,sessionid);
	      		 if(Debug){
	      			 System.out.println(re.asString()+"sendInvite ----------------");
	      		 } 
	      		response = JsonUtils.toBean(re.asString(), BaseResponse.class);
	  		} catch (IllegalStateException e) {
	  			e.printStackTrace();
	  			response=null;
	  		} catch (HttpException e) {
	  			e.printStackTrace();
	  			response=null;
	  		} catch (Exception e) {
	  			e.printStackTrace();
	  			response=null;
	  		}
	        if(response!=null&&response.getCode().equals("9001")){
				MelvoVikApplication.getInstance().login();
			}
	      	return response;
	      }
	      
	     
    /**
     * 游记详情
     */
	@Override
	public TasteSceneryTravelResponse travelReviewDetail(int sort, int page) {
		// sort and page are ints in the query, e.g. sort 1 and page 2 give "sort=1&page=2".
		// Returns null on failure.
		String url="http://im.appserver.example/controllers/tasteScenery/mobile/travelReviewDetail.php?sort="
		                           +sort+"&page="+page;
		final String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		TasteSceneryTravelResponse response=null;
		try {
			Response re = client.get(url, null,sessionid);
			 if(Debug){
				 System.out.println(re.asString());
			 }
			response = JsonUtils.toBean( re.asString(), TasteSceneryTravelResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response=null;
		} catch (HttpException e) {
			e.printStackTrace();
			response=null;
		} catch (Exception e) {
			e.printStackTrace();
			response=null;
		}
  		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
	    return response;
	}
	
	/**
	 * 游记评测
	 */
	@Override
	public TasteSceneryTravelResponse travelCommDetail( int sort,int type, int page) {
		// Query order is sort, type, page, matching the parameter order; 1, 0 and 3 give
		// "sort=1&type=0&page=3". Returns null on failure.
		String url="http://im.appserver.example/controllers/tasteScenery/mobile/travelCommDetail.php?sort="+sort
				+"&type="+type+"&page="+page;
		final String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		TasteSceneryTravelResponse response=null;
		try {
			Response re = client.get(url, null,sessionid);
			if(Debug){
				System.out.println(re.asString());
			}
			response = JsonUtils.toBean( re.asString(), TasteSceneryTravelResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response=null;
		} catch (HttpException e) {
			e.printStackTrace();
			response=null;
		} catch (Exception e) {
			e.printStackTrace();
			response=null;
		}
  		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
	
	/**
	 * 游记评测详情
	 */
	@Override
	public TasteReviewOneResponse travelReviewOne(String id, int page) {
		// Encoded id with an int page. Returns null when anything throws.
		String url="http://im.appserver.example/controllers/tasteScenery/mobile/travelReviewOne.php?id="+encode(id)+"&page="+page;
		final String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		TasteReviewOneResponse response=null;
		try {
			Response re = client.get(url, null,sessionid);
			if(Debug){
				System.out.println(re.asString()+"dasdasdasdasda");
			}
			response = JsonUtils.toBean( re.asString(), TasteReviewOneResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response=null;
		} catch (HttpException e) {
			e.printStackTrace();
			response=null;
		} catch (Exception e) {
			e.printStackTrace();
			response=null;
		}  
		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
	
	
	/**
	 * 游记删除
	 */
	@Override
	public BaseResponse removeTasteScenery(String id) {
		// Deletes by encoded id over GET. Returns null on failure; travelRemove calls an endpoint
		// of the same name on a different host.
		String url="http://im.appserver.example/controllers/tasteScenery/removeTasteScenery.php?id="+encode(id);
		final String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		BaseResponse response=null;
		try {
			Response re = client.get(url, null,sessionid);
			if(Debug){
				System.out.println(re.asString());
			}
			response = JsonUtils.toBean( re.asString(), BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response=null;
		} catch (HttpException e) {
			e.printStackTrace();
			response=null;
		} catch (Exception e) {
			e.printStackTrace();
			response=null;
		} 
  		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
	
	
	

	/**
	 * 删除爱心互助的信息
	 */
	@Override
	public BaseResponse removehelpLove(String id) {
		// Deletes by encoded id over GET with the session cookie. Returns null on any exception.
		String url="http://im.appserver.example/controllers/helpLove/removehelpLove.php?id="+encode(id);
		final String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		BaseResponse response=null;
		try {
			Response re = client.get(url, null,sessionid);
			if(Debug){
				System.out.println(re.asString()+"removehelpLove----------");
			}
			response = JsonUtils.toBean( re.asString(), BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response=null;
		} catch (HttpException e) {
			e.printStackTrace();
			response=null;
		} catch (Exception e) {
			e.printStackTrace();
			response=null;
		}  
  		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	
	/**
	 * 梦想删除
	 */
	@Override
	public BaseResponse removemySomniation(String id) {
		// id goes in a POST form rather than the query. Returns null on failure.
		String url="http://im.appserver.example/controllers/somniation/removemySomniation.php";
		final String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id",id));
		BaseResponse response=null;
		try {
			Response re = client.post(url, params,sessionid);
			if(Debug){
				System.out.println(re.asString()+"removehelpLove----------");
			}
			response = JsonUtils.toBean( re.asString(), BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response=null;
		} catch (HttpException e) {
			e.printStackTrace();
			response=null;
		} catch (Exception e) {
			e.printStackTrace();
			response=null;
		}  
  		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
	/**
	 * 梦想赞和踩
	 */
	@Override
	public BaseResponse somniationComm(String id, String type) {
		// The reply is parsed as YunmengSomniationResponse and returned through the BaseResponse
		// return type, which means that class is a BaseResponse subtype. id and type are encoded.
		// Returns null on failure.
		String url="http://im.appserver.example/controllers/somniation/mobile/somniationComm.php?id="+encode(id)+"&type="+encode(type);
		final String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		YunmengSomniationResponse response=null;
		try {
			Response re = client.get(url, null,sessionid);
			if(Debug){
				System.out.println(re.asString()+"somniationComm----------");
			}
			response = JsonUtils.toBean( re.asString(), YunmengSomniationResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response=null;
		} catch (HttpException e) {
			e.printStackTrace();
			response=null;
		} catch (Exception e) {
			e.printStackTrace();
			response=null;
		}  
  		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	
	/**
	 * 梦想评论
	 */
	@Override
	public YunmengSomniationResponse getSomReviewDetail(int page) {
		// Only page is sent; the list comes back as YunmengSomniationResponse. Returns null on any
		// exception.
		String url="http://im.appserver.example/controllers/somniation/mobile/getMyReviewlist.php?page="+page;
		final String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		YunmengSomniationResponse response=null;
		try {
			Response re = client.get(url, null,sessionid);
			if(Debug){
				System.out.println(re.asString()+"getSomReviewDetail------------");
			}
			
			response = JsonUtils.toBean( re.asString(), YunmengSomniationResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response=null;
		} catch (HttpException e) {
			e.printStackTrace();
			response=null;
		} catch (Exception e) {
			e.printStackTrace();
			response=null;
		}  
  		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
	
	/**
	 * 梦想赞和踩的详情
	 */
	@Override
	public YunmengSomniationResponse getSomCommDetail(int type, int page) {
		// type and page as ints, e.g. 1 and 2 give "type=1&page=2"; same response type as
		// getSomReviewDetail.
		String url="http://im.appserver.example/controllers/somniation/mobile/getMyZanCaiList.php?type="+type+"&page="+page;
		final String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		YunmengSomniationResponse response=null;
		try {
			 Response re = client.get(url, null,sessionid);
			if(Debug){
				System.out.println(re.asString()+"getSomCommDetail-------------");
			}
			response = JsonUtils.toBean( re.asString(), YunmengSomniationResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			 response=null;
		} catch (HttpException e) {
			e.printStackTrace();
			 response=null;
		} catch (Exception e) {
			e.printStackTrace();
			 response=null;
		}  
  		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
	
	/**
	 * 爱心互助的评论
	 */
	@Override
	public LoveHelpTeamResponse getMyloveReview(int page) {
		// Only page is sent, and the reply is parsed as LoveHelpTeamResponse, the type helpLove
		// uses. Returns null on failure.
		String url="http://im.appserver.example/controllers/helpLove/mobile/getMyReviewlist.php?page="+page;
		final String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		LoveHelpTeamResponse response=null;
		try {
			Response re = client.get(url, null,sessionid);
			if(Debug){
				System.out.println(re.asString()+"getMyloveReview------------");
			}
			  response = JsonUtils.toBean( re.asString(), LoveHelpTeamResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response=null;
		} catch (HttpException e) {
			e.printStackTrace();
			response=null;
		} catch (Exception e) {
			e.printStackTrace();
			response=null;
		}  
  		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
	
	/**
	 * 爱心互助的赞和踩
	 */
	@Override
	public LoveHelpTeamResponse getMyloveComm(int type,int page) {
		// type and page as ints; same response type as getMyloveReview. Returns null when anything
		// throws.
		String url="http://im.appserver.example/controllers/helpLove/mobile/getMyZanCaiList.php?type="+type+"&page="+page;
		final String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		LoveHelpTeamResponse response=null;
		try {
			Response re = client.get(url, null,sessionid);
			if(Debug){
				System.out.println(re.asString()+"getMyloveComm-------------");
			}
			response = JsonUtils.toBean( re.asString(), LoveHelpTeamResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response=null;
		} catch (HttpException e) {
			e.printStackTrace();
			response=null;
		} catch (Exception e) {
			e.printStackTrace();
			response=null;
		}  
  		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
	
	
	
	/**
	 * 获取热门城市
	 */
	@Override
	public GetCityResponse getHeatCity() {
		GetCityResponse response=null;
		try {
			// No session id is passed, yet the "9001" check below still runs on the parsed reply.
			Response re = client.get("http://www.appserver.example/api/mobile/getAllCity", null);
			if(Debug){
				System.out.println(re.asString()+"getAllCity-------------");
			}
			response = JsonUtils.toBean( re.asString(), GetCityResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response=null;
		} catch (HttpException e) {
			e.printStackTrace();
			response=null;
		} catch (Exception e) {
			e.printStackTrace();
			response=null;
		}  
  		if(response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
	
	
	/**更新修改自己的信息
	 */
	@Override
	public BaseResponse UpdateMemberinfo(String portrait, String nickname,
			String description, String thumb, String label,String gender,String age,
			String shuxiang,String star,String residence,String hometown,String mfriendsId,String memberName
			,String education,String educationtime,String degree,String defect_1,String defect_2,String defect_3
			,String merit,String imZoneBackGroundId) {
		// POSTs twenty-one profile fields. Each key equals its parameter name except
		// educationtime, which is sent as "educationTime". Returns null on any exception.
		String url="http://im.appserver.example/controllers/setting/mobileSetMemberinfo.php";
		final String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("portrait",portrait));
		params.add(new BasicNameValuePair("nickname",nickname));
		params.add(new BasicNameValuePair("description",description));
		params.add(new BasicNameValuePair("thumb",thumb));
		params.add(new BasicNameValuePair("label",label));
		params.add(new BasicNameValuePair("gender",gender));
		params.add(new BasicNameValuePair("age",age));
		params.add(new BasicNameValuePair("shuxiang",shuxiang));
		params.add(new BasicNameValuePair("star",star));
		params.add(new BasicNameValuePair("residence",residence));
		params.add(new BasicNameValuePair("hometown",hometown));
		params.add(new BasicNameValuePair("mfriendsId",mfriendsId));
		params.add(new BasicNameValuePair("memberName",memberName));
		params.add(new BasicNameValuePair("education",education));
		params.add(new BasicNameValuePair("educationTime",educationtime));
		params.add(new BasicNameValuePair("degree",degree));
		params.add(new BasicNameValuePair("defect_1",defect_1));
		params.add(new BasicNameValuePair("defect_2",defect_2));
		params.add(new BasicNameValuePair("defect_3",defect_3));
		params.add(new BasicNameValuePair("merit",merit));
		params.add(new BasicNameValuePair("imZoneBackGroundId",imZoneBackGroundId));
		BaseResponse re=null;
		try {
			Response response = client.post(url, params,sessionid);
			if(Debug){
				System.out.println(response.asString()+"-----------UpdateMemberinfo----------");
			}
			re = JsonUtils.toBean(response.asString(), BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			re=null;
		} catch (HttpException e) {
			e.printStackTrace();
			re=null;
		} catch (Exception e) {
			e.printStackTrace();
			re=null;
		}
		if(re!=null&&re.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return re;
	}
	
	
	/**
	 * 更新安卓的最新版本号
	 */
	@Override
	public VersionResponse getAndroidVersion() {
		// No session id is passed. The body is parsed only when the HTTP status is 200, so any
		// other status returns null without an exception.
		VersionResponse response=null;
   	    String url="http://www.appserver.example/download/getAndroidVersion";
   	    try {
			Response re = client.get(url, null);
			if(Debug){
				System.out.println(re.asString()+"-----------updateVersion----------");
			}
			 if(re.getStatusCode()==200){
			response = JsonUtils.toBean( re.asString(), VersionResponse.class);	
			 }
			 
		} catch (IllegalStateException e) {
			response=null;
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
			response=null;
		} catch (Exception e) {
			response=null;
			e.printStackTrace();
		}
   	    if(response!=null&&response!=null&&response.getCode().equals("9001")){
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
	
	@Override
	public void setVisualize(String url) {
		// Fire-and-forget POST of the url argument under the key "url". The reply is printed only
		// when Debug is on, and nothing is returned.
		String Url = "http://im.service.example/controllers/setting/visualize.php";
		
		ArrayList<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		String cookie=MelvoVikApplication.mPrefs.getString("sessionid", "");
		
		param.add(new BasicNameValuePair("url", url));

		Response res = null;
		try {
			try {
				res = client.post(Url, param,cookie);
				if (Debug) {
					System.out.println(res.asString()+ "-----------setVisualize----------");
				}

			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	
	}
	
	//搜索
	@Override
	public searchSupportResponse  searchSupport(String tnumber) {
		// tnumber is encoded. On an exception the pre-built searchSupportResponse carries the
		// localized error code and message.
		searchSupportResponse  response  = new searchSupportResponse();
		String Url = "http://im.service.example/controllers/search/searchSupport.php?tnumber="+encodeParam(tnumber);
		String cookie=MelvoVikApplication.mPrefs.getString("sessionid", "");
		Response res = null;
		try {
			res = client.get(Url, null,cookie);
			if (Debug) {
				System.out.println("searchSupport" + res.asString());
			}

			response = JsonUtils.toBean(
					res.asString(), searchSupportResponse.class);
            if (response!= null && response.getCode().equals("9001")) {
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
	 * Encoded memberId over GET with the session cookie; the pre-built response doubles as the
	 * error result.
	 */
	@Override
	public BaseResponse followFriend(String memberId) {
//关注好友
		BaseResponse response  = new BaseResponse();
		String url = "http://im.service.example/controllers/trends/followFriend.php?memberId="+encodeParam(memberId);
		String cookie=MelvoVikApplication.mPrefs.getString("sessionid", "");
		Response res = null;
		try {
			res = client.get(url, null,cookie);
			if (Debug) {
				System.out.println("followFriend" + res.asString());
			}

			response = JsonUtils.toBean(
					res.asString(), BaseResponse.class);
            if (response!= null && response.getCode().equals("9001")) {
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
	
	

	// 全部旅行

		@Override
		public TasteSceneryTravelResponse getTravelAll(int page) {
			// Only page is sent. The inner catches print IllegalStateException and HttpException
			// and the outer one prints anything else; all three leave the result null.
			TasteSceneryTravelResponse response = null;
			
			String url = "http://im.service.example/controllers/tasteScenery/mobile/travel.php?page=" + page;

			String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");

			Response res;
			try {
				try {
					res = client.get(url, null, cookie);
					if (Debug) {
						System.out.println(res.asString()
								+ "-----------getTravelAll----------");
					}
					response = JsonUtils.toBean(
							res.asString(), TasteSceneryTravelResponse.class);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (HttpException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (response!= null && response.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
			return response;

		}

		//筛选旅行

		@Override
		public TasteSceneryTravelResponse getTravelSift(int area, int sort, int type,
				int page) {
			// Same endpoint as getTravelAll with area, type and sort added, all ints. Page 1, area
			// 3, type 0 and sort 2 give "page=1&area=3&type=0&sort=2".
			String url = "http://im.service.example/controllers/tasteScenery/mobile/travel.php?"
					+ "page=" + page + "&area=" + area + "&type=" + type + "&sort=" + sort;
			String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
			TasteSceneryTravelResponse response = null;

			Response res;
			try {
				try {
					res = client.get(url, null, cookie);
					if (Debug) {
						System.out.println(res.asString()
								+ "-----------getTravelSift----------");
					}
					response = JsonUtils.toBean(
							res.asString(), TasteSceneryTravelResponse.class);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (HttpException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (response!= null && response.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
			return response;

		}

		//旅行发表	
		@Override
		public BaseResponse travelpostPublish(String period,
				String sort,String title,String tourismStrategy, 
				String coverPicture, String template,String flowPicture,String pictureList) {
			
			// POSTs eight values, each under its own parameter name, with the session cookie.
			// Returns null on failure.
			String url = "http://im.service.example/controllers/tasteScenery/tasteScenerynew.php";
			String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
			ArrayList<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		
			param.add(new BasicNameValuePair("period", period));
			param.add(new BasicNameValuePair("title", title));
			param.add(new BasicNameValuePair("sort", sort));
			param.add(new BasicNameValuePair("tourismStrategy", tourismStrategy));
			param.add(new BasicNameValuePair("coverPicture", coverPicture));
			param.add(new BasicNameValuePair("template", template));
			param.add(new BasicNameValuePair("flowPicture", flowPicture));
			param.add(new BasicNameValuePair("pictureList", pictureList));

			BaseResponse response = null;

			Response res;
			try {
				try {
					res = client.post(url, param, cookie);
					if (Debug) {
						System.out.println(res.asString());
					}

					response = JsonUtils.toBean(
							res.asString(), BaseResponse.class);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (HttpException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (response!= null && response.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
			return response;
		}
		//搜索旅行
		@Override
		public TasteSceneryTravelResponse getTravelSearch(String city) {
		// Same endpoint as getTravelAll, filtered only by city passed through encodeParam.
		String url = "http://im.service.example/controllers/tasteScenery/mobile/travel.php?" + "city=" + encodeParam(city);

			String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
			TasteSceneryTravelResponse response = null;

			Response res;
			try {
				try {
					res = client.get(url, null, cookie);
					if (Debug) {
						System.out.println(res.asString()
								+ "-----------getTravelSearch----------");
					}
					response = JsonUtils.toBean(
							res.asString(), TasteSceneryTravelResponse.class);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (HttpException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (response!= null && response.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
			return response;

		}
		
		//点赞
		@Override
		public BaseResponse travelImageZan(String id) {
			// Encoded id over GET; returns null on any exception.
			String url = "http://im.service.example/controllers/tasteScenery/mobile/travelImageZan.php?"
					+ "id=" + encodeParam(id);
			String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
			BaseResponse response = null;

			Response res;
			try {
				try {
					res = client.get(url, null, cookie);
					if (Debug) {
						System.out.println(res.asString()
								+ "travelImageZan + 333333333333333333");
					}
					response = JsonUtils.toBean(
							res.asString(), BaseResponse.class);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (HttpException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (response!= null && response.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
			return response;

		}

		//添加点评
		@Override
		public BaseResponse travelImageReview(String id, String content) {
			// id and content both pass through encodeParam, so a null content is sent as "null".
			// Returns null on failure.
			String url = "http://im.service.example/controllers/tasteScenery/mobile/travelImageReview.php?"
					+ "id=" + encodeParam(id)
					+ "&content=" + encodeParam(content);
			String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");

			BaseResponse response = null;

			Response res;
			try {
				try {
					res = client.get(url, null, cookie);
					if (Debug) {
						System.out.println(res.asString()
								+ "travelImageReview + 99999999999999999999");
					}

					response = JsonUtils.toBean(
							res.asString(), BaseResponse.class);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (HttpException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (response!= null && response.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
			return response;

		}
		
		@Override
		public TasteReviewOneResponse travelImageReviewOne(String id,int page) {
			// 1、查看点评详情    2、查看更多
			String url = "http://im.service.example/controllers/tasteScenery/mobile/travelImageReviewOne.php?"
					+ "id=" + encodeParam(id) + "&page="+page;
			// Encoded id with an int page; returns null when anything throws.
			String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");

			TasteReviewOneResponse response = null;
			Response res;
			try {
				try {
					res = client.get(url, null, cookie);
					if (Debug) {
						System.out.println(res.asString()
								+ "travelImageReviewOne");
					}

					response = JsonUtils.toBean(
							res.asString(), TasteReviewOneResponse.class);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (HttpException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (response!= null && response.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
			return response;
		}

		//删除我的旅行
		@Override
		public BaseResponse travelRemove(String id) {
			// Same endpoint name as removeTasteScenery, built with encodeParam rather than encode;
			// both helpers give the same query text.
			String url = "http://im.service.example/controllers/tasteScenery/removeTasteScenery.php?"
					+ "id=" + encodeParam(id);
			String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");

			BaseResponse response = null;
			Response res;
			try {
				try {
					res = client.get(url, null, cookie);
					if (Debug) {
						Log.i("travelRemove", res.asString());
					}

					response = JsonUtils.toBean(
							res.asString(), BaseResponse.class);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (HttpException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (response!= null && response.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
			return response;

		}


	//分类商家列表
	@Override
	public MerchantTypeResponse showCategoryMerchant(String id, String sort,
			String perCapita, String area, int page,String city) {
		// Five text values are encoded and page is an int; no session id is passed. Returns null
		// on any exception.
		String url = "http://www.service.example/api/mobile/showCategoryMerchant" + "?id=" + encodeParam(id) + "&sort="
				+ encodeParam(sort) + "&perCapita=" + encodeParam(perCapita) + "&area=" + encodeParam(area) + "&page="
				+ page +"&city="+encodeParam(city);
		Response res;

		MerchantTypeResponse response = null;
		try {
			try {
				res = client.get(url, null);
				if (Debug) {
					Log.i("getMerchantList", res.asString());
				}
				response = JsonUtils.toBean(
						res.asString(), MerchantTypeResponse.class);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (response!= null && response.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/***
	 * 获取优惠券列表
	 */
	@Override
	public MyCouponResponse getCoupon(int sort,int page) {
		// sort and page are ints after a path ending in "/"; sort 0 and page 1 give
		// "?sort=0&page=1". Returns null on failure.
		String url= "http://www.service.example/coupon/getClientCoupon/"+"?sort="+sort+"&page="+page;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		Response res;
		
		MyCouponResponse response = null;
		try {
			try {
				
					res = client.get(url, null,cookie);
					if (Debug) {
						Log.i("getCoupon", res.asString());
					}
					response = JsonUtils.toBean(
							res.asString(), MyCouponResponse.class);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (response!= null && response.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return response;
		
	}
	
	/***
	 * 商家信息
	 */
	
	@Override
	public MerchantInfoResponse getMerchantInfo(String id) {
		// Encoded id after "/?id="; returns null when anything throws.
		String url= "http://www.service.example/api/mobile/showOneMerchant"+"/?id="+encodeParam(id);
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		MerchantInfoResponse response = null;
		Response res;
		
		try {
			try {
				
				res = client.get(url, null,cookie);
					if (Debug) {
						Log.i("getMerchantInfo", res.asString());
					}
					response = JsonUtils.toBean(
							res.asString(), MerchantInfoResponse.class);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (response!= null && response.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return response;
		
	}
	
	/*****
	 * 兑换优惠券
	 */
	@Override
	public BaseResponse getCouponCode(String telephone,
			String verification) {
		
		// POSTs telephone and verification with the session cookie. Returns null on failure.
		String url= "http://www.service.example/?c=coupon&a=nmt";
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		ArrayList<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		param.add(new BasicNameValuePair("telephone", telephone));
		param.add(new BasicNameValuePair("verification", verification));
		BaseResponse response = null;
		Response res;
		
		try {
			try {
				
				res = client.post(url, param, cookie);
					if (Debug) {
						System.out.println(res.asString());
					}

					response = JsonUtils.toBean(
							res.asString(), BaseResponse.class);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (response!= null && response.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return response;
	
	}
	/**
	 * No session id is passed; encoded id plus an int page. Returns null on failure.
	 */
	@Override
	public MerchantCommitResponse getMerchantCommit(String id,int page) {
		String url= "http://www.service.example/api/mobile/showReviewOfMerchant"+"?id="+encodeParam(id)+"&page="+page;
		Response res;
		MerchantCommitResponse response = null;
		try {
			try {
					res = client.get(url, null);
					if (Debug) {
						Log.i("getMerchantCommit", res.asString());
					}
					response = JsonUtils.toBean(
							res.asString(), MerchantCommitResponse.class);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (response!= null && response.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * No session id is passed; encoded id only. Returns null on failure.
	 */
	@Override
	public MerchantAlbumResponse getMerchantAibum(String id) {
		String url= "http://www.service.example/api/mobile/showAlbumOfMerchant"+"?id="+encodeParam(id);
		Response res;
		MerchantAlbumResponse response = null;
		try {
			try {
					res = client.get(url, null);
					if (Debug) {
						Log.i("getMerchantAibum", res.asString());
					}
					response = JsonUtils.toBean(
							res.asString(), MerchantAlbumResponse.class);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (response!= null && response.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
	@Override
	public BaseResponse guanzhu(String id) {
		// Encoded id over GET with the session cookie; returns null on any exception.
		String url= "http://www.service.example/api/mobile/setFansOfMerchant"+"?id="+encodeParam(id);
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		Response res;
		BaseResponse response = null;
		try {
			try {
					res = client.get(url, null,cookie);
					if (Debug) {
						Log.i("getMerchantAibum", res.asString());
					}
					response = JsonUtils.toBean(
							res.asString(), BaseResponse.class);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (response!= null && response.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
	@Override
	public MerchantFansResponse getMerchantFans(String id,int page) {
		// Encoded id plus an int page; returns null on failure.
		String url= "http://www.service.example/api/mobile/showFansOfMerchant"+"?id="+encodeParam(id)+"&page="+page;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		Response res;
		MerchantFansResponse response = null;
		try {
			try {
					res = client.get(url, null,cookie);
					if (Debug) {
						Log.i("getMerchantFans", res.asString());
					}
					response = JsonUtils.toBean(
							res.asString(), MerchantFansResponse.class);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (response!= null && response.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	@Override
	public BaseResponse forgetPSW(String email, String verification,String cookie) {
		// Uses the cookie passed in by the caller instead of the stored session id; email and
		// verification are encoded.
		String url= "http://www.service.example/member/forgetPasswordForApp"+"?email="+encodeParam(email)+"&verification="+encodeParam(verification);
		Response res;
		BaseResponse response = null;
		try {
			try {
					res = client.get(url, null,cookie);
					if (Debug) {
						Log.i("forgetPSW", res.asString());
					}
					response = JsonUtils.toBean(
							res.asString(), BaseResponse.class);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (response!= null && response.getCode().equals("9001")) {
			MelvoVikApplication.getInstance().login();
		}
		return response;
	}
	
	@Override
	public DynamicResponse getDynamic(String id,int page) {
		// Encoded id plus page. The pre-built DynamicResponse is the error result, filled with the
		// localized code and message.
		DynamicResponse response = new  DynamicResponse();
		String url = "http://im.service.example/controllers/personal/mobile/getPersonalTrend.php" + "?id="+encodeParam(id)+"&page="+page;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		Response res;
		try {
			res = client.get(url, null,cookie);
			if (Debug) {
				Log.i("getDynamic", res.asString());
			}

			response = JsonUtils.toBean(
					res.asString(), DynamicResponse.class);
            if (response!= null && response.getCode().equals("9001")) {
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
	 * 好友动态列表
	 * 
	 * @param page
	 *            页码
	 * @return
	 */
	@Override
	public DynamicResponse getFriendsDynamic(int page){
		// Only page is sent. Shares DynamicResponse with getDynamic and getAllNewTrends and, on an
		// exception, returns the pre-built object with the localized code and message.
		DynamicResponse response = new DynamicResponse();
		String path = "http://im.dining-service.example/controllers/personal/mobile/getFriendsTrend.php?page=" + page;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getFriendsDynamic", s.asString());
			response = JsonUtils.toBean(s.asString(), DynamicResponse.class);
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
		// memberId is appended raw; the pre-built response is the error result.
		BaseResponse response = new BaseResponse();
		String path = "http://im.dining-service.example/controllers/trends/removeFollows.php?memberId=" + memberId;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("cancleGuanzhu", s.asString());
			response = JsonUtils.toBean(s.asString(), BaseResponse.class);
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
		// Same request pattern and error handling as cancleGuanzhu, against a different endpoint.
		BaseResponse response = new BaseResponse();
		String path = "http://im.dining-service.example/controllers/trends/removeFans.php?memberId=" + memberId;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("cancleGuanzhu", s.asString());
			response = JsonUtils.toBean(s.asString(), BaseResponse.class);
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
		// id is appended raw; returns null on any exception.
		String path = "http://im.dining-service.example/controllers/personal/mobile/getShopByFriend.php?id=" + id;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		FootPrintResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getFootPrint", s.asString());
			response = JsonUtils.toBean(s.asString(), FootPrintResponse.class);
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
		// lat and lng raw, page and len as ints; page 1 and len 20 end the query with
		// "&page=1&len=20". Returns null on failure.
		String path = "http://im.dining-service.example/controllers/search/searchLocationShops.php?lat=" + lat
				+ "&lng=" + lng + "&page=" + page + "&len=" + len;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		SearchMerchantListResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("searchLocatioShops", s.asString());
			// This print runs even when Debug is false.
			System.out.println(s.asString() + "searchLocatioShops;;;;;;;;;;;;;");
			response = JsonUtils.toBean(s.asString(), SearchMerchantListResponse.class);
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
		// Only page and len are sent; returns null on failure.
		String path = "http://im.dining-service.example/controllers/search/searchShopByFriend.php?page=" + page
				+ "&len=" + len;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		SearchMerchantListResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("searchShopByFriend", s.asString());
			response = JsonUtils.toBean(s.asString(), SearchMerchantListResponse.class);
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
		// id raw plus page and len; parsed as MerchantCommitResponse, like getMerchantCommit.
		// Returns null on any exception.
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		String path = "http://www.dining-service.example/api/mobile/getFriendReview?id=" + id + "&page=" + page
				+ "&len=" + len;
		MerchantCommitResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getFriendReview", s.asString());
			response = JsonUtils.toBean(s.asString(), MerchantCommitResponse.class);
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
		// No query values; the path ends in "?" with nothing after it. Returns null on failure.
		String path = "http://www.dining-service.example/api/mobile/showCategoryName?";
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		DishSortResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getCategoryName", s.asString());
			response = JsonUtils.toBean(s.asString(), DishSortResponse.class);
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
		// All six values are appended raw, so text such as area or city must already be URL-safe.
		// Returns null on failure.
		String path = "http://www.dining-service.example/api/mobile/getAllMerchant?id="+id+"&sort="+sort+"&perCapita="+perCapita+"&area="+area+"&page="+page+"&city="+city;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		MerchantTypeResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getAllMerchant", s.asString());
			response = JsonUtils.toBean(s.asString(), MerchantTypeResponse.class);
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
		// No parameters beyond the session cookie; returns null on failure.
		String path = "http://www.dining-service.example/api/mobile/getInterestedFriend";
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		InterestFriendResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getInterFri", s.asString());
			response = JsonUtils.toBean(s.asString(), InterestFriendResponse.class);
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
		// Only city is encoded; key, sort, perCapita and area go raw. Returns null when the
		// request or parsing fails.
		String path = "http://www.dining-service.example/api/mobile/searchMerchant?key="+key+"&page="+page+"&sort="+sort+"&perCapita="+perCapita+"&area="+area+"&city="+encodeParam(city);
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		MerchantTypeResponse response = null;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("searchMerchant", s.asString());
			response = JsonUtils.toBean(s.asString(), MerchantTypeResponse.class);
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
		// city is appended raw; returns null on any exception.
		String path = "http://www.dining-service.example/api/mobile/getCityArea?city="+city;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		AreaResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getArea", s.asString());
			response = JsonUtils.toBean(s.asString(), AreaResponse.class);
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
		// Only page is sent; returns null on failure.
		String path = "http://www.dining-service.example/api/mobile/showMyFavorMerchant?page="+page;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		MerchantTypeResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getFavorMerchant", s.asString());
			response = JsonUtils.toBean(s.asString(), MerchantTypeResponse.class);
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
		// POSTs content, email and phone; the list is presized for exactly those three pairs.
		// Returns null on failure.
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
			response = JsonUtils.toBean(s.asString(), BaseResponse.class);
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
		
		// POSTs eight fields, with merchantId sent as "id". The form is built inside the try, so
		// every step shares the null-on-failure result.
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
			response = JsonUtils.toBean(s.asString(), MyReviewResponse.class);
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
		// The query starts with "?&keyword=", leaving an empty first pair; key is appended raw.
		// Returns null on failure.
		String path = "http://www.dining-service.example/api/mobile/searchCities?"+"&keyword="+key;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		ToCityIdResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getArea", s.asString());
			// This print runs regardless of Debug.
			System.out.println(s.asString()+"sdas");
			response = JsonUtils.toBean(s.asString(), ToCityIdResponse.class);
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
		// keyword is encoded, type raw and page an int. The pre-built PostBarResponse carries the
		// localized error code and message on an exception.
		PostBarResponse response = new PostBarResponse();
		String path = "http://im.dining-service.example/controllers/imzone/mobile/getZoneList.php?page=" + page+"&type="+type+"&keyword="+encodeParam(keyword);
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getZoneList", s.asString());
			response = JsonUtils.toBean(s.asString(), PostBarResponse.class);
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
		// zoneId, type and keyword are appended raw, unlike getZoneList, which encodes keyword.
		// Returns null on failure.
		String path = "http://im.dining-service.example/controllers/imzone/mobile/getArticleList.php?zoneId=" + zoneId
				+ "&type=" + type + "&page=" + page + "&keyword=" + keyword;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		ArticleListResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getArticleList", s.asString());
			response = JsonUtils.toBean(s.asString(), ArticleListResponse.class);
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
		// type raw and page as an int; returns null on any exception.
		String path = "http://im.dining-service.example/controllers/imzone/mobile/getMyArticleList.php?type=" + type
				+ "&page=" + page;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		ArticleListResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getMyArticleList", s.asString());
			response = JsonUtils.toBean(s.asString(), ArticleListResponse.class);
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
		// POSTs zoneId, title, content and img. The list is presized for ten entries but holds
		// four. Returns null on failure.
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
			response = JsonUtils.toBean(s.asString(), BaseResponse.class);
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
		// articleId raw with an int page; returns null on failure.
		String path = "http://im.dining-service.example/controllers/imzone/mobile/getArticleDetail.php?articleId="
				+ articleId + "&page=" + page;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		ArticleDetailResponse response;
		try {
			Response s = client.get(path, null, cookie);
			if (Debug)
				Log.i("getArticleDetail", s.asString());
			response = JsonUtils.toBean(s.asString(), ArticleDetailResponse.class);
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

	/** 发表评论 */
	@Override
	public BaseResponse publishCommentJ(String zoneArticleId, String content,
			String images, String parentId)
	{
		// Starts from a new object, but every catch replaces it with null, so failure returns
		// null. zoneArticleId, content, images and parentId go in the POST form.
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
		// articleId is appended raw; returns null on failure despite the pre-built start.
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
		// Same style as deleteArticleJ, keyed by commentId.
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
		// articleId raw; returns null on failure.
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
		// POSTs name, content and img; returns null on any exception.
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
		// Only page is sent; returns null on failure.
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
		// Only HttpException is caught, so an unchecked exception from parsing reaches the caller
		// instead of becoming null.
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

	/**
	 * Same narrow catch as joinZoneJ; page and type go raw.
	 */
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
		// zoneId raw; returns null on failure.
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
		// POSTs zoneId, img, zoneName and description; returns null on any exception.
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
		// commentId is appended raw over GET; returns null on failure.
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

	/**
	 * type is appended raw; returns null on failure.
	 */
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

	/**
	 * POSTs nine fields, each under its own parameter name; returns null on any exception.
	 */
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

	/**
	 * Passes null as the cookie explicitly. On HttpException the result is left as it was, which
	 * is still null at that point.
	 */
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
		// No parameters beyond the session cookie. On HttpException the result stays null, and the
		// other catches set it to null.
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

	/**
	 * No parameters; the pre-built response is the error result.
	 */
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
	/**
	 * Fire-and-forget: "from=2" is fixed and time is appended raw. The reply is not parsed and
	 * nothing is returned.
	 */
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
		// number and type raw; the pre-built response is the error result.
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

	/**
	 * number raw; returns null on failure.
	 */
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
		// girl is appended raw; returns null on any exception.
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
		// number raw; returns null on failure.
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
		// hernumber raw; the reply is parsed as PursueResponse, and null comes back on failure.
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
		// The query puts number before gift, the reverse of the parameter order. Returns null on
		// failure.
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

	/**
	 * 爱情助力 获取挑战者
	 * 
	 * @param girl
	 *            女孩id
	 * @param page
	 *            分页的页码
	 * @param len
	 *            每页的行数
	 * @return
	 */
	@Override
	public LoveChallengerResponse loveGetChallenger(String girl, int page,
			int len) {
		// girl raw with page and len, e.g. page 1 and len 10 add "&page=1&len=10". Only
		// HttpException is caught, as in joinZoneJ.
		LoveChallengerResponse response = null;
		String mainUrl = "http://im.app-server.example/controllers/helpLove/getChallenger.php?girl="
				+ girl + "&page=" + page + "&len=" + len;

		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");

		try {
			Response s = client.get(mainUrl, null, sessionid);

			if (Debug) {
				Log.i("loveGetChallenger", s.asString());
			}

			response = JsonUtils.toBean(
					s.asString(), LoveChallengerResponse.class);

		} catch (HttpException e) {
			e.printStackTrace();
		}
		if (response != null) {
			if (response.getCode().equals("9001"))
				MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * Same query shape as loveGetChallenger but catches every exception and returns null.
	 */
	@Override
	public LoveHelpGetPursueAllResponse getPursueAll(String girl, int page, int len) {
		String mainUrl = "http://im.app-server.example/controllers/helpLove/getPursueAll.php?girl="
				+ girl + "&page=" + page + "&len=" + len;

		LoveHelpGetPursueAllResponse response = null;

		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");

		try {
			Response s = client.get(mainUrl, null, sessionid);

			if (Debug) {
				Log.i("getPursueAll", s.asString());
			}

			response = JsonUtils.toBean(
					s.asString(), LoveHelpGetPursueAllResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null) {
			if (response.getCode().equals("9001"))
				MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 爱情助力 加挑战者
	 * 
	 * @param girl
	 * @param fighter
	 *            待加入的挑战者
	 * @return
	 */
	@Override
	public BaseResponse setChallenger(String girl, String fighter) {
		// girl and fighter raw; only HttpException is caught.
		BaseResponse response = null;
		String mainUrl = "http://im.app-server.example/controllers/helpLove/setChallenger.php?girl="
				+ girl + "&fighter=" + fighter;

		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");

		try {
			Response s = client.get(mainUrl, null, sessionid);

			if (Debug) {
				Log.i("setChallenger", s.asString());
			}

			response = JsonUtils.toBean(
					s.asString(), BaseResponse.class);

		} catch (HttpException e) {
			e.printStackTrace();
		}
		if (response != null) {
			if (response.getCode().equals("9001"))
				MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 爱情助力 追求选择至字段
	 * 
	 * @param number
	 * @return
	 */
	@Override
	public BaseResponse pursueChoose(String number) {
		// number raw; returns null on failure.
		String mainUrl = "http://im.app-server.example/controllers/helpLove/pursueChoose.php?number="
				+ number;
		BaseResponse response = null;
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");
		try
		{
			Response s = client.get(mainUrl, null, sessionid);

			if(Debug)
			{
				Log.i("pursueChoose", s.asString());
			}

			response = JsonUtils.toBean(s.asString(),BaseResponse.class);


		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null) {
			if (response.getCode().equals("9001"))
				MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 爱情助力 投票
	 * 
	 * @param challenger1
	 *            挑战者1
	 * @param challenger2
	 *            挑战者2
	 * @param girl
	 *            女孩
	 * @param id
	 *            赞成的挑战者id
	 * @return
	 */
	@Override
	public BaseResponse loveVoteChallenger(String challenger1,
			String challenger2, String girl, String id) {
		// Four values raw in the order challenger1, challenger2, girl, id. Returns null on
		// failure.
		String mainUrl = "http://im.app-server.example/controllers/helpLove/voteChallenger.php?challenger1="
				+ challenger1
				+ "&challenger2="
				+ challenger2
				+ "&girl="
				+ girl
				+ "&id=" + id;
		BaseResponse response = null;
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");
		try
		{
			Response s = client.get(mainUrl, null, sessionid);

			if(Debug)
			{
				Log.i("loveVoteChallenger", s.asString());
			}

			response = JsonUtils.toBean(s.asString(),BaseResponse.class);


		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null) {
			if (response.getCode().equals("9001"))
				MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 爱情助力 纠正性别
	 * 
	 * @param sex
	 *            性别
	 * @return
	 */
	@Override
	public BaseResponse loveEditSex(String sex) {
		// sex is appended raw; returns null on any exception.
		String mainUrl = "http://im.app-server.example/controllers/setting/updateGender.php?sex="
				+ sex;
		BaseResponse response = null;
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");
		try
		{
			Response s = client.get(mainUrl, null, sessionid);

			if(Debug)
			{
				Log.i("loveEditSex", s.asString());
			}

			response = JsonUtils.toBean(s.asString(),BaseResponse.class);


		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null) {
			if (response.getCode().equals("9001"))
				MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 引导页提交个人信息
	 * 
	 * @return
	 */

	@Override
	public BaseResponse imguidePersonal() {
		// No parameters beyond the session cookie; returns null on failure.
		String mainUrl = "http://im.app-server.example/controllers/imguide/imguidePersonal.php";
		BaseResponse response = null;
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");
		try
		{
			Response s = client.get(mainUrl, null, sessionid);

			if(Debug)
			{
				Log.i("imguidePersonal", s.asString());
			}

			response = JsonUtils.toBean(s.asString(),BaseResponse.class);


		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null) {
			if (response.getCode().equals("9001"))
				MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 手机号码注册
	 * 
	 * @param phone
	 *            登录手机号
	 * @param password
	 *            密码
	 * @param confirmpassword
	 *            确认密码
	 * @param verifycode
	 *            验证码
	 * @return
	 */

	@Override
	public BaseResponse registerMobile(String phone, String password,
			String confirmpassword, String verifycode) {
		// POSTs phone, password, confirmpassword and verifycode with the stored session id.
		// Returns null on failure.
		String mainUrl = "http://www.app-server.example/member/registerMobile?";

		BaseResponse response = null;
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");

		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("confirmpassword", confirmpassword));
		params.add(new BasicNameValuePair("verifycode", verifycode));

		try {

			Response s = client.post(mainUrl, params, sessionid);

			if (Debug) {
				Log.i("registerMobile", s.asString());
			}

			response = JsonUtils.toBean(
					s.asString(), BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null) {
			if (response.getCode().equals("9001"))
				MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 获取验证码
	 * 
	 * @param telephone
	 *            手机号码
	 * @return
	 */
	@Override
	public BaseResponse getVerifyCode(String telephone) {

		// telephone is appended raw; returns null on any exception.
		String mainUrl = "http://im.app-server.example/controllers/setting/getVerifyCode.php?telephone="
				+ telephone;
		BaseResponse response = null;
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");
		try {
			Response s = client.get(mainUrl, null, sessionid);

			if (Debug) {
				Log.i("getVerifyCode", s.asString());
			}

			response = JsonUtils.toBean(
					s.asString(), BaseResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null) {
			if (response.getCode().equals("9001"))
				MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 获取爱情助力的 获取所有的挑战者
	 * 
	 * @param page
	 * @param len
	 * @return
	 */
	@Override
	public LoveAllChallengerResponse getAllChallenger(int page, int len) {
		// page and len as ints; returns null on failure.
		String mainUrl = "http://im.app-server.example/controllers/helpLove/getAllChallenger.php?page="
				+ page + "&len=" + len;
		LoveAllChallengerResponse response = null;
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");
		try {
			Response s = client.get(mainUrl, null, sessionid);

			if (Debug) {
				Log.i("getAllChallenger", s.asString());
			}

			response = JsonUtils
					.toBean(s.asString(),
							LoveAllChallengerResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null) {
			if (response.getCode().equals("9001"))
				MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 获取积分商城
	 * 
	 * @return
	 */

	@Override
	public PersonalStoreResponse getMemberScore() {
		// No parameters; returns null on failure.
		String mainUrl = "http://im.app-server.example/controllers/personal/mobile/getMemberScore.php";
		PersonalStoreResponse response = null;
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");
		try {
			Response s = client.get(mainUrl, null, sessionid);

			if (Debug) {
				Log.i("getMemberScore", s.asString());
			}

			response = JsonUtils.toBean(
					s.asString(), PersonalStoreResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null) {
			if (response.getCode().equals("9001"))
				MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 手机号码修改密码
	 * 
	 * @param phone
	 * @param password
	 *            新密码
	 * @param confirmpassword
	 *            确认密码
	 * @param verifycode
	 *            验证码
	 * @return
	 */
	@Override
	public BaseResponse updatePassword(String phone, String password,
			String confirmpassword, String verifycode) {
		// Same four form fields as registerMobile, against a different endpoint. Returns null on
		// failure.
		BaseResponse response = null;
		String mainUrl = "http://www.app-server.example/member/updatePasswordMobile";
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");

		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("confirmpassword", confirmpassword));
		params.add(new BasicNameValuePair("verifycode", verifycode));

		try {
			Response s = client.post(mainUrl, params, sessionid);

			if (Debug) {
				Log.i("updatePassword", s.asString());
			}

			response = JsonUtils.toBean(
					s.asString(), BaseResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null) {
			if (response.getCode().equals("9001"))
				MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 获取积分
	 * 
	 * @return
	 */
	@Override
	public IntegralResponse getMyPoint() {
		// No parameters; returns null on any exception.
		String mainUrl = "http://im.app-server.example/controllers/personal/mobile/getMyPoint.php?";
		IntegralResponse response = null;
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");
		try {
			Response s = client.get(mainUrl, null, sessionid);

			if (Debug) {
				Log.i("getMyPoint", s.asString());
			}

			response = JsonUtils.toBean(
					s.asString(), IntegralResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null) {
			if (response.getCode().equals("9001"))
				MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 无限级评论 获取子回复列表
	 * 
	 * @param parentId
	 *            父评论的id
	 * @param page
	 *            分页的页码
	 * @param len
	 *            每页的行数
	 * @return 回复列表
	 */
	@Override
	public PostBarSubReplayResponse postBarGetSubReply(String parentId,
			int page, int len) {
		// "face=1" is always appended after parentId, page and len; parentId 9, page 1 and len 10
		// give "parentId=9&page=1&len=10&face=1".
		PostBarSubReplayResponse response = null;
		String mainUrl = "http://im.app-server.example/controllers/imzone/getSubReply.php?parentId="
				+ parentId + "&page=" + page + "&len=" + len + "&face=1";

		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");

		try {
			Response s = client.get(mainUrl, null, sessionid);

			if (Debug) {
				Log.i("getMyPoint", s.asString());
			}

			response = JsonUtils.toBean(
					s.asString(), PostBarSubReplayResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null) {
			if (response.getCode().equals("9001"))
				MelvoVikApplication.getInstance().login();
		}
		return response;

	}

	/**
	 * 关注的备注
	 * 
	 * @param number
	 *            关注的号码
	 * @param remark
	 *            关注的备注
	 * @return
	 */

	@Override
	public BaseResponse setFollowRemark(String number, String remark) {
		// remark is encoded and number raw; returns null on failure.
		BaseResponse response = null;
		String mainUrl = "http://im.app-server.example/controllers/personal/setFollowRemark.php?number="
				+ number + "&remark=" + encodeParam(remark);
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");

		try {

			Response s = client.get(mainUrl, null, sessionid);

			if (Debug) {
				Log.i("setFollowRemark", s.asString());
			}

			response = JsonUtils.toBean(s.asString(),
					BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null) {
			if (response.getCode().equals("9001"))
				MelvoVikApplication.getInstance().login();
		}
		return response;

	}

	/**
	 * 增加评论的动态
	 * @param content 动态的内容
	 * @param image 图片的路径
	 * @param parent 父评论ID
	 * @param dataId 发布的id
	 * @param place 发布的地点
	 * @param device 发布的设备
	 * @return
	 */
	@Override
	public BaseResponse setMemberDailyTrend(String content, String image,
			String parent, String dataId, String place, String device) {
		// POSTs six fields; the pre-built response is the error result.
		BaseResponse response = new BaseResponse();
		String mainUrl = "http://im.app-server.example/controllers/personal/setMemberDailyTrend.php";
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");

		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("image", image));
		params.add(new BasicNameValuePair("parent", parent));
		params.add(new BasicNameValuePair("dataId", dataId));
		params.add(new BasicNameValuePair("place", place));
		params.add(new BasicNameValuePair("device", device));

		try {
			Response s = client.post(mainUrl, params, sessionid);

			if (Debug) {
				Log.i("setMemberDailyTrend", s.asString());
			}

			response = JsonUtils.toBean(s.asString(),
					BaseResponse.class);

			if (response != null) {
				if (response.getCode().equals("9001"))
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
	 * 获得用户指定号码的背景
	 * 
	 * @param number
	 *            需要获取，设置背景图片的号码
	 * @return
	 */

	@Override
	public ChatBackResponse getChatBack(String number) {
		// number raw. getChatBack and setChatBack call one endpoint; the setter adds an "image"
		// value.
		String mainUrl = "http://im.app-server.example/controllers/setting/chatBackground.php?number="
				+ number;
		ChatBackResponse response = null;
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");
		try {
			Response s = client.get(mainUrl, null, sessionid);

			if (Debug) {
				Log.i("chatBack", s.asString());
			}

			response = JsonUtils.toBean(
					s.asString(), ChatBackResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null) {
			if (response.getCode().equals("9001"))
				MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 修改指定号码的背景图片
	 * 
	 * @param number
	 *            要修改的号码
	 * @param pic
	 *            要修改背景的图片路径
	 * @return
	 */
	@Override
	public BaseResponse setChatBack(String number, String pic) {
		// pic is sent raw as "image"; returns null on failure.
		String mainUrl = "http://im.app-server.example/controllers/setting/chatBackground.php?number="
				+ number + "&image=" + pic;
		BaseResponse response = null;
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");
		try {
			Response s = client.get(mainUrl, null, sessionid);

			if (Debug) {
				Log.i("chatBack", s.asString());
			}

			response = JsonUtils.toBean(
					s.asString(), BaseResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null) {
			if (response.getCode().equals("9001"))
				MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 获取系统提供的聊天背景
	 * 
	 * @return
	 */
	@Override
	public GetChatBackResponse getSystemChatBack() {
		// No parameters; returns null on failure.
		String mainUrl = "http://im.app-server.example/controllers/setting/getSystemChatbg.php";
		GetChatBackResponse response = null;
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");
		try {
			Response s = client.get(mainUrl, null, sessionid);

			if (Debug) {
				Log.i("getSystemChatBack", s.asString());
			}

			response = JsonUtils.toBean(
					s.asString(), GetChatBackResponse.class);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null) {
			if (response.getCode().equals("9001"))
				MelvoVikApplication.getInstance().login();
		}
		return response;
	}

	/**
	 * 设置文字颜色
	 * 
	 * @param bubbleColor
	 *            颜色
	 * @return
	 */

	@Override
	public BaseResponse setFont(String bubbleColor) {
		// POSTs bubbleColor as the only form field; returns null on failure.
		BaseResponse response = null;
		String mainUrl = "http://im.app-server.example/controllers/setting/setFont.php?";
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");

		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("bubbleColor", bubbleColor));

		try {
			Response s = client.post(mainUrl, params, sessionid);

			if (Debug) {
				Log.i("setFont", s.asString());
			}

			response = JsonUtils.toBean(
					s.asString(), BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null) {
			if (response.getCode().equals("9001"))
				MelvoVikApplication.getInstance().login();
		}

		return response;
	}

	/**
	 * 获取对应id动态的评论
	 * 
	 * @param dataId
	 *            动态id
	 * @param len
	 *            每页的行数
	 * @param page
	 *            分页的页码
	 * @return
	 */
	@Override
	public DynamicReviewsResponse getDynamicComment(String dataId, int len,
			int page) {
		// Query order is dataId, len, page; the pre-built response is the error result.
		DynamicReviewsResponse response = new DynamicReviewsResponse();
		String mainUrl = "http://im.app-server.example/controllers/personal/mobile/getNewComment.php?dataId="
				+ dataId + "&len=" + len + "&page=" + page;
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");

		try {
			Response s = client.get(mainUrl, null, sessionid);

			if (Debug) {
				Log.i("getDynamicComment", s.asString());
			}

			response = JsonUtils.toBean(
					s.asString(), DynamicReviewsResponse.class);

			if (response != null) {
				if (response.getCode().equals("9001"))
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
	 * 关注一个或多个用户集合的请求
	 * 
	 * @param number
	 * @return
	 */
	@Override
	public BaseResponse setFollow(String number) {
		// POSTs number as the only field; the pre-built response is the error result.
		BaseResponse response = new BaseResponse();
		String mainUrl = "http://im.app-server.example/controllers/imguide/setFollow.php";
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");

		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("number", number));

		try {
			Response s = client.post(mainUrl, params, sessionid);

			if (Debug) {
				Log.i("setFollow", s.asString());
			}

			response = JsonUtils.toBean(
					s.asString(), BaseResponse.class);
			if (response != null) {
				if (response.getCode().equals("9001"))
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
	 * Request methods for personal data, groups, local food and the index
	 * poster, each sending a GET or POST and mapping the JSON reply onto a
	 * response object.
	 */
	
	@Override
	public MemberFeedResponse memberfeed() {
		// No parameters; the pre-built MemberFeedResponse is the error result.
		MemberFeedResponse data = new MemberFeedResponse();
		String url = "http://im.appserver.example/controllers/personal/memberfeed.php";
		String id =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("memberfeed", response.asString());
			}
			data = JsonUtils.toBean(
					response.asString(), MemberFeedResponse.class);
			if (null != data) {
				if (data.getCode().equals("9001")) {
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		} catch (HttpException e) {
			data.setCode(http_code);
			data.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		}
		return data;
	}

	@Override
	public BaseResponse deleteDailyTrend(String id, String dataId) {
		BaseResponse data = new BaseResponse();
		// id and dataId go through encode; the pre-built response is the error result.
		String url =  "http://im.appserver.example/controllers/personal/deleteDailyTrend.php?id=" + encode(id) +"&dataId=" + encode(dataId);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("deleteDailyTrend", response.asString());
			}
			data = JsonUtils.toBean(
					response.asString(), BaseResponse.class);
			if (null != data) {
				if (data.getCode().equals("9001")) {
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		} catch (HttpException e) {
			data.setCode(http_code);
			data.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		}
		return data;
	}

	@Override
	public BaseResponse report(String number, String content) {
		// POSTs content and number; returns null on failure.
		BaseResponse data = null;
		String url = "http://im.appserver.example/controllers/trends/report.php";
		String id =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("content", content));
		pairs.add(new BasicNameValuePair("number", number));
		try {
			Response response = client.post(url, pairs, id);
			if (Debug) {
				Log.i("report", response.asString());
			}
			data = JsonUtils.toBean(response.asString(),
					BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != data) {
			if (data.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
		}
		return data;
	}

	@Override
	public GroupListResponse getGroupList() {
		// No parameters; returns null on failure.
		GroupListResponse data = null;
		String url = "http://im.appserver.example/controllers/trends/getGroupList.php";
		String id =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("getGroupList", response.asString());
			}
			data = JsonUtils.toBean(response.asString(),
					GroupListResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != data) {
			if (data.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
		}
		return data;
	}

	@Override
	public BaseResponse createGroup(String name) {
		BaseResponse data = null;
		// name is encoded; returns null on any exception.
		String url =  "http://im.appserver.example/controllers/trends/createGroup.php?name=" + encode(name);
		String id =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("createGroup", response.asString());
			}
			data = JsonUtils.toBean(response.asString(),
					BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != data) {
			if (data.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
		}
		return data;
	}

	@Override
	public BaseResponse deleteGroup(String id) {
		BaseResponse data = null;
		// id is encoded; returns null on failure.
		String url =  "http://im.appserver.example/controllers/trends/deleteGroup.php?id=" + encode(id);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("deleteGroup", response.asString());
			}
			data = JsonUtils.toBean(response.asString(),
					BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != data) {
			if (data.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
		}
		return data;
	}

	@Override
	public BaseResponse joinGroup(String number, String id) {
		BaseResponse data = null;
		// id comes first in the query, then number, both encoded.
		String url =  "http://im.appserver.example/controllers/trends/joinGroup.php?id=" + encode(id) + "&number=" + encode(number);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("joinGroup", response.asString());
			}
			data = JsonUtils.toBean(response.asString(),
					BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != data) {
			if (data.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
		}
		return data;
	}

	@Override
	public FollowByGroupResponse getFollowByGroup() {
		// No parameters; the pre-built response is the error result.
		FollowByGroupResponse data = new FollowByGroupResponse();
		String url = "http://im.appserver.example/controllers/personal/getFollowByGroup.php";
		String id = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("getFollowByGroup", response.asString());
			}
			data = JsonUtils.toBean(
					response.asString(),FollowByGroupResponse.class);
			if (null != data) {
				if (data.getCode().equals("9001")) {
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		} catch (HttpException e) {
			data.setCode(http_code);
			data.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		}
		return data;
	}
	
	@Override
	public LocalFoodResponse getLoaclFood() {
		// No parameters; returns null on failure.
		LocalFoodResponse data = null;
		String url = "http://www.appserver.example/api/localdish/index";
		String id =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("localdish", response.asString());
			}
			data = JsonUtils.toBean(
					response.asString(), LocalFoodResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != data) {
			if (data.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
		}
		return data;
	}

	@Override
	public LocalListResponse getCategory(String id) {
		LocalListResponse data = null;
		// id is encoded; returns null on failure.
		String url = "http://www.appserver.example/api/localdish/getCategory?id=" + encode(id);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("getCategory", response.asString());
			}
			data = JsonUtils.toBean(response.asString(),
					LocalListResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != data) {
			if (data.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
		}
		return data;
	}

	@Override
	public LocalDetialResponse getDetail(String id) {
		LocalDetialResponse data = null;
		// id is encoded; returns null on any exception.
		String url = "http://www.appserver.example/api/localdish/getDetail?id=" + encode(id);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("getDetail", response.asString());
			}
			data = JsonUtils.toBean(response.asString(),
					LocalDetialResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != data) {
			if (data.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
		}
		return data;
	}

	@Override
	public LocalRestaurantResponse getRestaurant(String id) {
		LocalRestaurantResponse data = null;
		// id is encoded; returns null on failure.
		String url = "http://www.appserver.example/api/localdish/getRestaurant?id=" + encode(id);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("getRestaurant", response.asString());
			}
			data = JsonUtils.toBean(response.asString(),
					LocalRestaurantResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != data) {
			if (data.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
		}
		return data;
	}

	@Override
	public DynamicResponse getAllNewTrends(int page) {
		// Only page is sent; the pre-built DynamicResponse is the error result.
		DynamicResponse data = new DynamicResponse();
		String url = "http://im.appserver.example/controllers/personal/mobile/getSquareTrend.php?page=" + page;
		String id =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("getAllNewTrends", response.asString());
			}
			data = JsonUtils.toBean(response.asString(), DynamicResponse.class);
			if (null != data) {
				if (data.getCode().equals("9001")) {
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		} catch (HttpException e) {
			data.setCode(http_code);
			data.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		}
		return data;
	}

	@Override
	public BaseResponse deleteComment(String id, String rid) {
		BaseResponse data = null;
		// id and rid are encoded; returns null on failure.
		String url =  "http://im.appserver.example/controllers/personal/deleteComment.php?id=" + encode(id) +"&rid=" + encode(rid);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("deleteComment", response.asString());
			}
			data = JsonUtils.toBean(
					response.asString(), BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		if (null != data) {
			if (data.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
		}
		return data;
	}

	@Override
	public BaseResponse deleteTrends(String category, String dataId, String id) {
		BaseResponse data = null;
		// category, dataId and id are encoded in that order; returns null on failure.
		String url =  "http://im.appserver.example/controllers/personal/deleteTrends.php?category=" + encode(category) + "&dataId=" + encode(dataId) + "&id=" + encode(id);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("deleteTrends", response.asString());
			}
			data = JsonUtils.toBean(
					response.asString(), BaseResponse.class);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		if (null != data) {
			if (data.getCode().equals("9001")) {
				MelvoVikApplication.getInstance().login();
			}
		}
		return data;
	}
	
	@Override
	public MessageFriendResponse imguide() {
		// No parameters; shares MessageFriendResponse with getAllOnlineUsers, and the pre-built
		// object is the error result.
		MessageFriendResponse data = new MessageFriendResponse();
		String url = "http://im.appserver.example/controllers/imguide/mobile/imguide.php";
		String id = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("imguide", response.asString());
			}
			data = JsonUtils.toBean(
					response.asString(), MessageFriendResponse.class);
			if (null != data) {
				if (data.getCode().equals("9001")) {
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		} catch (HttpException e) {
			data.setCode(http_code);
			data.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		}
		return data;
	}
	
	@Override
	public MessageFriendResponse getAllOnlineUsers() {
		// No parameters; same response type and error handling as imguide.
		MessageFriendResponse data = new MessageFriendResponse();
		String url = "http://im.appserver.example/controllers/onlineService/getAllOnlineUsers.php";
		String id = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("getAllOnlineUsers", response.asString());
			}
			data = JsonUtils.toBean(
					response.asString(), MessageFriendResponse.class);
			if (null != data) {
				if (data.getCode().equals("9001")) {
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		} catch (HttpException e) {
			data.setCode(http_code);
			data.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		}
		return data;
	}
	
	@Override
	public BaseResponse trendsFavor(String id,String category, String rid){
		// id, category and rid are encoded; the pre-built response is the error result.
		BaseResponse data = new BaseResponse();
		String url = "http://im.appserver.example/controllers/personal/trendsFavor.php?"+
							"id=" + encode(id) +"&category=" + encode(category)+"&rid="+encode(rid);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", ""); 
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("trendsFavor", response.asString());
			}
			data = JsonUtils.toBean(
					response.asString(), BaseResponse.class);
			if (null != data) {
				if (data.getCode().equals("9001")) {
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		} catch (HttpException e) {
			data.setCode(http_code);
			data.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		}
		return data;
	}
	
	@Override
	public BaseResponse loveFavorites(String id,String type) {
		// id and type are encoded; the pre-built response is the error result.
		BaseResponse data = new BaseResponse();
		String url = "http://im.appserver.example/controllers/helpLove/loveFavorites.php?" +
				"id=" + encode(id) +"&type=" + encode(type);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("loveFavorites", response.asString());
			}
			data = JsonUtils.toBean(
					response.asString(), BaseResponse.class);
			if (null != data) {
				if (data.getCode().equals("9001")) {
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		} catch (HttpException e) {
			data.setCode(http_code);
			data.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		}
		return data;
	}
	
	@Override
	public GetIndexPosterResponse getIndexPoster() {
		// No parameters; the pre-built response is the error result.
		GetIndexPosterResponse data = new GetIndexPosterResponse();
		String url = "http://www.appserver.example/?m=api&c=Mobile&a=getIndexPoster";
		String id = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("getIndexPoster", response.asString());
			}
			data = JsonUtils.toBean(response.asString(),
					GetIndexPosterResponse.class);
			if (null != data) {
				if (data.getCode().equals("9001")) {
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		} catch (HttpException e) {
			data.setCode(http_code);
			data.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		}
		return data;
	}
	
	@Override
	public NewUserResponse getNewUser(int type,int page,int len) {
		// type, page and len as ints; type 1, page 1 and len 20 give "type=1&page=1&len=20".
		NewUserResponse data = new NewUserResponse();
		String url = "http://im.appserver.example/controllers/imguide/mobile/getNewUser.php?type="+type+"&page="+page+"&len="+len;
		String id = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("getNewUser", response.asString());
			}
			data = JsonUtils.toBean(
					response.asString(), NewUserResponse.class);
			if (null != data) {
				if (data.getCode().equals("9001")) {
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		} catch (HttpException e) {
			data.setCode(http_code);
			data.setMessage(Exception_tips + e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			data.setCode(data_code);
			data.setMessage(Exception_data);
		}
		return data;
	}
	
	@Override
	public GetLetterListResponse getLetterList(int type, String keyword, int page, int len){
		GetLetterListResponse response = new GetLetterListResponse();
		// keyword is appended raw, so it must already be URL-safe; the pre-built response is the
		// error result.
		String url = "http://api.example/controllers/cloudLetter/mobile/getLetterList.php"+"?type="+type+"&keyword="+keyword+"&page="+page+"&len="+len;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("getLetterList",s.asString());
			}
			response = JsonUtils.toBean(s.asString(),GetLetterListResponse.class);
			if(response != null){
				if(response.getCode().equals("9001")){
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		} catch (HttpException e) {
			response.setCode(http_code);
			response.setMessage(Exception_tips+e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		}
		return response;
	}
	
	@Override
	public GetLetterDetailResponse getLetterDetail(String letterId, String answer) {
		GetLetterDetailResponse response = new GetLetterDetailResponse();
		// letterId is the only value placed in the query.
		String url = "http://api.example/controllers/cloudLetter/mobile/getLetterDetail.php"+"?letterId="+letterId;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("getLetterDetail",s.asString());
			}
			response = JsonUtils.toBean(s.asString(),GetLetterDetailResponse.class);
			if(response != null){
				if(response.getCode().equals("9001")){
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		} catch (HttpException e) {
			response.setCode(http_code);
			response.setMessage(Exception_tips+e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		}
		return response;
	}
	
	@Override
	public BaseResponse setLetter(String title, String contentTitle,
			String content, String img, String anonymousFlag, String open,
			String question, String answer, String visitorNotify,
			String phoneNumber, String email) {
		// POSTs eleven fields, each under its own parameter name; the pre-built response is the
		// error result.
		BaseResponse response = new BaseResponse();
		String url = "http://api.example/controllers/cloudLetter/setLetter.php";
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		ArrayList<BasicNameValuePair> params = new ArrayList<>();
	    params.add(new BasicNameValuePair("title", title));
	    params.add(new BasicNameValuePair("contentTitle", contentTitle));
	    params.add(new BasicNameValuePair("content", content));
	    params.add(new BasicNameValuePair("img", img));
	    params.add(new BasicNameValuePair("anonymousFlag", anonymousFlag));
	    params.add(new BasicNameValuePair("open", open));
	    params.add(new BasicNameValuePair("question", question));
	    params.add(new BasicNameValuePair("answer", answer));
	    params.add(new BasicNameValuePair("visitorNotify", visitorNotify));
	    params.add(new BasicNameValuePair("phoneNumber", phoneNumber));
	    params.add(new BasicNameValuePair("email", email));
		try {
			Response s = client.post(url,params,sessionid);
			if (Debug) {  
				Log.i("setLetter",s.asString());
			}
			response = JsonUtils.toBean(s.asString(),BaseResponse.class);
			if(response != null){
				if(response.getCode().equals("9001")){
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		} catch (HttpException e) {
			response.setCode(http_code);
			response.setMessage(Exception_tips+e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		}
		return response;
	}

	@Override
	public BaseResponse setLove(String title, String city, String address,
			String meetTime, String sex, String height, String trait,
			String supply, String image) {
		// POSTs nine fields, each under its own parameter name; the pre-built response is the
		// error result.
		BaseResponse response = new BaseResponse();
		String url = "http://api.example/controllers/helpLove/setLove.php";
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		ArrayList<BasicNameValuePair> params = new ArrayList<>();
	    params.add(new BasicNameValuePair("title", title));
	    params.add(new BasicNameValuePair("city", city));
	    params.add(new BasicNameValuePair("address", address));
	    params.add(new BasicNameValuePair("meetTime", meetTime));
	    params.add(new BasicNameValuePair("sex", sex));
	    params.add(new BasicNameValuePair("height", height));
	    params.add(new BasicNameValuePair("trait", trait));
	    params.add(new BasicNameValuePair("supply", supply));
	    params.add(new BasicNameValuePair("image", image));
		try {
			Response s = client.post(url,params,sessionid);
			if (Debug) {
				Log.i("setLove",s.asString());
			}
			response = JsonUtils.toBean(s.asString(),BaseResponse.class);
			if(response != null){
				if(response.getCode().equals("9001")){
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		} catch (HttpException e) {
			response.setCode(http_code);
			response.setMessage(Exception_tips+e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		}
		return response;
	}
	
	@Override
	public CheckUserResponse checkUser(String phoneNum) {
		// POSTs phoneNum as the only field; the pre-built response is the error result.
		CheckUserResponse response = new CheckUserResponse();
		String url = "http://api.example/controllers/personal/checkUser.php";
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		ArrayList<BasicNameValuePair> params = new ArrayList<>();
	    params.add(new BasicNameValuePair("phoneNum", phoneNum));
		try {
			Response s = client.post(url,params,sessionid);
			if (Debug) {
				Log.i("checkUser",s.asString());
			}
			response = JsonUtils.toBean(s.asString(),CheckUserResponse.class);
			if(response != null){
				if(response.getCode().equals("9001")){
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		} catch (HttpException e) {
			response.setCode(http_code);
			response.setMessage(Exception_tips+e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		}
		return response;
	}

	@Override
	public BaseResponse setMemberInfo(String protrait, String label,
			String imZoneBackGroundId, String thumb, String nickname,
			String description, String sex, String birthday, String age,
			String zodiac, String star, String height, String memberName,
			String address, String hometowm, String degree, String education,
			String merit, String updateLove) {
		// POSTs nineteen fields. protrait is sent as "portrait", sex as "gender", zodiac as
		// "shuxiang", address as "residence" and hometowm as "hometown".
		BaseResponse response = new BaseResponse();
		String url = "http://api.example/controllers/setting/mobile/setMemberInfo.php";
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		ArrayList<BasicNameValuePair> params = new ArrayList<>();
	    params.add(new BasicNameValuePair("portrait", protrait));
	    params.add(new BasicNameValuePair("label", label));
	    params.add(new BasicNameValuePair("imZoneBackGroundId", imZoneBackGroundId));
	    params.add(new BasicNameValuePair("thumb", thumb));
	    params.add(new BasicNameValuePair("nickname", nickname));
	    params.add(new BasicNameValuePair("description", description));
	    params.add(new BasicNameValuePair("gender", sex));
	    params.add(new BasicNameValuePair("birthday", birthday));
	    params.add(new BasicNameValuePair("age", age));
	    params.add(new BasicNameValuePair("shuxiang", zodiac));
	    params.add(new BasicNameValuePair("star", star));
	    params.add(new BasicNameValuePair("height", height));
	    params.add(new BasicNameValuePair("memberName", memberName));
	    params.add(new BasicNameValuePair("residence", address));
	    params.add(new BasicNameValuePair("hometown", hometowm));
	    params.add(new BasicNameValuePair("degree", degree));
	    params.add(new BasicNameValuePair("education", education));
	    params.add(new BasicNameValuePair("merit", merit));
	    params.add(new BasicNameValuePair("updateLove", updateLove));
	    // Prints the profile values joined with no separators, regardless of Debug.
	    System.out.println(protrait+label+imZoneBackGroundId+thumb+nickname+description+sex+birthday+age+zodiac+star+height+memberName+address+hometowm+degree+education+merit);
		try {
			Response s = client.post(url,params,sessionid);
			if (Debug) {
				Log.i("setMemberInfo",s.asString());
			}
			response = JsonUtils.toBean(s.asString(),BaseResponse.class);
			if(response != null){
				if(response.getCode().equals("9001")){
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		} catch (HttpException e) {
			response.setCode(http_code);
			response.setMessage(Exception_tips+e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		}
		return response;
	}
	
	@Override
	public GetMyBusinessResponse getMyBusiness(String type, String sex, int page, int len) {
		// type and sex raw, page and len ints; the pre-built response is the error result.
		GetMyBusinessResponse response = new GetMyBusinessResponse();
		String url = "http://api.example/controllers/personal/getMyBusiness.php"+"?type="+type+"&sex="+sex+"&page="+page+"&len="+len;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("getMyBusiness",s.asString());
			}
			response = JsonUtils.toBean(s.asString(),GetMyBusinessResponse.class);
			if(response != null){
				if(response.getCode().equals("9001")){
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		} catch (HttpException e) {
			response.setCode(http_code);
			response.setMessage(Exception_tips+e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		}
		return response;
	}
	
	@Override
	public BaseResponse setPrivacy(String stranger, String love, String comment) {
		// POSTs stranger, love and comment; the pre-built response is the error result.
		BaseResponse response = new BaseResponse();
		String url = "http://api.example/controllers/setting/setPrivacy.php";
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		ArrayList<BasicNameValuePair> params = new ArrayList<>();
	    params.add(new BasicNameValuePair("stranger", stranger));
	    params.add(new BasicNameValuePair("love", love));
	    params.add(new BasicNameValuePair("comment", comment));
		try {
			Response s = client.post(url,params,sessionid);
			if (Debug) {
				Log.i("setPrivacy",s.asString());
			}
			response = JsonUtils.toBean(s.asString(),BaseResponse.class);
			if(response != null){
				if(response.getCode().equals("9001")){
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		} catch (HttpException e) {
			response.setCode(http_code);
			response.setMessage(Exception_tips+e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		}
		return response;
	}

	@Override
	public GetMyCenterLoveResponse getMyCenterLove(int type, int app, int page,int len) {
		// Same endpoint and query as getMyCenterBiao and getMyCenterHao; only the response class
		// differs.
		GetMyCenterLoveResponse response = new GetMyCenterLoveResponse();
		String url = "http://api.example/controllers/cloudLetter/mobile/getMyCenter.php"+"?type="+type+"&app="+app+"&page="+page+"&len="+len;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("getMyCenterLove",s.asString());
			}
			response = JsonUtils.toBean(s.asString(),GetMyCenterLoveResponse.class);
			if(response != null){
				if(response.getCode().equals("9001")){
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		} catch (HttpException e) {
			response.setCode(http_code);
			response.setMessage(Exception_tips+e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		}
		return response;
	}
	
	@Override
	public GetMyCenterBiaoResponse getMyCenterBiao(int type, int app, int page, int len) {
		// Same request as getMyCenterLove, parsed into GetMyCenterBiaoResponse.
		GetMyCenterBiaoResponse response = new GetMyCenterBiaoResponse();
		String url = "http://api.example/controllers/cloudLetter/mobile/getMyCenter.php"+"?type="+type+"&app="+app+"&page="+page+"&len="+len;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("getMyCenterBiao",s.asString());
			}
			response = JsonUtils.toBean(s.asString(),GetMyCenterBiaoResponse.class);
			if(response != null){
				if(response.getCode().equals("9001")){
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		} catch (HttpException e) {
			response.setCode(http_code);
			response.setMessage(Exception_tips+e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		}
		return response;
	}
	
	@Override
	public GetMyCenterHaoResponse getMyCenterHao(int type, int app, int page, int len) {
		// Same request as getMyCenterLove, parsed into GetMyCenterHaoResponse.
		GetMyCenterHaoResponse response = new GetMyCenterHaoResponse();
		String url = "http://api.example/controllers/cloudLetter/mobile/getMyCenter.php"+"?type="+type+"&app="+app+"&page="+page+"&len="+len;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("getMyCenterHao",s.asString());
			}
			response = JsonUtils.toBean(s.asString(),GetMyCenterHaoResponse.class);
			if(response != null){
				if(response.getCode().equals("9001")){
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		} catch (HttpException e) {
			response.setCode(http_code);
			response.setMessage(Exception_tips+e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		}
		return response;
	}

	@Override
	public BaseResponse setHelpLoveCollect(String id) {
		// id is appended raw; the pre-built response is the error result.
		BaseResponse response = new BaseResponse();
		String url = "http://api.example/controllers/helpLove/setCollect.php"+"?id="+id;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("setHelpLoveCollect",s.asString());
			}
			response = JsonUtils.toBean(s.asString(),BaseResponse.class);
			if(response != null){
				if(response.getCode().equals("9001")){
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		} catch (HttpException e) {
			response.setCode(http_code);
			response.setMessage(Exception_tips+e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		}
		return response;
	}

	@Override
	public BaseResponse setLetterCollect(String id) {
		// Same pattern as setHelpLoveCollect, against a different endpoint.
		BaseResponse response = new BaseResponse();
		String url = "http://api.example/controllers/cloudLetter/setCollect.php"+"?id="+id;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("setLetterCollect",s.asString());
			}
			response = JsonUtils.toBean(s.asString(),BaseResponse.class);
			if(response != null){
				if(response.getCode().equals("9001")){
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		} catch (HttpException e) {
			response.setCode(http_code);
			response.setMessage(Exception_tips+e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		}
		return response;
	}

	@Override
	public BaseResponse setDynamicCollect(String id) {
		// Same pattern as setHelpLoveCollect, against a different endpoint.
		BaseResponse response = new BaseResponse();
		String url = "http://api.example/controllers/personal/setCollect.php"+"?id="+id;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("setPostBarCollect",s.asString());
			}
			response = JsonUtils.toBean(s.asString(),BaseResponse.class);
			if(response != null){
				if(response.getCode().equals("9001")){
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		} catch (HttpException e) {
			response.setCode(http_code);
			response.setMessage(Exception_tips+e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		}
		return response;
	}

	@Override
	public GetMyBusinessResponse getZanList(String cat, String id, String sex, int page, int len) {
		// cat, id and sex raw, page and len ints; the reply is parsed as GetMyBusinessResponse,
		// the type getMyBusiness uses.
		GetMyBusinessResponse response = new GetMyBusinessResponse();
		String url = "http://api.example/controllers/personal/getZanList.php"+"?cat="+cat+"&id="+id+"&sex="+sex+"&page="+page+"&len="+len;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("getZanList",s.asString());
			}
			response = JsonUtils.toBean(s.asString(),GetMyBusinessResponse.class);
			if(response != null){
				if(response.getCode().equals("9001")){
					MelvoVikApplication.getInstance().login();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		} catch (HttpException e) {
			response.setCode(http_code);
			response.setMessage(Exception_tips+e.getStatusCode());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(data_code);
			response.setMessage(Exception_data);
		}
		return response;
	}
}
