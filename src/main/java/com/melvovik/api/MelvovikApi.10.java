package com.melvovik.api;

import android.util.Log;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.CheckUserResponse;
import com.melvovik.data.GetLetterDetailResponse;
import com.melvovik.data.GetLetterListResponse;
import com.melvovik.data.GetMyBusinessResponse;
import com.melvovik.data.GetMyCenterBiaoResponse;
import com.melvovik.data.GetMyCenterHaoResponse;
import com.melvovik.data.GetMyCenterLoveResponse;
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
	//异常
	private String http_code;
	private String data_code;
	private String Exception_tips;
	private String Exception_data;
	
	@Override
	public GetLetterListResponse getLetterList(int type, String keyword, int page, int len){
		GetLetterListResponse response = new GetLetterListResponse();
		String url = "http://api.example/controllers/cloudLetter/mobile/getLetterList.php"+"?type="+type+"&keyword="+keyword+"&page="+page+"&len="+len;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("getLetterList",s.asString());
			}
			response = (GetLetterListResponse) JsonUtils.toBean(s.asString(),GetLetterListResponse.class);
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
		String url = "http://api.example/controllers/cloudLetter/mobile/getLetterDetail.php"+"?letterId="+letterId;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("getLetterDetail",s.asString());
			}
			response = (GetLetterDetailResponse) JsonUtils.toBean(s.asString(),GetLetterDetailResponse.class);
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
			response = (BaseResponse) JsonUtils.toBean(s.asString(),BaseResponse.class);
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
			response = (BaseResponse) JsonUtils.toBean(s.asString(),BaseResponse.class);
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
			response = (CheckUserResponse) JsonUtils.toBean(s.asString(),CheckUserResponse.class);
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
	    System.out.println(protrait+label+imZoneBackGroundId+thumb+nickname+description+sex+birthday+age+zodiac+star+height+memberName+address+hometowm+degree+education+merit);
		try {
			Response s = client.post(url,params,sessionid);
			if (Debug) {
				Log.i("setMemberInfo",s.asString());
			}
			response = (BaseResponse) JsonUtils.toBean(s.asString(),BaseResponse.class);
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
		GetMyBusinessResponse response = new GetMyBusinessResponse();
		String url = "http://api.example/controllers/personal/getMyBusiness.php"+"?type="+type+"&sex="+sex+"&page="+page+"&len="+len;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("getMyBusiness",s.asString());
			}
			response = (GetMyBusinessResponse) JsonUtils.toBean(s.asString(),GetMyBusinessResponse.class);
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
			response = (BaseResponse) JsonUtils.toBean(s.asString(),BaseResponse.class);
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
		GetMyCenterLoveResponse response = new GetMyCenterLoveResponse();
		String url = "http://api.example/controllers/cloudLetter/mobile/getMyCenter.php"+"?type="+type+"&app="+app+"&page="+page+"&len="+len;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("getMyCenterLove",s.asString());
			}
			response = (GetMyCenterLoveResponse) JsonUtils.toBean(s.asString(),GetMyCenterLoveResponse.class);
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
		GetMyCenterBiaoResponse response = new GetMyCenterBiaoResponse();
		String url = "http://api.example/controllers/cloudLetter/mobile/getMyCenter.php"+"?type="+type+"&app="+app+"&page="+page+"&len="+len;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("getMyCenterBiao",s.asString());
			}
			response = (GetMyCenterBiaoResponse) JsonUtils.toBean(s.asString(),GetMyCenterBiaoResponse.class);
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
		GetMyCenterHaoResponse response = new GetMyCenterHaoResponse();
		String url = "http://api.example/controllers/cloudLetter/mobile/getMyCenter.php"+"?type="+type+"&app="+app+"&page="+page+"&len="+len;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("getMyCenterHao",s.asString());
			}
			response = (GetMyCenterHaoResponse) JsonUtils.toBean(s.asString(),GetMyCenterHaoResponse.class);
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
		BaseResponse response = new BaseResponse();
		String url = "http://api.example/controllers/helpLove/setCollect.php"+"?id="+id;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("setHelpLoveCollect",s.asString());
			}
			response = (BaseResponse) JsonUtils.toBean(s.asString(),BaseResponse.class);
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
		BaseResponse response = new BaseResponse();
		String url = "http://api.example/controllers/cloudLetter/setCollect.php"+"?id="+id;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("setLetterCollect",s.asString());
			}
			response = (BaseResponse) JsonUtils.toBean(s.asString(),BaseResponse.class);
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
		BaseResponse response = new BaseResponse();
		String url = "http://api.example/controllers/personal/setCollect.php"+"?id="+id;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("setPostBarCollect",s.asString());
			}
			response = (BaseResponse) JsonUtils.toBean(s.asString(),BaseResponse.class);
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
		GetMyBusinessResponse response = new GetMyBusinessResponse();
		String url = "http://api.example/controllers/personal/getZanList.php"+"?cat="+cat+"&id="+id+"&sex="+sex+"&page="+page+"&len="+len;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response s = client.get(url,null,sessionid);
			if (Debug) {
				Log.i("getZanList",s.asString());
			}
			response = (GetMyBusinessResponse) JsonUtils.toBean(s.asString(),GetMyBusinessResponse.class);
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
