package com.melvovik.api;

import com.melvovik.data.BaseResponse;
import com.melvovik.data.GetCityResponse;
import com.melvovik.data.LoveHelpTeamResponse;
import com.melvovik.data.OneCityResponse;
import com.melvovik.data.SearchPageResponse;
import com.melvovik.data.TasteReviewOneResponse;
import com.melvovik.data.TasteSceneryTravelResponse;
import com.melvovik.data.VersionResponse;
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

public class MelvovikApi implements IMelvovikApi{
	
	private boolean Debug=false;
	
	private HttpClient client;
	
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
	
	
	
	
	

}
