/*
 * Binds a list of InterestFriendExtraData to rows that show only a portrait image. The constructor
 * stores the list and builds an ImageFetcher whose memory cache and loading placeholder are set up
 * once. Each getView reuses a row's ViewHolder and asks that fetcher to load the portrait for the
 * row's position. The fetcher is given imageThumbWorkerUrlsAdapter, which turns a position into an
 * address by reading the same list.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvovik.data.InterestFriendExtraData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class AddFriendNumAdapter extends BaseAdapter {

    /**
     * Shared by the list methods and the URL callback; the callback reads it at call time, so
     * changes to this list show up in both.
     */
    List<InterestFriendExtraData> datas;
    protected LayoutInflater mInflater;
    private Context mContext;
    private ImageCache imageCache;
    private ImageResizer mImageWorker;


    public ImageCache getImageChache() {
        return imageCache;
    }

    public AddFriendNumAdapter(Context context, List<InterestFriendExtraData> data) {
        this.datas = data;
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        //Initialize ImageLoader
        initImageLoader();
    }


    /**
     * call back to get image url .
     */
    public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

        // Builds the portrait address by appending the item's portrait value to a fixed base path;
        // this field is initialised before the constructor body runs, so it is ready when
        // initImageLoader registers it.
        @Override
        public Object getItem(int num) {
            return "http://file.example/uploads/head/100X100/"
                    + datas.get(num).getPortrait();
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

    private static class ViewHolder {
        public ImageView por_img;
    }

    /**
     * image loader Initialization
     **/
    private void initImageLoader() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                "thumbnailfriend_1");

        // Memory cache size is the memory class times 1024 * 1024, divided by 8 in integer
        // arithmetic; a memory class of 64 gives 8,388,608.
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)
                / 8;

        float iconwidth = mContext.getResources().getDimension(
                R.dimen.post_detail_head_photo_width);
        // Only a width is passed, taken from the dimension resource and truncated to int.
        mImageWorker = new ImageFetcher(mContext, (int) iconwidth);
        mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
        mImageWorker.setLoadingImage(R.drawable.leter_bg2);
        imageCache = new ImageCache(mContext, cacheParams);
        mImageWorker.setImageCache(imageCache);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHoder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.add_friend_num, parent,
                    false);

            viewHoder = new ViewHolder();

            viewHoder.por_img = (ImageView) convertView
                    .findViewById(R.id.por_img);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHolder) convertView.getTag();
        }

        mImageWorker.loadImage(position, viewHoder.por_img, 5);
        return convertView;
    }
}
