package com.melvovik.api;

import com.melvovik.data.BaseResponse;
import com.melvovik.data.CloudMiDetailResponse;
import com.melvovik.data.InvitationDetialResponse;
import com.melvovik.data.LoveHelpMessageDetailResponse;
import com.melvovik.data.MyReceivedResponse;
import com.melvovik.data.PostCardDetailResponse;
import com.melvovik.data.SearchUnbindSomResponse;
import com.melvovik.data.TasteSceneryTravelDetailResponse;
import com.melvovik.data.TasteSceneryTravelResponse;
import com.melvovik.data.TasteSceneryTravelTunResponse;
import com.melvovik.data.YunMengDetialResponse;
import com.melvovik.data.YunMengOneiromancyResponse;
import com.melvovik.data.YunMengOneiromsncyDetialResponse;
import com.melvovik.data.YunMengReviewResponse;
import com.melvovik.data.YunmengSomniationResponse;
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
 * Request methods for cloud letters, somniation (dream) records,
 * invitations, travel and love help. Each method builds a URL or form, sends it
 * (mostly with the session cookie), parses the JSON reply, and logs in again on code 9001.
 */
public class MelvovikApi implements IMelvovikApi{
	
	private HttpClient client;
	
	 private boolean Debug = false;
	 
	 private static String encodeParam(String value) {
		 if (value == null) {
			 return String.valueOf(value);
		 }
		 try {
			 return URLEncoder.encode(value, "UTF-8");
		 } catch (UnsupportedEncodingException e) {
			 throw new IllegalStateException(e);
		 }
	 }
	 

