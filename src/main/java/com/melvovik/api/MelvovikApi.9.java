package com.melvovik.api;

import android.util.Log;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.DynamicResponse;
import com.melvovik.data.FollowByGroupResponse;
import com.melvovik.data.GetIndexPosterResponse;
import com.melvovik.data.GroupListResponse;
import com.melvovik.data.LocalDetialResponse;
import com.melvovik.data.LocalFoodResponse;
import com.melvovik.data.LocalListResponse;
import com.melvovik.data.LocalRestaurantResponse;
import com.melvovik.data.MemberFeedResponse;
import com.melvovik.data.MessageFriendResponse;
import com.melvovik.data.NewUserResponse;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.http_library.HttpClient;
import com.melvovik.http_library.HttpException;
import com.melvovik.http_library.Response;
import com.melvovik.json.JsonUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Request methods for personal data, groups, local food and the index
 * poster, each sending a GET or POST and mapping the JSON reply onto a
 * response object.
 */
public class MelvovikApi implements IMelvovikApi {

	private boolean Debug = false;

	private HttpClient client;

	private String http_code, data_code;
	private String Exception_tips, Exception_data;

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	@Override
	public MemberFeedResponse memberfeed() {
		MemberFeedResponse data = new MemberFeedResponse();
		String url = "http://im.appserver.example/controllers/personal/memberfeed.php";
		String id =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("memberfeed", response.asString());
			}
			data = (MemberFeedResponse) JsonUtils.toBean(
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
		String url =  "http://im.appserver.example/controllers/personal/deleteDailyTrend.php?id=" + encode(id) +"&dataId=" + encode(dataId);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("deleteDailyTrend", response.asString());
			}
			data = (BaseResponse) JsonUtils.toBean(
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
			data = (BaseResponse) JsonUtils.toBean(response.asString(),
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
		GroupListResponse data = null;
		String url = "http://im.appserver.example/controllers/trends/getGroupList.php";
		String id =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("getGroupList", response.asString());
			}
			data = (GroupListResponse) JsonUtils.toBean(response.asString(),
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
		String url =  "http://im.appserver.example/controllers/trends/createGroup.php?name=" + encode(name);
		String id =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("createGroup", response.asString());
			}
			data = (BaseResponse) JsonUtils.toBean(response.asString(),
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
		String url =  "http://im.appserver.example/controllers/trends/deleteGroup.php?id=" + encode(id);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("deleteGroup", response.asString());
			}
			data = (BaseResponse) JsonUtils.toBean(response.asString(),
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
		String url =  "http://im.appserver.example/controllers/trends/joinGroup.php?id=" + encode(id) + "&number=" + encode(number);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("joinGroup", response.asString());
			}
			data = (BaseResponse) JsonUtils.toBean(response.asString(),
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
		FollowByGroupResponse data = new FollowByGroupResponse();
		String url = "http://im.appserver.example/controllers/personal/getFollowByGroup.php";
		String id = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("getFollowByGroup", response.asString());
			}
			data = (FollowByGroupResponse) JsonUtils.toBean(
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
		LocalFoodResponse data = null;
		String url = "http://www.appserver.example/api/localdish/index";
		String id =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("localdish", response.asString());
			}
			data = (LocalFoodResponse) JsonUtils.toBean(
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
		String url = "http://www.appserver.example/api/localdish/getCategory?id=" + encode(id);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("getCategory", response.asString());
			}
			data = (LocalListResponse) JsonUtils.toBean(response.asString(),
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
		String url = "http://www.appserver.example/api/localdish/getDetail?id=" + encode(id);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("getDetail", response.asString());
			}
			data = (LocalDetialResponse) JsonUtils.toBean(response.asString(),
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
		String url = "http://www.appserver.example/api/localdish/getRestaurant?id=" + encode(id);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("getRestaurant", response.asString());
			}
			data = (LocalRestaurantResponse) JsonUtils.toBean(response.asString(),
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
		DynamicResponse data = new DynamicResponse();
		String url = "http://im.appserver.example/controllers/personal/mobile/getSquareTrend.php?page=" + page;
		String id =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("getAllNewTrends", response.asString());
			}
			data = (DynamicResponse) JsonUtils.toBean(response.asString(), DynamicResponse.class);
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
		String url =  "http://im.appserver.example/controllers/personal/deleteComment.php?id=" + encode(id) +"&rid=" + encode(rid);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("deleteComment", response.asString());
			}
			data = (BaseResponse) JsonUtils.toBean(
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
		String url =  "http://im.appserver.example/controllers/personal/deleteTrends.php?category=" + encode(category) + "&dataId=" + encode(dataId) + "&id=" + encode(id);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("deleteTrends", response.asString());
			}
			data = (BaseResponse) JsonUtils.toBean(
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
		MessageFriendResponse data = new MessageFriendResponse();
		String url = "http://im.appserver.example/controllers/imguide/mobile/imguide.php";
		String id = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("imguide", response.asString());
			}
			data = (MessageFriendResponse) JsonUtils.toBean(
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
		MessageFriendResponse data = new MessageFriendResponse();
		String url = "http://im.appserver.example/controllers/onlineService/getAllOnlineUsers.php";
		String id = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("getAllOnlineUsers", response.asString());
			}
			data = (MessageFriendResponse) JsonUtils.toBean(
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
		BaseResponse data = new BaseResponse();
		String url = "http://im.appserver.example/controllers/personal/trendsFavor.php?"+
							"id=" + encode(id) +"&category=" + encode(category)+"&rid="+encode(rid);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", ""); 
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("trendsFavor", response.asString());
			}
			data = (BaseResponse) JsonUtils.toBean(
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
		BaseResponse data = new BaseResponse();
		String url = "http://im.appserver.example/controllers/helpLove/loveFavorites.php?" +
				"id=" + encode(id) +"&type=" + encode(type);
		String sid =  MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, sid);
			if (Debug) {
				Log.i("loveFavorites", response.asString());
			}
			data = (BaseResponse) JsonUtils.toBean(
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
		GetIndexPosterResponse data = new GetIndexPosterResponse();
		String url = "http://www.appserver.example/?m=api&c=Mobile&a=getIndexPoster";
		String id = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("getIndexPoster", response.asString());
			}
			data = (GetIndexPosterResponse) JsonUtils.toBean(response.asString(),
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
		NewUserResponse data = new NewUserResponse();
		String url = "http://im.appserver.example/controllers/imguide/mobile/getNewUser.php?type="+type+"&page="+page+"&len="+len;
		String id = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response response = client.get(url, null, id);
			if (Debug) {
				Log.i("getNewUser", response.asString());
			}
			data = (NewUserResponse) JsonUtils.toBean(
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
}
