/*
 * Shows a grid of photos for one of four kinds of map results and opens a detail screen for the
 * tapped item. The kind comes from the "sort" int extra. onCreate reads the serialized "data"
 * extra, casts it to the type for that sort, and gives its list to the matching adapter. The click
 * listener and clear() branch on the same sort and read the fields that onCreate set, so those
 * fields must stay filled for as long as the activity lives. On destroy, clear() recycles each
 * item's bitmap from the adapter's memory cache and then empties that cache.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melvovik.data.FootPrintExtraData;
import com.melvovik.data.FootPrintResponse;
import com.melvovik.data.LocationFriendDetailData;
import com.melvovik.data.LocationFriendsData;
import com.melvovik.data.SearchMerchantListData;
import com.melvovik.data.SearchMerchantListExtra;
import com.melvovik.image_library.ImageCache;
import com.melvovik.ui.adapter.MapFootSelectPhotosAdapter;
import com.melvovik.ui.adapter.MapMerchantSelectPhotosAdapter;
import com.melvovik.ui.adapter.MapSelectPhotosAdapter;
import com.melvovik.ui.adapter.MerchantAlbumAdapter;

import java.util.List;

/**
 * 地图照片选中页
 * */
public class MapSelectPhotosActivity extends YoumengBaseActivity {

