/*
 * Binds article summaries to recycled rows, each showing author, title, body, a relative post
 * time, two counts and an avatar. A ViewHolder is built once for each inflated view and kept as
 * its tag, so later calls only rebind values. Avatars load by row position through
 * imageThumbWorkerUrlsAdapter, which maps a position to a 100X100 portrait URL. They are cached in
 * an ImageCache created in the constructor.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.ArticleData;
import com.melvovik.fengxin.R;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.Date;
import java.util.List;

public class PostBarListAdapter extends BaseAdapter {
	
    protected LayoutInflater mInflater;
	List<ArticleData> datas;
	private ImageResizer mImageWorker;
	ImageCache imageCache = null;
	private Context mContext;
    public ImageCache getImageChache(){
    	return imageCache;
    }
    
	/**
	 * Keeps a reference to the caller's list, so getCount and the URL adapter always see its
	 * current size.
	 */
	public PostBarListAdapter(Context context, List<ArticleData> datas) {
		this.datas=datas;
        mInflater = LayoutInflater.from(context);
        mContext=context;
        initImageLoader();
	}
    /**
     * 缩略图片加载器设置
     */
    private void initImageLoader() {
        /**
         * 穿值参数来初始化缓存
         */
        ImageCache.ImageCacheParams cacheParams =
                new ImageCache.ImageCacheParams("thumbnailp_lis");

        // The cast binds to maxMemory() before the division, so the memory cache gets one eighth
        // of the limit: 268435456 gives 33554432.
        int memClass = (int) Runtime.getRuntime().maxMemory()/8;
        cacheParams.memCacheSize = memClass;
        imageCache = new ImageCache(mContext,cacheParams);

        mImageWorker = new ImageFetcher(mContext, (int) mContext.getResources().getDimension(R.dimen.friend_photo_width), (int) mContext.getResources().getDimension(R.dimen.friend_photo_heigth));;
        // Lets loadImage(position, view) resolve a row position to a URL through the adapter
        // below.
        mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
        mImageWorker.setLoadingImage(R.drawable.leter_bg2);
        mImageWorker.setImageCache(imageCache);
    }
    /**
     * Maps a row position to its 100X100 portrait URL. getSize reports datas.size(), so positions
     * line up with the list rows.
     */
    public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
        @Override
        public Object getItem(int num) {
            return "http://files.example/uploads/head/100X100/"+datas.get(num).getPortrait();
        }

        @Override
        public int getSize() {
            return datas.size();
        }
    };
    
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHoder;

        ArticleData data=datas.get(position);
        // A view is inflated and its children are looked up only when none is handed in for reuse.
        // A recycled view supplies its holder from the tag instead.
        if (convertView == null) {

            convertView = mInflater.inflate(
                    R.layout.postbar_list_item, parent, false);
            viewHoder = new ViewHolder();
            viewHoder.postbar_item_list_name=(TextView) convertView.findViewById(R.id.postbar_item_list_name);
            viewHoder.postbar_item_list_title=(TextView) convertView.findViewById(R.id.postbar_item_list_title);
            viewHoder.postbar_item_list_content=(TextView) convertView.findViewById(R.id.postbar_item_list_content);
            viewHoder.postbar_item_list_time=(TextView) convertView.findViewById(R.id.postbar_item_list_time);
            viewHoder.postbar_item_list_img=(ImageView) convertView.findViewById(R.id.postbar_item_list_img);
            viewHoder.postbar_item_list_favcount=(TextView) convertView.findViewById(R.id.postbar_item_list_favcount);
            viewHoder.postbar_item_list_comcount=(TextView) convertView.findViewById(R.id.postbar_item_list_comcount);


            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call because a recycled view still shows the previous
        // article's values.
        viewHoder.postbar_item_list_name.setText(data.getNickName());
        viewHoder.postbar_item_list_title.setText(data.getTitle());
        viewHoder.postbar_item_list_content.setText(data.getContent());
        if (data.getCreateTime()!=null){
        	 long time = System.currentTimeMillis();
	         Date date = new Date(time);
	         // Only when the first two fields are "0" is the third field shown as minutes. For
	         // example, "0-0-15" shows 15 minutes, "0-2-5" shows 2 hours and "1-0-0" shows 1 day.
	         String[] a = Util.strTimeToData(data.getCreateTime(), date).split("-");
	         if (a[0].equals("0")){
	             if (a[1].equals("0")){
	                 viewHoder.postbar_item_list_time.setText("发表于: " + a[2] + "分钟前");
	             }else{
	                 viewHoder.postbar_item_list_time.setText("发表于: " + a[1] + "小时前");
	             }
	         }else{
	             viewHoder.postbar_item_list_time.setText("发表于: " + a[0] + "天前");
	         }
        }else{
           // Cleared explicitly so a recycled row does not keep the post time of the article it
           // showed before.
           viewHoder.postbar_item_list_time.setText("");
        }
        viewHoder.postbar_item_list_favcount.setText(data.getZanCount());
        viewHoder.postbar_item_list_comcount.setText(data.getPingCount());
        // Loads the avatar for this position through the URL adapter, showing the loading drawable
        // until it arrives.
        mImageWorker.loadImage(position, viewHoder.postbar_item_list_img);
		return convertView;
	}

    /**
     * Holds the child views found once per inflated row, so binding skips repeated findViewById
     * calls.
     */
    private static class ViewHolder {
        public TextView postbar_item_list_name,postbar_item_list_title,postbar_item_list_content,
                postbar_item_list_time,postbar_item_list_favcount,postbar_item_list_comcount;
        public ImageView postbar_item_list_img;

    }
}
