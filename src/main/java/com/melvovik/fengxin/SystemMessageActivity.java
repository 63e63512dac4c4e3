/*
 * Lists the current user's system messages from a per-user SQLite table and lets the user act on
 * each one. The activity and its adapter share the single `xitongMessages` list. `onResume`
 * refills that list from the database. A tap routes on the message's app type and action type to a
 * profile, help-request or news-detail screen. It then marks the message read both in memory and
 * in the table. `onCreate` sets `mContext` before `initImageLoader`, because the loader reads it
 * to size the cache and the thumbnails.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.melvovik.data.BaseResponse;
import com.melvovik.data.SystemMessage;
import com.melvovik.db.MessageDb;
import com.melvovik.db.table.MessageTable;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.ui.adapter.SystemMessageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends YoumengBaseActivity{
	private ListView message_listview;
	private Context  mContext;
	private MessageDb messageDb;
	/**
	 * The adapter keeps this same instance, so the list is cleared and refilled in place, never
	 * reassigned.
	 */
	List<SystemMessage> xitongMessages=new ArrayList<SystemMessage>();
	SystemMessageListAdapter adapter;
	private String tableName;
	//friend_photo 的Resizer
	private ImageResizer mImageWorker;
	ImageCache imageCache=null;
	private BaseResponse guanzhuResponse;
	public void btnClickReturnBeforeActivity(View v){
		finish();
	}
      
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.system_message);  
        mContext=this;
        initImageLoader();
        // The table is named after the stored account number, e.g. number "123" gives
        // "A123message"; with no number saved it is "Amessage".
        tableName="A"+MelvoVikApplication.mPrefs.getString("number", "")+"message";
        message_listview=(ListView) findViewById(R.id.message_listview);
        messageDb=new MessageDb(this);
        adapter=new SystemMessageListAdapter(this,xitongMessages); 	 
        message_listview.setAdapter(adapter); 
        message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Messages with no app type skip all navigation but are still marked read below.
				if(xitongMessages.get(position).getApptype()!=null){
					if(xitongMessages.get(position).getApptype().equals("friend")){
						// Follow and praise notifications both open the sender's profile, keyed by
						// the message's number.
						if(xitongMessages.get(position).getActiontype().equals("follow")){
							Intent intent=new Intent(mContext,InfoActivity.class);
							intent.putExtra("number", xitongMessages.get(position).getNumber());
							startActivity(intent);
						}
						if(xitongMessages.get(position).getActiontype().equals("praise")){
							Intent intent=new Intent(mContext,InfoActivity.class);
							intent.putExtra("number", xitongMessages.get(position).getNumber());
							startActivity(intent);	
						}
					}
					else if(xitongMessages.get(position).getApptype().equals("helplove")){
						// The `other` field picks the screen: "love" and "fans" open different
						// detail screens with the same extras and request code 10000.
						if(xitongMessages.get(position).getOther().equals("love")){
							Intent intent=new Intent(mContext,LoveHelpTeamDetailActivity.class);
							Bundle bundle =new Bundle();
							bundle.putString("id", xitongMessages.get(position).getDetailid());
							bundle.putString("number", xitongMessages.get(position).getNumber());
							bundle.putString("code", "2");
							intent.putExtras(bundle);
							startActivityForResult(intent, 10000);	
						}
						else if(xitongMessages.get(position).getOther().equals("fans")){
							Intent intent=new Intent(mContext,LoveHelpTeamDetailQiuFenActivity.class);
							Bundle bundle =new Bundle();
							bundle.putString("id", xitongMessages.get(position).getDetailid());
							bundle.putString("number", xitongMessages.get(position).getNumber());
							bundle.putString("code", "2");
							intent.putExtras(bundle);
							startActivityForResult(intent, 10000);
						}
					}
					else if(xitongMessages.get(position).getApptype().trim().equals("trends")){
						if(xitongMessages.get(position).getActiontype().trim().equals("comment")){
							// A null, empty or "0" detail id all mean the news item is gone, so a
							// "deleted" toast is shown instead of opening it.
							if(xitongMessages.get(position).getDetailid()==null){
								Toast.makeText(mContext, "这条新鲜事已被删除！", Toast.LENGTH_SHORT).show();
							}else{
								if(xitongMessages.get(position).getDetailid().equals("")){
									Toast.makeText(mContext, "这条新鲜事已被删除！", Toast.LENGTH_SHORT).show();
								}else{
									if(xitongMessages.get(position).getDetailid().equals("0")){
										Toast.makeText(mContext, "这条新鲜事已被删除！", Toast.LENGTH_SHORT).show();
									}else{
										Intent intent=new Intent(mContext,DynamicDetailActivity.class);
										intent.putExtra("id", xitongMessages.get(position).getDetailid());
										// Category "6" is passed on unchanged to the detail screen
										// alongside the item id.
										intent.putExtra("category", "6");
										startActivityForResult(intent, 12012);
									}
								}
															
							}
						}
					}
					else if(xitongMessages.get(position).getApptype().equals("xitong")){
						
					}
				}
				// Runs after whatever branch was taken, so every tapped row is marked read even
				// when nothing opens.
				updateMessage(position);
			}});
    }  
    

    
    /**
     * Clears the new flag, redraws the row, then writes the message back to the same table, so the
     * next refresh keeps it read.
     */
    private void updateMessage(int position) {
		xitongMessages.get(position).setNewFlag(0);
		adapter.notifyDataSetChanged();
		messageDb.updateMessage(tableName, xitongMessages.get(position));
		
	}

    /**
     * Reloading on every resume picks up messages stored or changed while other screens were in
     * front.
     */
    @Override
	protected void onResume() {
		super.onResume();
		refreshXitongMessage();
	}
	/**
	 * Clearing first keeps repeated resumes from duplicating rows. The table is created if absent
	 * so the first fetch on a new account has something to read.
	 */
	private void refreshXitongMessage() {
		xitongMessages.clear();
		if(!messageDb.tabbleIsExist(tableName)){
			MelvoVikApplication.db.execSQL(MessageTable.getCreateSQL(tableName));
		}
		List<SystemMessage> systemMessage=messageDb.fetchMessageAsc(tableName);
		xitongMessages.addAll(systemMessage);
		adapter.notifyDataSetChanged();
	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailsystem_message_1");
        // Set memory cache to a third of mem class
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;

        //init ImageWorker
        mImageWorker = new ImageFetcher(mContext, (int)mContext.getResources().getDimension(R.dimen.friend_photo_width), (int)mContext.getResources().getDimension(R.dimen.friend_photo_width));		
        mImageWorker.setLoadingImage(R.drawable.user_def_bg);
        imageCache=new ImageCache(mContext, cacheParams);
        mImageWorker.setImageCache(imageCache);
	}
  
}
