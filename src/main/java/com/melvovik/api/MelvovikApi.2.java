package com.melvovik.api;
import com.melvovik.data.AllCitysResponse;
import com.melvovik.data.AreaDataResponse;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.CloudLetterResponse;
import com.melvovik.data.FollowResponse;
import com.melvovik.data.LoveHelpDteailResponse;
import com.melvovik.data.LoveHelpMessageDetailResponse;
import com.melvovik.data.LoveHelpSendMessageResponse;
import com.melvovik.data.PrivateMessageResponse;
import com.melvovik.data.SearchFriendResultResponse;
import com.melvovik.data.SearchMemberIDResponse;
import com.melvovik.data.ShakeResultResponse;
import com.melvovik.data.UploadifyResponse;
import com.melvovik.data.WriteCloudLetterResponse;
import com.melvovik.fengxin.MelvoVikApplication;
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

public class MelvovikApi implements IMelvovikApi {
	private boolean Debug = false;// 是否打印调试
	private final String mApiBaseUrl ;
	private HttpClient client ;
	private String http_code;
	private String data_code;
	private String Exception_tips;
	private String Exception_data;

	/**
	 * 搜索好友  ：通过ID搜索
	 * memberId 会员ID
	 */
	@Override
	public SearchMemberIDResponse searchMemberId(String memberId) {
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
			out = (SearchMemberIDResponse) JsonUtils.toBean(res.asString(),SearchMemberIDResponse.class);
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
			out = (BaseResponse) JsonUtils.toBean(res.asString(),BaseResponse.class);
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
			out = (LoveHelpSendMessageResponse) JsonUtils.toBean(res.asString(),LoveHelpSendMessageResponse.class);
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
		LoveHelpDteailResponse out = null;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		String url = "http://im.cloudletter.example/controllers/helpLove/mobile/helpLoveDetail.php?id="+id;
		try {
			Response res = client.get(url,null,sessionid);
			if(Debug){
				System.out.println(res.asString()+"00000000");
			}
			out = (LoveHelpDteailResponse) JsonUtils.toBean(res.asString(),LoveHelpDteailResponse.class);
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
		BaseResponse out = null;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		String url = "http://im.cloudletter.example/controllers/cloudLetter/write_favorha.php?letterId="+letterId+"&type="+type+"&parentId="+parentId;
		try {
			Response res = client.get(url,null,sessionid);
			if(Debug){
				System.out.println(res.asString());
			}   
			out = (BaseResponse) JsonUtils.toBean(res.asString(),BaseResponse.class);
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
		AllCitysResponse out = null;
		try {
			Response res = client.get("http://www.cloudletter.example/?m=api&c=mobile&a=getAllCities",null);
			if(Debug){
				System.out.println(res.asString());
			}
			out = (AllCitysResponse) JsonUtils.toBean(res.asString(),AllCitysResponse.class);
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
			out = (SearchFriendResultResponse) JsonUtils.toBean(res.asString(),SearchFriendResultResponse.class); 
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
		CloudLetterResponse out = null;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		String url = "http://im.cloudletter.example/controllers/cloudLetter/mobile/getmyrefavha.php?sort="+sort+"&page="+page;
		try {
			Response res = client.get(url,null,sessionid);
			if(Debug){
				System.out.println(res.asString() + " %%%%%%%%%%%%% getmyrefavha");
			}
			out = (CloudLetterResponse) JsonUtils.toBean(res.asString(),CloudLetterResponse.class);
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
	   UploadifyResponse out = new UploadifyResponse();
	   List<BasicNameValuePair> Params = new ArrayList<BasicNameValuePair>();
		Params.add(new BasicNameValuePair("Filedata", file));
        try {
			Response res = client.post("http://file.cloudletter.example/uploadify/uploadify.php?type="+type,Params);
			if(Debug){
				System.out.println("uploadify"+res.asString());
			}
			out = (UploadifyResponse) JsonUtils.toBean(res.asString(),UploadifyResponse.class);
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
					out = (AreaDataResponse) JsonUtils.toBean(res.asString(),AreaDataResponse.class);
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
		   out = (WriteCloudLetterResponse) JsonUtils.toBean(res.asString(),WriteCloudLetterResponse.class);  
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
 		out = (WriteCloudLetterResponse) JsonUtils.toBean(res.asString(),WriteCloudLetterResponse.class);  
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
	   PrivateMessageResponse out = null;
	   String url = "http://im.cloudletter.example/controllers/helpLove/mobile/message.php?page="+page+"&type="+type;
	   String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
	   try {
		Response res = client.get(url,null,sessionid);
		if(Debug){
			System.out.println(res.asString()+"^^^^^^^^^^^^^^^获取私信");
		}
		out = (PrivateMessageResponse) JsonUtils.toBean(res.asString(),PrivateMessageResponse.class);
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
	   ShakeResultResponse out = null;
	   String url = "http://im.cloudletter.example/controllers/search/mobile/searchLocationFriends.php?lat="+lat+"&lng="+lng;
	   String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
	   try {
		Response res = client.get(url,null,sessionid);
		System.out.println(res.asString()+"dasdasdasd");
		out = (ShakeResultResponse) JsonUtils.toBean(res.asString(),ShakeResultResponse.class);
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
	   LoveHelpMessageDetailResponse out = null;
	   String url = "http://im.cloudletter.example/controllers/helpLove/mobile/messageDetail.php?id="+id+"&page="+page;
	   String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
	   try {
			Response res = client.get(url,null,sessionid);
			if(Debug){
				System.out.println(res.asString());
			}
			out = (LoveHelpMessageDetailResponse) JsonUtils.toBean(res.asString(),LoveHelpMessageDetailResponse.class);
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
			out = (BaseResponse) JsonUtils.toBean(res.asString(),BaseResponse.class);  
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
	    BaseResponse out = null;
		String url = "http://im.cloudletter.example/controllers/helpLove/loveFavorhat.php?id="+helpLoveId+"&type="+type;
		String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
		try {
			Response res = client.get(url,null,sessionid);
			if(Debug){
				System.out.println(res.asString());
			} 
			out = (BaseResponse) JsonUtils.toBean(res.asString(),BaseResponse.class); 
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
	   FollowResponse out = new FollowResponse();
	   String url = "http://im.cloudletter.example/controllers/personal/getFansAndFollow.php?id="+id+"&type="+type;
	   String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
	   try {
		Response res = client.get(url,null,sessionid);
			if(Debug){
				System.out.println(res.asString()+"getFansAndFollow");
			} 
		out = (FollowResponse) JsonUtils.toBean(res.asString(),FollowResponse.class);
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
	   FollowResponse out = new FollowResponse();
	   String url = "http://im.cloudletter.example/controllers/personal/getFansAndFollow.php?id="+id+"&type="+type+"&page="+page+"&len="+len;
	   String sessionid = MelvoVikApplication.mPrefs.getString("sessionid", "");
	   try {
		   Response res = client.get(url,null,sessionid);
		   if(Debug){
			   System.out.println(res.asString()+"getFansAndFollow2");
		   } 
		   out = (FollowResponse) JsonUtils.toBean(res.asString(),FollowResponse.class);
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


}
