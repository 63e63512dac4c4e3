/*
 * Lets the user write a post with a title, a body and one picture, then sends it to a server.
 * Tapping the title or body opens an editor activity under request code 1002, and the text it
 * returns is written back according to the result code. Tapping the photo area opens a popup that
 * offers the camera (request 10001) or the gallery (request 10004). Either route leaves a JPEG at
 * imagePath for UploadPhotoTask to upload. A 200 reply stores the returned source in image, and
 * the create button runs CreateArticleJTask only once title, body and image are all non-empty.
 */
package com.melvovik.fengxin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.UploadifyResponse;
import com.melvovik.helper.Util;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.io.File;

public class PostbarCreateBarActivity extends YoumengBaseActivity {
	private RelativeLayout up_photo;
	private Context mContext;
	PopupWindow popupWindow;
	/**
	 * Local JPEG path, chosen when the camera or gallery option is tapped. The camera or
	 * writeToFile fills it, UploadPhotoTask uploads it, and it is deleted after a successful
	 * upload.
	 */
	private String imagePath;
	/**
	 * Picture source the server returned for the last successful upload. It stays empty until then
	 * and is reset to empty when the server rejects an upload. While it is empty the create button
	 * refuses to submit.
	 */
	private String image = "";
	/**
	 * The title and content fields are copied, trimmed, from the text views just before
	 * CreateArticleJTask runs, which reads them off the UI thread.
	 */
	private String title = "";
	private String content = "";
	private TextView postbar_title ;
	private TextView postbar_content;
	private Button postbar_create_btn;
	/**
	 * UploadPhotoTask fills this in the background and the listener reads it afterwards; null
	 * means the call produced no reply.
	 */
	private UploadifyResponse response;
	/**
	 * CreateArticleJTask fills this and the listener reads it the same way.
	 */
	private BaseResponse baseResponse;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postbar_create_bar);
		mContext = this;
		up_photo = (RelativeLayout) findViewById(R.id.up_photo);
		up_photo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnUploadPicture(up_photo);
			}
		});
		postbar_content = (TextView) findViewById(R.id.postbar_create_content);
		postbar_content.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mContext, PostbarWriteBarEditActivity.class);
				intent.putExtra("title", "编辑内容");
				// If the view's text is the placeholder word, an empty string is passed so the
				// editor does not open with the placeholder as content.
				if(postbar_content.getText().toString().equals("内容")){
					intent.putExtra("content","");
				}else{
					intent.putExtra("content",postbar_content.getText().toString());
				}
				// The title and body editors share request code 1002, and onActivityResult tells
				// them apart by result code: 20121 for the body, 20120 for the title.
				startActivityForResult(intent, 1002);
				overridePendingTransition(R.anim.avtivity_jumpin_anim,
						R.anim.avtivity_jumpout_anim);
			}
		});
		postbar_title = (TextView) findViewById(R.id.postbar_create_title);
		postbar_title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mContext, PostbarWriteBarEditActivity.class);
				intent.putExtra("title", "编辑标题");
				if(postbar_title.getText().toString().equals("标题")){
					intent.putExtra("content","");
				}else{
					intent.putExtra("content",postbar_title.getText().toString());
				}
				startActivityForResult(intent, 1002);
				overridePendingTransition(R.anim.avtivity_jumpin_anim,
						R.anim.avtivity_jumpout_anim);
			}
		});
		postbar_create_btn = (Button) findViewById(R.id.postbar_create_btn);
		postbar_create_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order (title, body, image), so only the first missing item is
				// reported.
				if(postbar_title.getText().toString().trim().equals("")){
					Toast.makeText(PostbarCreateBarActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
				}else  if(postbar_content.getText().toString().trim().equals("")){
					Toast.makeText(PostbarCreateBarActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				}else  if(image.equals("")){
					Toast.makeText(PostbarCreateBarActivity.this, "图片不能为空", Toast.LENGTH_SHORT).show();
				}else{
					// The fields are set on the UI thread before execute, so the background task
					// reads the values that were validated.
					title = postbar_title.getText().toString().trim();
					content = postbar_content.getText().toString().trim();
					CreateArticleJTask articleJTask = new CreateArticleJTask();
					articleJTask.setListener(listener);
					articleJTask.execute();
				}
			}
		});
	}
	 public void btnUploadPicture(View v) {
	        // Creates myfengxin and then its images subfolder. mkdir makes one level only, so the
	        // outer folder must exist before the inner one is made.
	        if (Util.isSDCardReady()) {
	            String path = Environment.getExternalStorageDirectory().getPath() + "/myfengxin";
	            File folders = new File(path);
	            if (!folders.exists()) {
	                folders.mkdir();
	            }

	            String pathImage = Environment.getExternalStorageDirectory().getPath() + "/myfengxin/images";
	            File folders2 = new File(pathImage);
	            if (!folders2.exists()) {
	                folders2.mkdir();
	            }

	            View view = LayoutInflater.from(this).inflate(R.layout.capture_pop, null);
	            popupWindow = new PopupWindow(view,
	                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	            popupWindow.setContentView(view);
	            popupWindow.setFocusable(true);
	            popupWindow.setBackgroundDrawable(getResources().getDrawable(
	                    R.drawable.window_pop_bg_250));
	            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
	            popupWindow.setOutsideTouchable(true);
	            // The popup sits at the bottom of the window; being focusable and
	            // outside-touchable with a background lets a tap outside dismiss it.
	            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	            Button camera = (Button) view.findViewById(R.id.camera);
	            Button garrely = (Button) view.findViewById(R.id.garrely);
	            
	            camera.setOnClickListener(new OnClickListener() {

	                @Override
	                public void onClick(View v) {
	                    popupWindow.dismiss();
	                    // The file is named from the current time in milliseconds, so each capture
	                    // writes a new file.
	                    imagePath =
	                            Environment.getExternalStorageDirectory().getPath()
	                                    + "/myfengxin/images/"
	                                    + System.currentTimeMillis()
	                                    + ".jpg";
	                    boolean hasCamera = PostbarCreateBarActivity.this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	                    if (hasCamera) {
	                        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
	                        // With EXTRA_OUTPUT the camera writes the full-size photo to
	                        // imagePath, and the result handler works from that file.
	                        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
	                                Uri.fromFile(new File(imagePath)));//传一个路径,告诉相机拍出来的照片放在哪
	                        startActivityForResult(getImageByCamera, 10001);
	                    } else {
	                        Toast.makeText(PostbarCreateBarActivity.this, getString(R.string.selectcameraapp_none), Toast.LENGTH_LONG).show();
	                        return;
	                    }
	                }
	            });
	            garrely.setOnClickListener(new OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    // The gallery returns a URI, not a file; the picked image is later
	                    // re-encoded into this new path so the upload always reads from imagePath.
	                    imagePath = Environment.getExternalStorageDirectory().getPath() + "/myfengxin/images/" + System.currentTimeMillis() + ".jpg";//新建文件名
	                    popupWindow.dismiss();
	                    Intent galleryIntent=new Intent();
	                    galleryIntent.setType("image/*");
	                    galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
	                    startActivityForResult(galleryIntent, 10004);//相册
	                }
	            });
	        } else {
	            Toast.makeText(this, "SD卡不存在，请检查你的sd卡", Toast.LENGTH_SHORT).show();
	        }
	        
	    }
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // 处理照相
	        if (10001 == requestCode
	                && resultCode == Activity.RESULT_OK) {
	            // Camera route: the file at imagePath is compressed in place through Util and then
	            // uploaded.
	            if (imagePath != null) {
	                Display display = getWindowManager().getDefaultDisplay();
	                //图片压缩
	                Util.compressImage(imagePath, 100, display);
	                UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
	                uploadPhotoTask.setListener(listener);
	                uploadPhotoTask.execute();
	            }
	        } else if (resultCode == Activity.RESULT_OK
	                && requestCode == 10004 && data != null) {
	                Uri uri = data.getData();
	                // Util loads the picked image with a size argument of 600; a null bitmap skips
	                // both the file write and the upload.
	                Bitmap bitmap = Util.getBitpMap(this, uri, 600);
	                if (bitmap != null) {
	                    // 按图片的旋转角度校正
	                    Matrix m = new Matrix();
	                    // Rotation is read only for content: URIs, through the resolved file path;
	                    // other URIs keep an identity matrix, so createBitmap copies without
	                    // turning.
	                    if (uri.toString().startsWith("content:")) {
	                        String fileName = Util.getFilePath(this, uri);
	                        m.setRotate(Util.readPictureDegree(fileName));
	                    }
	                    //相机和相册的处理时有区别的
	                    Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	                    //压缩图片
	                    Util.writeToFile(imagePath, bitmap2, 100);
	                    // The original bitmap is recycled once the rotated copy has been written
	                    // to imagePath.
	                    bitmap.recycle();
	                    UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
	                    uploadPhotoTask.setListener(listener);
	                    uploadPhotoTask.execute();
	                }
	        }
			// When the editor returns an empty string, the view's hint is set back to the
			// placeholder word so the empty field stays labelled.
			if (1002 == requestCode &&  resultCode == 20121) {
				postbar_content.setText(data.getStringExtra("content"));
				if(data.getStringExtra("content").equals("")){
					postbar_content.setHint("内容");
				}
			}
			if (1002 == requestCode &&  resultCode == 20120) {
				postbar_title.setText(data.getStringExtra("content"));
				if(data.getStringExtra("content").equals("")){
					postbar_title.setHint("标题");
				}
			}
	    }
	 /**
	     * 返回上一页
	     * @param view
	     */
	    public void btnClickReturnBeforeActivity(View view) {
	        finish();
	    }
	 /**
	  * One listener serves both tasks. Its dialog field holds whichever progress dialog
	  * onPreExecute opened last, and onPostExecute dismisses it only for an OK result.
	  */
	 private TaskListener listener = new TaskListener() {
			ProgressDialog dialog;

			@Override
			public String getName() {

				return null;
			}

			@Override
			public void onCancelled(GenericTask task) {

			}

			@Override
			public void onPostExecute(GenericTask task, TaskResult result) {
				// Both tasks always return OK, so failures show up as a null response field rather
				// than as a different TaskResult.
				if (task instanceof CreateArticleJTask
						&& result == TaskResult.OK) {
					dialog.dismiss();
					if(baseResponse != null){
						// A code of "200" means the post was accepted and the screen closes; any
						// other code shows the server's message and keeps the form.
						if(baseResponse.getCode().equals("200")){
		                      finish();
		                      Toast.makeText(PostbarCreateBarActivity.this, "发布成功，等待管理员审核！", Toast.LENGTH_SHORT).show();
	                      }else{
	                    	  Toast.makeText(PostbarCreateBarActivity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
	                      }
					}else{
						  Toast.makeText(PostbarCreateBarActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
				if (task instanceof UploadPhotoTask
						&& result == TaskResult.OK) {
					dialog.dismiss();
					if(response != null){
						// On success the local JPEG is deleted and the server's source is kept for
						// the create request; on a non-200 code image is cleared, which blocks
						// submission.
						if(response.getCode().equals("200")){
							 //删除掉本地文件
		                    Util.deleteFile(imagePath);
		                    image = response.getExtraData().getSrc();
	                      }else{
	                    	  image = "";
	                    	  Toast.makeText(PostbarCreateBarActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
	                      }
					}else{
						  Toast.makeText(PostbarCreateBarActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onPreExecute(GenericTask task) {
				// Each task type opens its own cancelable progress dialog, so the dialog field
				// always matches the task that is running.
				if (task instanceof CreateArticleJTask) {
					dialog = ProgressDialog.show(mContext, "正在发布", "请您等候...");
					dialog.setCancelable(true);
				}
				if (task instanceof UploadPhotoTask) {
					dialog = ProgressDialog.show(mContext, "正在上传图片", "请您等候...");
					dialog.setCancelable(true);
				}
			}

			@Override
			public void onProgressUpdate(GenericTask task, Object param) {

			}

		};

	 /**
		 * 创建专区任务
		 * 
		 */
		private class CreateArticleJTask extends GenericTask {

			@Override
			protected TaskResult _doInBackground(TaskParams... params) {

				MelvovikApi mApi = new MelvovikApi(PostbarCreateBarActivity.this,
						"http://www.postbar.example/?");
				// The title, content and image fields set on the UI thread are read here in the
				// background. Only baseResponse carries the outcome to the listener.
				baseResponse = mApi.createZoneJ(title,content, image);
				return TaskResult.OK;

			}

		}
		/**
		 * 创建上传图片任务
		 * 
		 */
		private class UploadPhotoTask extends GenericTask {

			@Override
			protected TaskResult _doInBackground(TaskParams... params) {

				MelvovikApi mApi = new MelvovikApi(PostbarCreateBarActivity.this,
						"http://www.postbar.example/member/registerJson");
				// Uploads the file at imagePath under the field name "zoneImage" and leaves the
				// reply in response for onPostExecute.
				response = mApi.uploadify(imagePath, "zoneImage");
				return TaskResult.OK;

			}

		}
}
