package com.melvovik.api;

import android.util.Log;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.ChatBackResponse;
import com.melvovik.data.DynamicReviewsResponse;
import com.melvovik.data.GetChatBackResponse;
import com.melvovik.data.IntegralResponse;
import com.melvovik.data.LoveAllChallengerResponse;
import com.melvovik.data.LoveChallengerResponse;
import com.melvovik.data.LoveHelpGetPursueAllResponse;
import com.melvovik.data.PersonalStoreResponse;
import com.melvovik.data.PostBarSubReplayResponse;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.http_library.HttpClient;
import com.melvovik.http_library.HttpException;
import com.melvovik.http_library.Response;
import com.melvovik.json.JsonUtils;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class MelvovikApi implements IMelvovikApi {
	/**
	 * 调试开关
	 */
	private boolean Debug = false;

	private HttpClient client;
	private String http_code;
	private String data_code;
	private String Exception_tips;
	private String Exception_data;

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

			response = (LoveChallengerResponse) JsonUtils.toBean(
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

			response = (LoveHelpGetPursueAllResponse) JsonUtils.toBean(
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

			response = (BaseResponse) JsonUtils.toBean(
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

			response = (BaseResponse)JsonUtils.toBean(s.asString(),BaseResponse.class);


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

			response = (BaseResponse)JsonUtils.toBean(s.asString(),BaseResponse.class);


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

			response = (BaseResponse)JsonUtils.toBean(s.asString(),BaseResponse.class);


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

			response = (BaseResponse)JsonUtils.toBean(s.asString(),BaseResponse.class);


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

			response = (BaseResponse) JsonUtils.toBean(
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

			response = (BaseResponse) JsonUtils.toBean(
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

			response = (LoveAllChallengerResponse) JsonUtils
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
		String mainUrl = "http://im.app-server.example/controllers/personal/mobile/getMemberScore.php";
		PersonalStoreResponse response = null;
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");
		try {
			Response s = client.get(mainUrl, null, sessionid);

			if (Debug) {
				Log.i("getMemberScore", s.asString());
			}

			response = (PersonalStoreResponse) JsonUtils.toBean(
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

			response = (BaseResponse) JsonUtils.toBean(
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
		String mainUrl = "http://im.app-server.example/controllers/personal/mobile/getMyPoint.php?";
		IntegralResponse response = null;
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");
		try {
			Response s = client.get(mainUrl, null, sessionid);

			if (Debug) {
				Log.i("getMyPoint", s.asString());
			}

			response = (IntegralResponse) JsonUtils.toBean(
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

			response = (PostBarSubReplayResponse) JsonUtils.toBean(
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
		BaseResponse response = null;
		String mainUrl = "http://im.app-server.example/controllers/personal/setFollowRemark.php?number="
				+ number + "&remark=" + remark;
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");

		try {

			Response s = client.get(mainUrl, null, sessionid);

			if (Debug) {
				Log.i("setFollowRemark", s.asString());
			}

			response = (BaseResponse) JsonUtils.toBean(s.asString(),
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

			response = (BaseResponse) JsonUtils.toBean(s.asString(),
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

			response = (ChatBackResponse) JsonUtils.toBean(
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

			response = (BaseResponse) JsonUtils.toBean(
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
		String mainUrl = "http://im.app-server.example/controllers/setting/getSystemChatbg.php";
		GetChatBackResponse response = null;
		String sessionid = MelvoVikApplication.mPrefs
				.getString("sessionid", "");
		try {
			Response s = client.get(mainUrl, null, sessionid);

			if (Debug) {
				Log.i("getSystemChatBack", s.asString());
			}

			response = (GetChatBackResponse) JsonUtils.toBean(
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

			response = (BaseResponse) JsonUtils.toBean(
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

			response = (DynamicReviewsResponse) JsonUtils.toBean(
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

			response = (BaseResponse) JsonUtils.toBean(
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

}
