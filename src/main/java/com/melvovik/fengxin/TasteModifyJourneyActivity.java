/*
 * Edits one day's journey entry: its photo grid, its date and place, and which photos serve as the
 * cover. The journey arrives as the serializable "journeyData" extra, and photos is the grid's
 * working list. Before each hand-off, the adapter's getReturn() is copied into journeyData's
 * picture list. Sub-screens start with request codes 10001 (add photos), 10003 (edit one photo),
 * 10222 (date and place) and 15555 (cover), and onActivityResult applies a result only when the
 * matching result code comes back. Leaving by back or the return button sends journeyData to the
 * caller with result code 10032.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.data.ImageInfo;
import com.melvovik.data.JourneyData;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.ui.adapter.TasteSelectResultPhotosAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//修改游记编辑界面
public class TasteModifyJourneyActivity extends YoumengBaseActivity implements
		OnItemClickListener, OnClickListener {
	private GridView camera_list = null;// 多张图片列表(游记)
	private TasteSelectResultPhotosAdapter adapterCamera;
	private List<ImageInfo> photos = new ArrayList<ImageInfo>();
	private TextView modify_info;//修改游记日期信息
	private TextView modify_title;//修改标题日期信息
	private TextView add_photo;//游记添加图片
	private TextView set_cover;//游记中设置封面
	private Display display;
	private String period;//从上一页面传入的时段信息
	private JourneyData journeyData=null;//用于接收传过来的数据
	private List<ImageInfo> intoPhotos=null;//进入页面时传入的图片列表
	/**
	 * Grid position of the photo handed to the edit screen, kept so the 10003 result replaces that
	 * same entry.
	 */
	private int indexPhoto;//索引外部点击图片数据
	// 用于返回
	public void btnClickReturnBeforeActivity(View view) {
		// The adapter's list is copied in first, so the returned journeyData carries the grid's
		// current photos rather than the list it arrived with.
		journeyData.setPictureList(adapterCamera.getReturn());
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("journeyData", journeyData);
		intent.putExtras(bundle);
		setResult(10032, intent);
		finish();
		overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
				R.anim.avtivity_jumpout_back_anim);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		display = getWindowManager().getDefaultDisplay();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.taste_modify_journey);
		// getExtras() and journeyData must both be non-null; a null picture list is allowed and
		// setAdapter treats it as no photos.
		journeyData=(JourneyData) getIntent().getExtras().getSerializable("journeyData");
		intoPhotos=journeyData.getPictureList();
		period=getIntent().getExtras().getString("period");
		camera_list = (GridView) findViewById(R.id.image_camera_listview);
		// The column count follows the screen width at 150 pixels per column; for example, 720 px
		// wide gives 720 / 150 = 4 columns.
		camera_list.setNumColumns(display.getWidth() / 150);
		camera_list.setVisibility(View.VISIBLE);
		camera_list.setOnItemClickListener(this);

		add_photo = (TextView) findViewById(R.id.add_photo);
		modify_info = (TextView) findViewById(R.id.modify_info);//日期地点修改
		set_cover = (TextView) findViewById(R.id.set_cover);//封面设置

		add_photo.setOnClickListener(this);
		modify_info.setOnClickListener(this);
		set_cover.setOnClickListener(this);
		modify_title = (TextView) findViewById(R.id.modify_title);
		// The title shows month and day of the "yyyy-MM-dd" date. For example, "2015-05-12" with
		// place P becomes "05-12-P".
		String[] date=journeyData.getDate().split("-");
		modify_title.setText(date[1]+"-"+date[2]+"-"+journeyData.getPlace());
		setAdapter();
	}
	//adapter的设置
	private void setAdapter() {
		// photos is a separate ArrayList filled from intoPhotos, so the later clear() and set()
		// calls change the grid's list, not the list inside journeyData.
		if (intoPhotos!=null) {
			photos.addAll(intoPhotos);
		}
		adapterCamera = new TasteSelectResultPhotosAdapter(this, photos);
		camera_list.setAdapter(adapterCamera);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.image_camera_listview:
			// Stored before launch because the 10003 result carries only the edited ImageInfo, not
			// its position.
			indexPhoto=position;
			Intent intent = new Intent(this, TasteEditPhotoActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("data", photos.get(position));
			intent.putExtras(bundle);
			startActivityForResult(intent, 10003);
			overridePendingTransition(R.anim.avtivity_jumpin_anim,
					R.anim.avtivity_jumpout_anim);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_photo) {
			if (Util.isSDCardReady()) {
				// mkdir makes one level at a time, so the parent /myfengxin is created before
				// /myfengxin/images.
				String fxDirPath = Environment.getExternalStorageDirectory()
						.getPath() + "/myfengxin";
				java.io.File fxFile = new File(fxDirPath);
				if (!fxFile.exists())
					fxFile.mkdir();
				String fxDirImg = Environment.getExternalStorageDirectory()
						.getPath() + "/myfengxin/images";
				java.io.File imgFile = new File(fxDirImg);
				if (!imgFile.exists())
					imgFile.mkdir();
				// The photo picker receives the journey with the grid's current list under the key
				// "data" and answers with result code 10002.
				journeyData.setPictureList(adapterCamera.getReturn());
				Intent intent = new Intent(this, TasteSeletPhotoActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("data", journeyData);
				intent.putExtras(bundle);
				startActivityForResult(intent, 10001);
				overridePendingTransition(R.anim.popshow_anim,R.anim.popalpha_anim);
			} else {
				Toast.makeText(TasteModifyJourneyActivity.this, "SD卡不存在，请检查你的sd卡",
						Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.modify_info) {
			Intent intent = new Intent(this, TasteSelectPlaceActivity.class);
			intent.putExtra("period", period);
			startActivityForResult(intent, 10222);
			overridePendingTransition(R.anim.popshow_anim,R.anim.popalpha_anim);
		}else if (v.getId() == R.id.set_cover) {
			 journeyData.setPictureList(adapterCamera.getReturn());
			 Intent intent = new Intent(this, TasteSetCoverActivity.class);
			 Bundle bundle=new Bundle();
			 bundle.putSerializable("journeyData", journeyData);
			 intent.putExtras(bundle);
			 startActivityForResult(intent, 15555);
			 overridePendingTransition(R.anim.popshow_anim,R.anim.popalpha_anim);
		}else if (v.getId() == R.id.modify_sure) {
			// Counts the photos whose cover_flag is 1; if there are none, a toast asks for at
			// least one cover and nothing else happens.
			int j=0;
			for (int i = 0; i < journeyData.getPictureList().size(); i++) {
				if(journeyData.getPictureList().get(i).getCover_flag()==1){
					j++;
				}
			}
			if(j==0){
				Toast.makeText(this, "至少设置一直封面", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	//进行页面的返回
	@Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker returns the whole journey, which replaces the field. photos is then rebuilt
		// from its list and stays empty when that list is null or empty.
		if (requestCode == 10001 && resultCode == 10002) {
				journeyData=(JourneyData) data.getExtras().getSerializable("data");
				photos.clear();
				if (journeyData.getPictureList()!=null&&journeyData.getPictureList().size()>0) {
					photos.addAll(journeyData.getPictureList());
				}
				adapterCamera.notifyDataSetChanged();
		}
		if (requestCode == 10003 && resultCode == 11115) {
			ImageInfo photoListData=(ImageInfo) data.getExtras().getSerializable("data");
			if (photoListData!=null) {
				// The entry is replaced at indexPhoto, so the grid keeps its order; a null
				// ImageInfo leaves the photo unchanged.
				photos.set(indexPhoto, photoListData);
				adapterCamera.notifyDataSetChanged();
			}
		}
		if (requestCode == 10222 && resultCode == 10009) {
			Bundle bundle = data.getExtras();
			String place = bundle.getString("place");
			String date = bundle.getString("date");
			journeyData.setDate(date);
			journeyData.setPlace(place);
			// Here the title shows the whole returned date string plus the place, not the
			// month-day form built in onCreate.
			modify_title.setText(journeyData.getDate()+"-"+journeyData.getPlace());
		}
		if (requestCode == 15555 && resultCode == 15522) {
			// The result goes into a local variable that hides the field, so only photos and the
			// grid are replaced. journeyData picks up the new list through
			// adapterCamera.getReturn() on the next hand-off or return.
			JourneyData journeyData=(JourneyData) data.getExtras().getSerializable("journeyData");
			photos.clear();
			photos.addAll(journeyData.getPictureList());
			adapterCamera.notifyDataSetChanged();
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same exit as btnClickReturnBeforeActivity: result code 10032 with the updated
			// journeyData.
			journeyData.setPictureList(adapterCamera.getReturn());
			Intent intent = new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("journeyData", journeyData);
			intent.putExtras(bundle);
			setResult(10032, intent);
			finish();
			overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
					R.anim.avtivity_jumpout_back_anim);
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * <p>
	 * Description:回收释放活动占用的资源<／p>
	 */
	@Override
	protected void onDestroy() {
		if (photos != null) {
			// For each photo with a thumbnail key, the bitmap cached under that key is recycled
			// and its entry removed; the caches are then cleared as a whole.
			ImageCache ic = adapterCamera.getImageChache();
			for (int i = 0; i < photos.size(); i++) {
				Bitmap temBitmap = null;
				if (photos.get(i).getImageThumb() != null) {
					temBitmap = ic.getBitmapFromMemCache(photos.get(i)
							.getImageThumb());
				}
				if (temBitmap != null) {
					temBitmap.recycle();
					ic.remove(photos.get(i).getImageThumb());
				}
			}
			ic.clearCaches();
		}

		super.onDestroy();
	}
}
