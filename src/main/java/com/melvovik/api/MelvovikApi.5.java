package com.melvovik.api;
import android.util.Log;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.DynamicResponse;
import com.melvovik.data.MerchantAlbumResponse;
import com.melvovik.data.MerchantCommitResponse;
import com.melvovik.data.MerchantFansResponse;
import com.melvovik.data.MerchantInfoResponse;
import com.melvovik.data.MerchantTypeResponse;
import com.melvovik.data.MyCouponResponse;
import com.melvovik.data.TasteReviewOneResponse;
import com.melvovik.data.TasteSceneryTravelResponse;
import com.melvovik.data.searchSupportResponse;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.http_library.HttpClient;
import com.melvovik.http_library.HttpException;
import com.melvovik.http_library.Response;
import com.melvovik.json.JsonUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class MelvovikApi implements IMelvovikApi {
	private HttpClient client;
	
	private boolean Debug = false;
	private String http_code;
	private String Exception_tips;
	private String data_code;
	private String Exception_data;
	
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	
	@Override
	public void setVisualize(String url) {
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
		searchSupportResponse  response  = new searchSupportResponse();
		String Url = "http://im.service.example/controllers/search/searchSupport.php?tnumber="+encodeParam(tnumber);
		String cookie=MelvoVikApplication.mPrefs.getString("sessionid", "");
		Response res = null;
		try {
			res = client.get(Url, null,cookie);
			if (Debug) {
				System.out.println("searchSupport" + res.asString());
			}

			response = (searchSupportResponse) JsonUtils.toBean(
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

			response = (BaseResponse) JsonUtils.toBean(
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
					response = (TasteSceneryTravelResponse) JsonUtils.toBean(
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
					response = (TasteSceneryTravelResponse) JsonUtils.toBean(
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

					response = (BaseResponse) JsonUtils.toBean(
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
					response = (TasteSceneryTravelResponse) JsonUtils.toBean(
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
					response = (BaseResponse) JsonUtils.toBean(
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

					response = (BaseResponse) JsonUtils.toBean(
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

					response = (TasteReviewOneResponse) JsonUtils.toBean(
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

					response = (BaseResponse) JsonUtils.toBean(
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
				response = (MerchantTypeResponse) JsonUtils.toBean(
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
					response = (MyCouponResponse) JsonUtils.toBean(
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
					response = (MerchantInfoResponse) JsonUtils.toBean(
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

					response = (BaseResponse) JsonUtils.toBean(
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
					response = (MerchantCommitResponse) JsonUtils.toBean(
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
					response = (MerchantAlbumResponse) JsonUtils.toBean(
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
					response = (BaseResponse) JsonUtils.toBean(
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
					response = (MerchantFansResponse) JsonUtils.toBean(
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
		String url= "http://www.service.example/member/forgetPasswordForApp"+"?email="+encodeParam(email)+"&verification="+encodeParam(verification);
		Response res;
		BaseResponse response = null;
		try {
			try {
					res = client.get(url, null,cookie);
					if (Debug) {
						Log.i("forgetPSW", res.asString());
					}
					response = (BaseResponse) JsonUtils.toBean(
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
		DynamicResponse response = new  DynamicResponse();
		String url = "http://im.service.example/controllers/personal/mobile/getPersonalTrend.php" + "?id="+encodeParam(id)+"&page="+page;
		String cookie = MelvoVikApplication.mPrefs.getString("sessionid", "");
		Response res;
		try {
			res = client.get(url, null,cookie);
			if (Debug) {
				Log.i("getDynamic", res.asString());
			}

			response = (DynamicResponse) JsonUtils.toBean(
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

	
	
}
