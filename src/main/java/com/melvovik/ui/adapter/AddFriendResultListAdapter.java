/*
 * Binds friend-search results to nearby_user_item rows showing name, gender icon, login time,
 * distance, description and portrait. initImageLoader, run from the constructor, sets up an
 * ImageFetcher sized to the portrait dimensions with its own named cache. getView fills a row from
 * the item at its position and asks the fetcher to load that position's portrait, which
 * imageThumbWorkerUrlsAdapter looks up in the same list.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.SearchFriendResultData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class AddFriendResultListAdapter extends BaseAdapter {

    List<SearchFriendResultData> datas;
    protected LayoutInflater mInflater;
    private Context mContext;
    private ImageCache imageCache;
    private ImageResizer mImageWorker;


    public ImageCache getImageChache() {
        return imageCache;
    }

    public AddFriendResultListAdapter(Context context,
                                      List<SearchFriendResultData> datas) {
        this.datas = datas;
        this.mInflater = LayoutInflater.from(context);
        mContext = context;

        // Initialize ImageLoader
        initImageLoader();
    }

    /**
     * call back to get image url .
     */
    public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

        @Override
        public Object getItem(int num) {
            // Returns the portrait value as stored, with no base path prefixed.
            return datas.get(num).getPortrait();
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

        // The item is read before the row is built or reused, so a position past the list's end
        // throws here.
        final SearchFriendResultData user = datas.get(position);
        final ViewHolder viewHoder;
        // A new row is inflated only when there is nothing to recycle; its child views are looked
        // up once and kept in the tag, so reused rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.nearby_user_item, parent,
                    false);

            viewHoder = new ViewHolder();
            viewHoder.user_name = (TextView) convertView
                    .findViewById(R.id.user_name);
            viewHoder.user_distance = (TextView) convertView
                    .findViewById(R.id.user_distance);
            viewHoder.user_mood_text = (TextView) convertView
                    .findViewById(R.id.user_mood_text);
            viewHoder.user_portrait = (ImageView) convertView
                    .findViewById(R.id.user_portrait);
            viewHoder.user_gender = (ImageView) convertView
                    .findViewById(R.id.user_gender);
            viewHoder.user_login_time = (TextView) convertView
                    .findViewById(R.id.user_login_time);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHolder) convertView.getTag();
        }
        // Gender "M" picks the boy background and "L" the girl one; null or any other value sets
        // nothing, leaving whatever background the view already has.
        if (user.getGender() != null) {
            if (user.getGender().equals("M")) {
                viewHoder.user_gender
                        .setBackgroundResource(R.drawable.boy_bg);
            } else if (user.getGender().equals("L")) {
                viewHoder.user_gender
                        .setBackgroundResource(R.drawable.girl_bg);

            }
        }

        // A null nickname shows as empty text rather than the word null.
        if (user.getNickName() != null) {
            viewHoder.user_name.setText(user.getNickName() + "");
        } else {
            viewHoder.user_name.setText("");
        }

        // String concatenation turns a null login time into the text "null"; distance gets " km"
        // appended, so 3.5 becomes "3.5 km".
        viewHoder.user_login_time.setText(user.getLoginTime() + "");

        viewHoder.user_distance
                .setText(user.getDistance() + "" + " km");
        viewHoder.user_mood_text.setText(user.getDescription());

        mImageWorker.loadImage(position, viewHoder.user_portrait, 5);
        return convertView;
    }

    /**
     * image loader Initialization
     **/
    private void initImageLoader() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                "thumbnailad_far");

        // Integer arithmetic: memory class times 1024 * 1024, then divided by 8; a memory class of
        // 128 gives 16,777,216.
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)
                / 8;

        float iconwidth = mContext.getResources().getDimension(
                R.dimen.portrait_winth);
        float iconheight = mContext.getResources().getDimension(
                R.dimen.portrait_height);
        // Width and height come from dimension resources and are truncated to int before the
        // fetcher is built; the cache is attached after the adapter and placeholder.
        mImageWorker = new ImageFetcher(mContext, (int) iconwidth,
                (int) iconheight);
        mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
        mImageWorker.setLoadingImage(R.drawable.avatar_default);
        imageCache = new ImageCache(mContext, cacheParams);
        mImageWorker.setImageCache(imageCache);
    }

    private static class ViewHolder {
        public TextView user_name;
        public TextView user_distance;
        public TextView user_mood_text;
        public TextView user_login_time;
        public ImageView user_portrait;
        public ImageView user_gender;
    }

}