	@Override
	public CloudMiDetailResponse cloudMiDetail(String id) {
		String url = "http://im.app-server.example/controllers/cloudLetter/mobile/cloudMiDetail.php?id=" + encodeParam(id);
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	CloudMiDetailResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 (CloudMiDetailResponse) JsonUtils.toBean(response.asString(), CloudMiDetailResponse.class);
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

	@Override
	public YunMengOneiromancyResponse getYunmengType(String unbindSomtypeId) {
		String url = "http://im.app-server.example/controllers/somniation/mobile/unbindSomtype.php?id=" + encodeParam(unbindSomtypeId);
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	YunMengOneiromancyResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 (YunMengOneiromancyResponse) JsonUtils.toBean(response.asString(), YunMengOneiromancyResponse.class);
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

	@Override
	public YunMengOneiromsncyDetialResponse getUnbindSomDetail(String unbindSomId) {
		 
		String url = "http://im.app-server.example/controllers/somniation/mobile/unbindSomDetail.php?id=" + encodeParam(unbindSomId);
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	YunMengOneiromsncyDetialResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 (YunMengOneiromsncyDetialResponse) JsonUtils.toBean(response.asString(), YunMengOneiromsncyDetialResponse.class);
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
	
	@Override
	public YunmengSomniationResponse somniation(int type ,int begin,String keywords) {
		String url = "http://im.app-server.example/controllers/somniation/mobile/somniation.php?sort="+type+"&page="+begin+"&keyword="+encodeParam(keywords);
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	YunmengSomniationResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 (YunmengSomniationResponse) JsonUtils.toBean(response.asString(), YunmengSomniationResponse.class);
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
	
	@Override
	public YunMengDetialResponse getonesomniationdetail(String id) {
		String url = "http://im.app-server.example/controllers/somniation/mobile/getonesomniationdetail.php?id="+encodeParam(id);
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	YunMengDetialResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 (YunMengDetialResponse) JsonUtils.toBean(response.asString(),YunMengDetialResponse.class);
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
    	   res 	 =	 (BaseResponse) JsonUtils.toBean(response.asString(), BaseResponse.class);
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

	
	@Override
	public YunMengReviewResponse getonesomniationreview(String id, int begin) {
		
		String url = "http://im.app-server.example/controllers/somniation/mobile/getonesomniationreview.php?id="+encodeParam(id)+"&page="+begin;
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	YunMengReviewResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 (YunMengReviewResponse) JsonUtils.toBean(response.asString(),YunMengReviewResponse.class);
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
    	   res 	 =	 (BaseResponse) JsonUtils.toBean(response.asString(), BaseResponse.class);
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
  	   res 	 =	 (BaseResponse) JsonUtils.toBean(response.asString(), BaseResponse.class);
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

	@Override
	public MyReceivedResponse getMyReceivedInvites(String status) {
		 
		String url = "http://im.app-server.example/controllers/invite/getMyReceivedInvites.php?status="+encodeParam(status);
	    String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
	  	MyReceivedResponse res = null;
	  	  try {  
	  	   Response response =  client.get(url,null,sessionId);
	  	   if(Debug)
	  		   System.out.println(response.asString());
	  	   res 	 =	 (MyReceivedResponse) JsonUtils.toBean(response.asString(),MyReceivedResponse.class);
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

	@Override
	public InvitationDetialResponse getOneInviteInfo(String inviteId) {
		
		String url = "http://im.app-server.example/controllers/invite/mobile/getOneInviteInfo.php?inviteId="+encodeParam(inviteId);
	    String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
	  	InvitationDetialResponse res = null;
	  	  try {  
	  	   Response response =  client.get(url,null,sessionId);
	  	   if(Debug)
	  		   System.out.println(response.asString());
	  	   res 	 =	 (InvitationDetialResponse) JsonUtils.toBean(response.asString(),InvitationDetialResponse.class);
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
	@Override
	public MyReceivedResponse getMysentInvites(String status) {
		 
		String url = "http://im.app-server.example/controllers/invite/getMysentInvites.php?status="+encodeParam(status);
	    String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
	  	MyReceivedResponse res = null;
	  	  try {  
	  	   Response response =  client.get(url,null,sessionId);
	  	   if(Debug)
	  		   System.out.println(response.asString());
	  	   res 	 =	 (MyReceivedResponse) JsonUtils.toBean(response.asString(),MyReceivedResponse.class);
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

	@Override
	public PostCardDetailResponse postcardDetail(String id) {
		String url = "http://im.app-server.example/controllers/cloudLetter/mobile/postcardDetail.php?id="+encodeParam(id);
		String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
		PostCardDetailResponse res = null;
	  	  try {  
	  	   Response response =  client.get(url,null,sessionId);
	  	   if(Debug)
	  		   System.out.println(response.asString());
	  	   res 	 =	 (PostCardDetailResponse) JsonUtils.toBean(response.asString(),PostCardDetailResponse.class);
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
    	   res 	 =	 (BaseResponse) JsonUtils.toBean(response.asString(), BaseResponse.class);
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

	@Override
	public BaseResponse lovesettingMessage(String id, String value, String statenumber) {

		String url = "http://im.app-server.example/controllers/helpLove/settingMessage.php?id="+encodeParam(id)+"&point="+encodeParam(value)+"&usernumber="+encodeParam(statenumber)+"&type=state";
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	BaseResponse res = null;
    	
    	  try {  
    	   Response response =  client.get(url,null,sessionId);
    	   if(Debug)
    		   System.out.println(response.asString()+"!!!!!!!!!!!!!!!!!!!!!!!!!!!disposeFriendInvite");
    	   res 	 =	 (BaseResponse) JsonUtils.toBean(response.asString(), BaseResponse.class);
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

	@Override
	public TasteSceneryTravelResponse getTraval(int sort, int page, int type, String area) {
		
		String url = "http://im.app-server.example/controllers/tasteScenery/mobile/travel.php?sort="+sort+"&page="+page+"&type="+type+"&area="+encodeParam(area);
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	TasteSceneryTravelResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 (TasteSceneryTravelResponse) JsonUtils.toBean(response.asString(),TasteSceneryTravelResponse.class);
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

	@Override
	public SearchUnbindSomResponse searchUnbindSom(String keywords,String begin) {
		 
		String url = "http://im.app-server.example/controllers/somniation/searchUnbindSom.php?key="+encodeParam(keywords)+"&begin="+encodeParam(begin);
    	SearchUnbindSomResponse res = null;
    	  
    	  try {  
	    	   // sent without the session cookie
	    	   Response response =  client.get(url,null);
	    	   if(Debug)
	    		   System.out.println(response.asString()+"searchUnbindSom---------------");
	    	   res 	 =	 (SearchUnbindSomResponse) JsonUtils.toBean(response.asString(),SearchUnbindSomResponse.class);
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

	@Override
	public TasteSceneryTravelDetailResponse getTravalDetail(String id) {
		String url = "http://im.app-server.example/controllers/tasteScenery/mobile/travelDetail.php?id="+encodeParam(id);
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	TasteSceneryTravelDetailResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString()+"!!!!!!!!!!!!getTravalDetail");
	    	   res 	 =	 (TasteSceneryTravelDetailResponse) JsonUtils.toBean(response.asString(),TasteSceneryTravelDetailResponse.class);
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

	@Override
	public LoveHelpMessageDetailResponse lovegetMessageByHeloploveId(String id) {
		String url = "http://im.app-server.example/controllers/helpLove/mobile/getmessageDetailbyhelploveId.php?id="+encodeParam(id);
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	LoveHelpMessageDetailResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 (LoveHelpMessageDetailResponse) JsonUtils.toBean(response.asString(),LoveHelpMessageDetailResponse.class);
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

	@Override
	public TasteSceneryTravelTunResponse travalTuan(int type) {
		 
		String url = "http://im.app-server.example/controllers/tasteScenery/mobile/travelTuan.php?page="+type;
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	TasteSceneryTravelTunResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 (TasteSceneryTravelTunResponse) JsonUtils.toBean(response.asString(),TasteSceneryTravelTunResponse.class);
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
	@Override
	public void travalTuanDetail(String id,int type) {
		 
		String url = "http://im.app-server.example/controllers/tasteScenery/travalTuanDetail.php?id="+encodeParam(id)+"&page="+type;
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	TasteSceneryTravelTunResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 (TasteSceneryTravelTunResponse) JsonUtils.toBean(response.asString(),TasteSceneryTravelTunResponse.class);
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

	@Override
	public TasteSceneryTravelResponse travelPublish(int type) {
		String url = "http://im.app-server.example/controllers/tasteScenery/mobile/travelPublish.php?page="+type;
    	String sessionId = MelvoVikApplication.mPrefs.getString("sessionid", "");
    	TasteSceneryTravelResponse res = null;
    	  
    	  try {  
	    	   Response response =  client.get(url,null,sessionId);
	    	   if(Debug)
	    		   System.out.println(response.asString());
	    	   res 	 =	 (TasteSceneryTravelResponse) JsonUtils.toBean(response.asString(),TasteSceneryTravelResponse.class);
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



}