	private GridView album_gridview;
	MapSelectPhotosAdapter adapter;
	/**
	 * Set only when sort is 1; the click handler and clear() read it again.
	 */
	LocationFriendsData data;
	private int screenWidth,clome;
	private Bundle bundle;
	/**
	 * onCreate overwrites this from the extras; Bundle.getInt gives 0 when the key is absent, and
	 * then no branch below sets an adapter.
	 */
	private int sort=1;
	/**
	 * Shared by sorts 2 and 3, which use the same data type but separate adapters and different
	 * click targets.
	 */
	SearchMerchantListExtra merchantData;
	MapMerchantSelectPhotosAdapter adapter1;
	MapMerchantSelectPhotosAdapter adapter2;
	MapFootSelectPhotosAdapter madapter;
	/**
	 * Set only when sort is 4.
	 */
	FootPrintResponse footData;
	List<MerchantAlbumAdapter> adapterList;
	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		setContentView(R.layout.map_select_photos);
		bundle = getIntent().getExtras();
		// The column count is integer division of the screen width by the item width in pixels;
		// for example, 1080 / 300 gives 3 columns.
		clome=screenWidth/(int) getResources().getDimension(R.dimen.map_selectpHOTO_width);
		sort=bundle.getInt("sort");
		album_gridview = (GridView) findViewById(R.id.album_gridview);
		album_gridview.setNumColumns(clome);
		if(sort==1){
		data = (LocationFriendsData) bundle.getSerializable("data");
		// Each adapter gets the screen width along with the list, which is also the list the click
		// handler indexes by position.
		adapter = new MapSelectPhotosAdapter(this,data.getDetailData(),screenWidth);
		album_gridview.setAdapter(adapter);
		}
		if(sort==2){
		merchantData=(SearchMerchantListExtra) bundle.getSerializable("data");
		adapter1=new MapMerchantSelectPhotosAdapter(this,merchantData.getData(),screenWidth);
		album_gridview.setAdapter(adapter1);
		}
		if(sort==3){
		merchantData=(SearchMerchantListExtra) bundle.getSerializable("data");
		adapter2=new MapMerchantSelectPhotosAdapter(this,merchantData.getData(),screenWidth);
		album_gridview.setAdapter(adapter2);
		}
		if(sort==4){
			footData=(FootPrintResponse) bundle.getSerializable("data");
			madapter=new MapFootSelectPhotosAdapter(this,footData.getExtraData(),screenWidth);
			album_gridview.setAdapter(madapter);
		}
		album_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the same list the adapter was built from, so each branch
				// must read the list that matches its sort.
				if(sort==1){
				Intent it = new Intent(MapSelectPhotosActivity.this,
						UserInfoActivity.class);
				it.putExtra("number", data.getDetailData().get(position)
						.getNumber());
				startActivity(it);
				}
				else if(sort==2){
				Intent it = new Intent(MapSelectPhotosActivity.this,
						MerchantDetialActivity.class);
				it.putExtra("MerchantId", merchantData.getData().get(position)
						.getMerchantId());
				startActivity(it);
				}
				else if(sort==3){
				// Sort 3 passes the merchant's id, thumb, address, distance and name, so the
				// target screen gets them straight from this item.
				Intent it = new Intent(MapSelectPhotosActivity.this,
						MerchantFriendsCommitActivity.class);
				it.putExtra("MerchantId", merchantData.getData().get(position)
						.getMerchantId());
				it.putExtra("photo", merchantData.getData().get(position)
						.getThumb());
				it.putExtra("address", merchantData.getData().get(position)
						.getAddress());
				it.putExtra("distance", merchantData.getData().get(position)
						.getDistance());
				it.putExtra("name", merchantData.getData().get(position)
						.getMerchantName());
				startActivity(it);
				}
				else if (sort==4) {
					Intent it = new Intent(MapSelectPhotosActivity.this,
							MerchantDetialActivity.class);
					it.putExtra("MerchantId", footData.getExtraData().get(position)
							.getMerchantId());
					startActivity(it);
					
				}
			}
		});

	
	}
	@Override
	protected void onDestroy() {
		// Cached bitmaps are released before the superclass teardown runs.
		clear();
		super.onDestroy();
	}
	private void clear(){
		if(sort==1){
			if (data.getDetailData() != null) {
				ImageCache imageChache = adapter.getImageChache();
				Bitmap bitmap;
				for (int i = 0; i < data.getDetailData().size(); i++) {
					// The cache key is the fixed head-photo prefix plus the item's portrait value,
					// so only bitmaps stored under exactly that key are found.
					bitmap = imageChache
							.getBitmapFromMemCache("http://file.photo-host.example/uploads/head/200X200/"
									+ data.getDetailData().get(i).getPortrait());
					if (bitmap != null) {
						// The bitmap is recycled and then its entry removed, so the cache no
						// longer hands out a recycled bitmap.
						bitmap.recycle();
						imageChache.remove("http://file.photo-host.example/uploads/head/200X200/"
										+ data.getDetailData().get(i)
												.getPortrait());
					}

				}
				// Runs after the per-item loop and empties whatever the loop did not remove.
				imageChache.clearCaches();
			}
		}
		if(sort==2){
			if (merchantData.getData() != null) {
				ImageCache imageChache = adapter1.getImageChache();
				Bitmap bitmap;
				for (int i = 0; i < merchantData.getData().size(); i++) {
					// Sorts 2, 3 and 4 build their keys from the merchant prefix plus the item's
					// thumb value.
					bitmap = imageChache
							.getBitmapFromMemCache("http://file.photo-host.example/uploads/merchant/300X300/"
									+ merchantData.getData().get(i).getThumb());
					if (bitmap != null) {
						bitmap.recycle();
						imageChache.remove("http://file.photo-host.example/uploads/merchant/300X300/"
										+ merchantData.getData().get(i)
												.getThumb());
					}

				}
				imageChache.clearCaches();
			}
		}
		if(sort==3){
			if (merchantData.getData() != null) {
				ImageCache imageChache = adapter2.getImageChache();
				Bitmap bitmap;
				for (int i = 0; i < merchantData.getData().size(); i++) {
					bitmap = imageChache
							.getBitmapFromMemCache("http://file.photo-host.example/uploads/merchant/300X300/"
									+ merchantData.getData().get(i).getThumb());
					if (bitmap != null) {
						bitmap.recycle();
						imageChache.remove("http://file.photo-host.example/uploads/merchant/300X300/"
										+ merchantData.getData().get(i)
												.getThumb());
					}

				}
				imageChache.clearCaches();
			}
		}
		if (sort==4) {
			if (footData.getExtraData() != null) {
				ImageCache imageChache = madapter.getImageChache();
				Bitmap bitmap;
				for (int i = 0; i < footData.getExtraData().size(); i++) {
					bitmap = imageChache
							.getBitmapFromMemCache("http://file.photo-host.example/uploads/merchant/300X300/"
									+ footData.getExtraData().get(i).getThumb());
					if (bitmap != null) {
						bitmap.recycle();
						imageChache.remove("http://file.photo-host.example/uploads/merchant/300X300/"
										+ footData.getExtraData().get(i)
												.getThumb());
					}

				}
				imageChache.clearCaches();
			}
		}
		// Asks the VM to collect garbage once the cache entries are gone.
		System.gc();
	}
}
