/*
 * Runs a form in a fragment where the user sets gender, label, interests, favourite dish, a
 * message and up to nine photos, then publishes them. On creation CheckFansTask fetches any
 * existing entry, and its result builds the row list and, when the state is "1", fills the fields
 * and photo strip. Each field is edited in another activity started with request code 1002, and
 * onActivityResult copies the returned value into both the visible row and the field sent to the
 * server. Photos from the camera or gallery are written to imagePath, uploaded by UploadPhotoTask,
 * and the returned name is added to imgs together with a thumbnail layout. All tasks share one
 * TaskListener and pass their responses through fields that onPostExecute reads.
 */
package com.melvovik.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.LoveHelpCheckFansData;
import com.melvovik.data.LoveHelpCheckFansResponse;
import com.melvovik.data.UploadifyResponse;
import com.melvovik.fengxin.LoginActivity;
import com.melvovik.fengxin.LoveHelpGreatLoveEditActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.PersonalInfoEditLabelActivity;
import com.melvovik.fengxin.R;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.TextItem;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageCache.ImageCacheParams;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.TextItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoveHelpQiuFenFragment extends Fragment {

	/**
	 * Assigned in onCreateView to the hosting activity; the image loader, the tasks and the
	 * dialogs all use it, so it must be set before any of them run.
	 */
	private Context mContext;
	View view;
	private Button content_btn;
	private ListView basic_list;
	private LinearLayout linearLayoutPhoto;
	private ImageView love_add_photo_btn;
	
	/**
	 * Image names returned by the server, in the order they were added. Its size enforces the
	 * nine-photo limit, and it stays index-aligned with layouts and tags because all three are
	 * appended together.
	 */
	private List<String> imgs = new ArrayList<String>();
	private List<String> tags = new ArrayList<String>();
	/**
	 * Comma-joined image list built by publish. It is reset to empty after every failed validation
	 * and after the publish result, so each publish starts from an empty string.
	 */
	String setImg = "";
	/**
	 * One row per entry of R.array.love_detail_basic2. The code treats index 0 as gender, 1 as
	 * label, 2 as interests and 3 as favourite dish.
	 */
	List<TextItem> basicTextS = new ArrayList<TextItem>();

	
	private ImageResizer mImageWorker;
	int winth;
	PopupWindow popupWindow;
	/**
	 * Written by UploadPhotoTask and read by onPostExecute; a null value is shown as a network
	 * problem.
	 */
	private UploadifyResponse response;
	private LoveHelpCheckFansResponse lResponse;
	private String imagePath;
	private LoveHelpCheckFansData data;
	/**
	 * Shared by AddHelpLoveQiufenTask and EditSexTask, so it holds the response of whichever of
	 * the two finished last.
	 */
	private BaseResponse baseResponse;
	/**
	 * State from CheckFansTask. "0" leaves gender editable and makes operate "0"; "1" locks
	 * gender, sets operate to "1" and fills the form from the server data.
	 */
	private String Stats = "";
	private TextItemAdapter basicAdapter;
	private TextItem item;
	private String[] array;
	private String[] photos;
	private String label = "";
	private String interest = "";
	private String id;
	/**
	 * Row index of the item being edited. It is remembered here so that the result in
	 * onActivityResult updates the same row.
	 */
	private int position;
	private String image = "";
	/**
	 * Message text sent with the publish; an empty value blocks publish.
	 */
	private String supply = "";
	private String sex = "";
	/**
	 * "M" or "L", set by the radio group in the sex dialog and sent by EditSexTask. The publish
	 * request sends sex instead.
	 */
	private String gender = "";
	private String food = "";
	private String snacks = "";
	/**
	 * Copied from Stats in loadInfo and sent with the publish request.
	 */
	private String operate;
	/**
	 * One RelativeLayout per thumbnail. Its index matches imgs, which is how deleteClick finds the
	 * image to drop.
	 */
	List<RelativeLayout> layouts = new ArrayList<RelativeLayout>();

	public LoveHelpQiuFenFragment() {

	}

	/**
	 * The context argument is not stored; mContext is assigned from getActivity in onCreateView
	 * instead.
	 */
	public LoveHelpQiuFenFragment(Context context) {

	}

	/**
	 * mContext is set before initImageLoader and before the check task starts, because both use
	 * it. The views are then looked up and their listeners attached on the main thread.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fragment需要UI时，Fragment会在onCreateView(LayoutInflater,
		// ViewGroup, Bundle)方法里创建并返回它所需要的view
		winth = this.getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		view = inflater.inflate(R.layout.love_my_great, container, false);
		mContext = getActivity();
		initImageLoader();
		CheckFansTask task = new CheckFansTask();
		task.setListener(listener);
		task.execute();
		findViewById();
		setListener();
		return view;
	}

	/**
	 * Must run before setListener and before any task result touches these views.
	 */
	private void findViewById() {
		basic_list = (ListView) view.findViewById(R.id.fan_basic_list);
		linearLayoutPhoto = (LinearLayout) view
				.findViewById(R.id.fan_linearLayoutPhoto);
		love_add_photo_btn = (ImageView) view
				.findViewById(R.id.fan_add_photo_btn);
		content_btn = (Button) view.findViewById(R.id.fan_content_btn);
	}

	private void setListener() {
		// Uploads are allowed only while imgs holds fewer than nine names. The toast counts the
		// images already uploaded; for example, with 3 it reports 3 done and 6 more allowed.
		love_add_photo_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imgs.size() < 9) {
					btnUploadPicture(love_add_photo_btn);
					Toast.makeText(
							getActivity(),
							"您已经上传了" + imgs.size() + " 张,"
									+ "还能再上传 " + (9 - imgs.size()) + " 张",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "您已经上传了9张，不能在上传了",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Opens the editor with code "8". The placeholder prompt is sent as empty content so the
		// editor starts blank rather than showing the prompt as text.
		content_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						LoveHelpGreatLoveEditActivity.class);
				intent.putExtra("title", "蜂言蜂语");
				intent.putExtra("code", "8");
				intent.putExtra("type", "2");
				if (content_btn.getText().toString()
						.equals("填写你想对TA说的话")) {
					intent.putExtra("content", "");
				} else {
					intent.putExtra("content", content_btn.getText().toString());
				}
				startActivityForResult(intent, 1002);
				getActivity().overridePendingTransition(
						R.anim.avtivity_jumpin_anim,
						R.anim.avtivity_jumpout_anim);
			}
		});
		
		// Each of rows 0 to 3 opens an editor with its own code ("9", "6", "7", "10"). The result
		// comes back under request 1002, and onActivityResult dispatches on that code.
		basic_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arg2 == 0) {
					// Gender is editable only in state "0". State "1" shows a toast, and any other
					// state does nothing.
					if (Stats.equals("0")) {
						position = arg2;
						Intent intent = new Intent(mContext,
								LoveHelpGreatLoveEditActivity.class);
						intent.putExtra("title", "性别");
						intent.putExtra("code", "9");
						intent.putExtra("type", "2");
						intent.putExtra("content",
								basicTextS.get(arg2).getContent());
						// Row contents start as "" in setBasicList, so the editor normally opens;
						// a null content suppresses it.
						if (basicTextS.get(arg2).getContent() != null) {
							startActivityForResult(intent, 1002);
							getActivity().overridePendingTransition(
									R.anim.avtivity_jumpin_anim,
									R.anim.avtivity_jumpout_anim);
						}
					} else if (Stats.equals("1")) {
						Toast.makeText(mContext, "已设置性别，不能重新编辑！",
								Toast.LENGTH_SHORT).show();
					}
				}
				if (arg2 == 1) {
					position = arg2;
					Intent intent = new Intent(mContext,
							PersonalInfoEditLabelActivity.class);
					// The label row uses PersonalInfoEditLabelActivity rather than the shared edit
					// activity, but its result still arrives under request 1002 with code "6".
					intent.putExtra("title", "个人标签");
					intent.putExtra("code", "6");
					intent.putExtra("type", "2");
					intent.putExtra("content",
							basicTextS.get(arg2).getContent());
					if (basicTextS.get(arg2).getContent() != null) {
						startActivityForResult(intent, 1002);
						getActivity().overridePendingTransition(
								R.anim.avtivity_jumpin_anim,
								R.anim.avtivity_jumpout_anim);
					}
				}
				if (arg2 == 2) {
					position = arg2;
					Intent intent = new Intent(mContext,
							LoveHelpGreatLoveEditActivity.class);
					intent.putExtra("title", "兴趣爱好");
					intent.putExtra("code", "7");
					intent.putExtra("type", "2");
					intent.putExtra("content",
							basicTextS.get(arg2).getContent());
					if (basicTextS.get(arg2).getContent() != null) {
						startActivityForResult(intent, 1002);
						getActivity().overridePendingTransition(
								R.anim.avtivity_jumpin_anim,
								R.anim.avtivity_jumpout_anim);
					}
				}
				if (arg2 == 3) {
					position = arg2;
					Intent intent = new Intent(mContext,
							LoveHelpGreatLoveEditActivity.class);
					intent.putExtra("title", "最爱吃的菜");
					intent.putExtra("code", "10");
					intent.putExtra("type", "2");
					intent.putExtra("content",
							basicTextS.get(arg2).getContent());
					if (basicTextS.get(arg2).getContent() != null) {
						startActivityForResult(intent, 1002);
						getActivity().overridePendingTransition(
								R.anim.avtivity_jumpin_anim,
								R.anim.avtivity_jumpout_anim);
					}
				}
			}
		});
	}
	
	/**
	 * Public entry point to submit the form. It requires the "login" preference to be true;
	 * otherwise it starts LoginActivity for a result.
	 */
	public void publish(Context context) {
		if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
			// Each name is placed before the text built so far, followed by a comma, so the order
			// reverses. For example, imgs [a, b] gives "a," and then "b,a,".
			for (int j = 0; j < imgs.size(); j++) {
				setImg = imgs.get(j) + "," + setImg;
			}
			if (setImg.equals("")) {
				Toast.makeText(context, "图片不能为空", Toast.LENGTH_SHORT).show();
				setImg = "";
				return;
			} else if (basicTextS.get(0).getContent().equals("")) {
				Toast.makeText(context, "性别不能为空", Toast.LENGTH_SHORT).show();
				setImg = "";
				return;
			} else if (basicTextS.get(1).getContent().equals("")) {
				Toast.makeText(context, "个人标签不能为空", Toast.LENGTH_SHORT)
						.show();
				setImg = "";
				return;
			} else if (basicTextS.get(2).getContent().equals("")) {
				Toast.makeText(context, "兴趣爱好不能为空", Toast.LENGTH_SHORT).show();
				setImg = "";
				return;
			} else if (supply.equals("")) {
				Toast.makeText(context, "蜂言不能为空", Toast.LENGTH_SHORT).show();
				setImg = "";
				return;
			}
			// Reached only with at least one image, so the last character is the comma added after
			// the final name; "b,a," becomes "b,a".
			setImg = setImg.substring(0, setImg.length() - 1);
			AddHelpLoveQiufenTask addHelpLoveQiufenTask = new AddHelpLoveQiufenTask();
			addHelpLoveQiufenTask.setListener(listener);
			addHelpLoveQiufenTask.execute();
		} else {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(intent, 10012);
		}
	}

	/**
	 * A single listener shared by all four task types. Its dialog field keeps whichever progress
	 * dialog was shown last; EditSexTask shows none.
	 */
	private TaskListener listener = new TaskListener() {

		ProgressDialog dialog;

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof UploadPhotoTask) {
				dialog = ProgressDialog.show(mContext, "正在上传图片", "请您等候...");
				dialog.setCancelable(true);
			}
			if (task instanceof AddHelpLoveQiufenTask) {
				dialog = ProgressDialog.show(mContext, "正在发布", "请您等候...");
				dialog.setCancelable(true);
			}
			if (task instanceof CheckFansTask) {
				dialog = ProgressDialog.show(mContext, "正在加载", "请您等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			// On code "200" the form, the photo strip and the lists are cleared, and the host
			// activity finishes with result 20101. On "1501" the sex selection dialog opens. In
			// both cases the server message is shown.
			if (task instanceof AddHelpLoveQiufenTask) {
				if (result == TaskResult.OK) {
					if (dialog != null)
						dialog.dismiss();
					if (baseResponse != null) {
						if (baseResponse.getCode().equals("200")) {
							imgs.clear();
							linearLayoutPhoto.removeAllViews();
							for (int i = 0; i < basicTextS.size(); i++) {
								basicTextS.get(i).setContent("");
							}
							basicAdapter.notifyDataSetChanged();
							content_btn.setText("填写你想对TA说的话");
							
							layouts.clear();
							tags.clear();
							setImg = "";
							// The result is set before finish so the caller of the host activity
							// receives it.
							getActivity().setResult(20101);
							getActivity().finish();
						} else if (baseResponse.getCode().equals("1501")) {
							SelectSex();
						}
						Toast.makeText(mContext, baseResponse.getMessage(),
								Toast.LENGTH_SHORT).show();
						setImg = "";
					} else {
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT)
								.show();
					}
					setImg = "";
				}
			}

			// The local file at imagePath is deleted once the upload task returns, whatever the
			// response. Only a "200" with a non-empty src adds the image and its thumbnail.
			if (task instanceof UploadPhotoTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					Util.deleteFile(imagePath);
					if (response != null) {
						if (response.getCode().equals("200")) {
							image = response.getExtraData().getSrc();
							if (image != null && !image.equals("")) {
								imgs.add(image);
								AddImage();
							}
						} else {
							image = "";
							Toast.makeText(mContext, response.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

			if (task instanceof EditSexTask) {
				if (result == TaskResult.OK) {
					if (baseResponse != null) {
						if (baseResponse.getCode().equals("200")) {
							// On success the chosen gender is saved under "gender" in the
							// application preferences; commit writes it synchronously.
							SharedPreferences.Editor editor = MelvoVikApplication.mPrefs
									.edit();
							editor.putString("gender", gender);
							editor.commit();
							Toast.makeText(mContext, baseResponse.getMessage(),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, baseResponse.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}

			if (task instanceof CheckFansTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					// The rows are built even when the response is null or not "200", so the list
					// always exists before loadInfo or a click reads it.
					setBasicList();
					if (lResponse != null) {
						if (lResponse.getCode().equals("200")) {
							data = lResponse.getExtraData().getData();
							Stats = lResponse.getExtraData().getState();
							loadInfo();
						}
					} else {
						Toast.makeText(mContext, "无网络", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	/**
	 * Creates one row per string in the resource array, each with empty content. It then sets the
	 * adapter and lets ListviewUtility size the list from its children.
	 */
	private void setBasicList() {
		array = getResources().getStringArray(R.array.love_detail_basic2);
		for (int i = 0; i < array.length; i++) {
			item = new TextItem();
			item.setText(array[i]);
			item.setContent("");
			basicTextS.add(item);
		}
		basicAdapter = new TextItemAdapter(mContext, basicTextS);
		basic_list.setAdapter(basicAdapter);
		ListviewUtility.setHistoryListViewHeightBasedOnChildren(basic_list);
	}

	/**
	 * The message button shows the server's supply, or the placeholder prompt when supply is null
	 * or empty; supply itself falls back to "". Rows and photos are filled only in state "1".
	 */
	private void loadInfo() {
		supply = data.getSupply() != null ? data.getSupply() : "";
		content_btn.setText(supply);
		if (data.getSupply() != null) {
			if (!data.getSupply().equals("")) {
				content_btn.setText(data.getSupply());
			} else {
				content_btn.setText("填写你想对TA说的话");
			}
		} else {
			content_btn.setText("填写你想对TA说的话");
		}
		id = data.getHelpLoveId();
		if (Stats.equals("0")) {
			operate = "0";
		} else if (Stats.equals("1")) {
			operate = "1";
			for (int i = 0; i < array.length; i++) {
				if (i == 0) {
					sex = data.getSex();
					// Server sex "1" is shown as male and "2" as female; any other value leaves
					// the row blank while sex keeps the raw value.
					if (data.getSex().equals("1")) {
						basicTextS.get(i).setContent("男");
					} else if (data.getSex().equals("2")) {
						basicTextS.get(i).setContent("女");
					} else {
						basicTextS.get(i).setContent("");
					}
				} else if (i == 1) {
					label = data.getLabel();
					basicTextS.get(i).setContent(data.getLabel());
				} else if (i == 2) {
					interest = data.getIntrest();
					basicTextS.get(i).setContent(data.getIntrest());
				} else if (i == 3) {
					food = data.getFood();
					basicTextS.get(i).setContent(data.getFood());
				}
			}
			// A new adapter is attached and the list height recomputed, because the row contents
			// changed after setBasicList.
			basicAdapter = new TextItemAdapter(mContext, basicTextS);
			basic_list.setAdapter(basicAdapter);
			ListviewUtility.setHistoryListViewHeightBasedOnChildren(basic_list);

			if (data.getImage() != null && !data.getImage().equals("")) {
				LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						1.0f);
				menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
				// A comma-separated image string becomes one thumbnail per name. Each delete
				// button is tagged with the 1-based count after the add; for example,
				// "a.jpg,b.jpg" gives tags "1" and "2".
				if (data.getImage().contains(",")) {
					photos = data.getImage().split(",");
					for (int i = 0; i < photos.length; i++) {
						imgs.add(photos[i]);
						final RelativeLayout layout = new RelativeLayout(
								getActivity());
						ImageView imageView = new ImageView(getActivity());
						imageView.setLayoutParams(new ViewGroup.LayoutParams(
								(int) this.getResources().getDimension(
										R.dimen.dimen_70), (int) this
										.getResources().getDimension(
												R.dimen.dimen_70)));
						imageView.setPadding(10, 10, 10, 10);
						imageView.setScaleType(ScaleType.FIT_XY);
						layout.addView(imageView);

						ImageView imageDelete = new ImageView(getActivity());
						LayoutParams lp1 = new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
								RelativeLayout.TRUE);
						imageDelete.setTag(imgs.size() + "");
						tags.add(imgs.size() + "");
						imageDelete.setPadding(5, 5, 5, 5);
						imageDelete
								.setBackgroundResource(R.drawable.love_delete_img_btn);
						imageDelete.setOnClickListener(deleteClick);
						layout.addView(imageDelete, lp1);
						layouts.add(layout);

						// Thumbnails loaded here come from the 500X500 folder, while new uploads
						// in AddImage load from the 300X300 folder.
						mImageWorker
								.loadImage(
										"http://file.lovehelp.example/uploads/helpLove/500X500/"
												+ photos[i], imageView);
						linearLayoutPhoto.addView(layout,
								menuLinerLayoutParames);
					}
				} else {
					imgs.add(data.getImage());
					final RelativeLayout layout = new RelativeLayout(
							getActivity());
					ImageView imageView = new ImageView(getActivity());
					// A single image uses a fixed 120 by 120 pixel view, whereas the multi-image
					// branch sizes its views with R.dimen.dimen_70.
					imageView.setLayoutParams(new ViewGroup.LayoutParams(120,
							120));
					imageView.setPadding(10, 10, 10, 10);
					imageView.setScaleType(ScaleType.FIT_XY);
					layout.addView(imageView);

					ImageView imageDelete = new ImageView(getActivity());
					LayoutParams lp1 = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
							RelativeLayout.TRUE);
					imageDelete.setTag(imgs.size() + "");
					tags.add(imgs.size() + "");
					imageDelete.setPadding(5, 5, 5, 5);
					imageDelete
							.setBackgroundResource(R.drawable.love_delete_img_btn);
					imageDelete.setOnClickListener(deleteClick);
					layout.addView(imageDelete, lp1);
					layouts.add(layout);
					mImageWorker
							.loadImage(
									"http://file.lovehelp.example/uploads/helpLove/500X500/"
											+ data.getImage(), imageView);
					linearLayoutPhoto.addView(layout, menuLinerLayoutParames);
				}
			}
		}
	}

	/**
	 * Builds a thumbnail for the most recently uploaded name in image: an image view plus a delete
	 * button pinned to the top right of a RelativeLayout, registered in layouts and tags.
	 */
	private void AddImage() {
		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
		final RelativeLayout layout = new RelativeLayout(mContext);
		ImageView imageView = new ImageView(mContext);
		imageView.setLayoutParams(new ViewGroup.LayoutParams((int) this
				.getResources().getDimension(R.dimen.dimen_70), (int) this
				.getResources().getDimension(R.dimen.dimen_70)));
		imageView.setPadding(10, 10, 10, 10);
		imageView.setScaleType(ScaleType.FIT_XY);
		layout.addView(imageView);

		ImageView imageDelete = new ImageView(mContext);
		LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		imageDelete.setTag(imgs.size() + "");
		tags.add(imgs.size() + "");
		imageDelete.setPadding(5, 5, 5, 5);
		imageDelete.setBackgroundResource(R.drawable.love_delete_img_btn);
		imageDelete.setOnClickListener(deleteClick);
		layout.addView(imageDelete, lp1);
		layouts.add(layout);
		
		// New thumbnails go to the front of the strip, while imgs and layouts append at the end.
		// The on-screen order can therefore differ from imgs, but deletion uses the layouts index,
		// not the view position.
		linearLayoutPhoto.addView(layout, 0, menuLinerLayoutParames);
		mImageWorker
				.loadImage(
						"http://file.lovehelp.example/uploads/helpLove/300X300/"
								+ image, imageView);
	}

	/**
	 * Finds the clicked button's parent in layouts and removes the same index from imgs, the
	 * strip, layouts and tags. The tag is only printed, and a parent not found (index -1) is
	 * ignored.
	 */
	View.OnClickListener deleteClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String tag = v.getTag().toString();
			System.out.println(tag);
			if (v.isClickable()) {
				int j = layouts.indexOf(v.getParent());
				if (j >= 0) {
					imgs.remove(j);
					linearLayoutPhoto.removeView(layouts.get(j));
					layouts.remove(j);
					tags.remove(j);
				}
			}
		}
	};

	/**
	 * Creates the myfengxin folder and then its images subfolder one level at a time, so the
	 * parent exists before the child. It then shows a bottom popup offering the camera or the
	 * gallery.
	 */
	public void btnUploadPicture(View view) {
		if (Util.isSDCardReady()) {
			String dirpath = Environment.getExternalStorageDirectory()
					.getPath() + "/myfengxin";
			File dir = new File(dirpath);
			if (!dir.exists()) {
				dir.mkdir();
			}
			String dirImagePath = Environment.getExternalStorageDirectory()
					.getPath() + "/myfengxin/images";
			File dirImage = new File(dirImagePath);
			if (!dirImage.exists()) {
				dirImage.mkdir();
			}

			View contentView = LayoutInflater.from(mContext).inflate(
					R.layout.capture_pop, null);
			popupWindow = new PopupWindow(contentView,
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(contentView);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.window_pop_bg_250));
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

			Button camera = (Button) contentView.findViewById(R.id.camera);
			Button garrely = (Button) contentView.findViewById(R.id.garrely);
			camera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// A timestamped file name is chosen before launching the camera, because
					// EXTRA_OUTPUT tells the camera app to write there and onActivityResult
					// uploads from the same path.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath() + "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";
					boolean doesHaveCamera = getActivity().getPackageManager()
							.hasSystemFeature("android.hardware.camera");
					if (doesHaveCamera == true) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(imagePath)));
						startActivityForResult(intent, 10001);
					} else {
						Toast.makeText(
								mContext,
								getString(R.string.selectcameraapp_none),
								Toast.LENGTH_LONG).show();
					}
				}
			});

			garrely.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The gallery returns a URI rather than writing a file, so this path is filled
					// later by onActivityResult from the decoded bitmap.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath() + "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";
					popupWindow.dismiss();
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 10004);
				}
			});
		} else {
			Toast.makeText(mContext,
					"SD卡不存在，请检查你的sd卡",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera result (10001) is passed to Util.compressImage with the display and quality
		// 100, then uploaded from imagePath.
		if (10001 == requestCode && Activity.RESULT_OK == resultCode) {
			if (imagePath != null) {
				Display display = getActivity().getWindowManager()
						.getDefaultDisplay();
				Util.compressImage(imagePath, 100, display);
				UploadPhotoTask task = new UploadPhotoTask();
				task.setListener(listener);
				task.execute();
			}
		} else if (Activity.RESULT_OK == resultCode && requestCode == 10004) {

			if (data != null) {

				Uri uri = data.getData();
				// The gallery image is decoded through Util.getBitpMap with 600 as its size
				// argument. For content: URIs the rotation read from the file is applied,
				// otherwise the matrix stays identity.
				Bitmap bitmap = Util.getBitpMap(getActivity(), uri, 600);
				if (bitmap != null) {
					Matrix matrix = new Matrix();
					if (uri.toString().startsWith("content:")) {
						String filePath = Util.getFilePath(getActivity(), uri);
						int angle = Util.readPictureDegree(filePath);
						matrix.setRotate(angle);
					}
					Bitmap saveBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					Util.writeToFile(imagePath, saveBitmap, 100);
					// Only the decoded original is recycled, after its rotated copy has been
					// written to imagePath for the upload.
					bitmap.recycle();
					UploadPhotoTask task = new UploadPhotoTask();
					task.setListener(listener);
					task.execute();
				}
			}
		}

		// Editor results (request 1002, result 10002) are dispatched on the returned code. The row
		// always shows content, but interests, sex and food store parameter for the server, label
		// stores content, and the message ("8") takes the "fengyan" extra.
		if (1002 == requestCode && resultCode == 10002) {
			String content = data.getExtras().getString("content");
			String parameter = data.getExtras().getString("parameter");
			String feng = data.getExtras().getString("fengyan");
			String code = data.getExtras().getString("code");
			if (code.equals("6")) {
				basicTextS.get(position).setContent(content);
				basicAdapter.notifyDataSetChanged();
				label = content;
			} else if (code.equals("7")) {
				basicTextS.get(position).setContent(content);
				basicAdapter.notifyDataSetChanged();
				interest = parameter;
			} else if (code.equals("8")) {
				supply = feng;
				content_btn.setText(supply);
			} else if (code.equals("9")) {
				basicTextS.get(position).setContent(content);
				basicAdapter.notifyDataSetChanged();
				sex = parameter;
			} else if (code.equals("10")) {
				basicTextS.get(position).setContent(content);
				basicAdapter.notifyDataSetChanged();
				food = parameter;
			}
		}
	}

	/**
	 * Sets up the thumbnail fetcher and its memory cache. For example, a memory class of 48 gives
	 * 1024*1024*48/3 = 16777216 bytes. The multiplication runs before the integer division.
	 */
	private void initImageLoader() {
		ImageCacheParams cacheParams = new ImageCacheParams("thumbnail");
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;
		mImageWorker = new ImageFetcher(mContext, (int) this.getResources()
				.getDimension(R.dimen.upload_width), (int) this.getResources()
				.getDimension(R.dimen.upload_width));
		mImageWorker.setLoadingImage(R.drawable.leter_bg3);
		mImageWorker.setImageCache(new ImageCache(mContext, cacheParams));
	}

	/**
	 * Uploads the file at imagePath under "helpLove" and stores the reply in response. It returns
	 * OK regardless, so onPostExecute checks the reply for null.
	 */
	private class UploadPhotoTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(mContext,
					"http://www.lovehelp.example/member/registerJson");
			response = melvovikApi.uploadify(imagePath, "helpLove");
			return TaskResult.OK;
		}
	}

	/**
	 * Sends the joined images and the form fields, plus operate and the id from the check result,
	 * and stores the reply in baseResponse.
	 */
	private class AddHelpLoveQiufenTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi melvovikApi = new MelvovikApi(mContext,
					"http://www.lovehelp.example/?");
			baseResponse = melvovikApi.addHelpLoveQiufen(setImg, sex, label,
					interest, supply, food, snacks, operate, id);
			return TaskResult.OK;
		}
	}

	/**
	 * Sends the gender chosen in the sex dialog. Its reply shares baseResponse with the publish
	 * task.
	 */
	private class EditSexTask extends GenericTask
	{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(mContext, "http://www.lovehelp.example/?");
			baseResponse = melvovikApi.loveEditSex(gender);
			return TaskResult.OK;
		}
	}
	
	/**
	 * Fetches the user's existing entry into lResponse; onPostExecute then reads its state and
	 * data.
	 */
	private class CheckFansTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi melvovikApi = new MelvovikApi(mContext,
					"http://www.lovehelp.example/member/registerJson");
			lResponse = melvovikApi.checkFans();
			return TaskResult.OK;
		}
	}

	/**
	 * Shows a dialog where the user picks a gender. Confirm starts EditSexTask only once a choice
	 * exists, and since gender is a field, a choice made earlier still counts when the dialog
	 * reopens.
	 */
	private void SelectSex() {

		final Dialog dialog = new Dialog(mContext, R.style.MyDialog);
		View view = getLayoutInflater(null).inflate(
				R.layout.lovehelp_select_sex, null);
		dialog.setContentView(view);
		RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.btn_sex_radioGroup);
		radioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		final Button sure_bth = (Button) view.findViewById(R.id.sure_bth);
		final Button cancle_bth = (Button) view.findViewById(R.id.cancle_bth);
		sure_bth.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!gender.equals(""))
				{
					EditSexTask task = new EditSexTask();
					task.setListener(listener);
					task.execute();
					dialog.cancel();
				}
				else
				{
					Toast.makeText(mContext, "请选择性别", Toast.LENGTH_SHORT).show();
				}
			}
		});
		cancle_bth.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Maps the boy option to "M" and the girl option to "L"; any other id leaves gender unchanged.
	 */
	private android.widget.RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new android.widget.RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.select_boy:
				gender = "M";
				break;
			case R.id.select_girl:
				gender = "L";
				break;
			}
		}
	};
}
