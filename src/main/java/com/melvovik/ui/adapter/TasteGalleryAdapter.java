/*
 * Feeds a list of travel-leg records to an AdapterView, one row per record showing its start and
 * end place and date. The constructor sets the first record's flag to true and every other
 * record's flag to false, which changes the caller's own list. Rows are recycled through a
 * ViewHolder stored as each view's tag.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvovik.data.TasteSceneryTravelDetailData;
import com.melvovik.fengxin.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 地理风景游记
 */
public class TasteGalleryAdapter extends BaseAdapter {

    /**
     * Holds the context only weakly, but mContext below keeps a strong reference taken from it
     * straight away.
     */
    WeakReference<Context> wr = null;
    private List<TasteSceneryTravelDetailData> placeDates;
    private Context mContext;
    protected LayoutInflater mInflater;

    public TasteGalleryAdapter(Context context,
                               List<TasteSceneryTravelDetailData> placeDates) {
        this.placeDates = placeDates;
        wr = new WeakReference<Context>(context);
        mContext = wr.get();
        mInflater = LayoutInflater.from(mContext);
        // 只有第一项标记为选中
        for (int i = 0; i < placeDates.size(); i++) {
            if (i == 0) {
                placeDates.get(i).setFlag(true);
            } else {
                placeDates.get(i).setFlag(false);
            }
        }

    }

    @Override
    public int getCount() {
        return placeDates.size();
    }

    @Override
    public Object getItem(int position) {
        return placeDates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView may be a recycled row, so every text field is set on each call; otherwise the
     * row would still show the previous record's values.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TasteSceneryTravelDetailData data = placeDates.get(position);
        ViewHolder viewHoder = null;
        if (convertView == null) {
            viewHoder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.taste_gallery_item, parent,
                    false);
            viewHoder.begin_place = (TextView) convertView
                    .findViewById(R.id.begin_place);
            viewHoder.begin_time = (TextView) convertView
                    .findViewById(R.id.begin_time);
            viewHoder.end_place = (TextView) convertView
                    .findViewById(R.id.end_place);
            viewHoder.end_time = (TextView) convertView
                    .findViewById(R.id.end_time);
            viewHoder.gallery_layout = (LinearLayout) convertView
                    .findViewById(R.id.gallery_layout);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHolder) convertView.getTag();
        }
        viewHoder.begin_place.setText(data.getBeginPlace());
        viewHoder.begin_time.setText(data.getBeginDate());
        viewHoder.end_place.setText(data.getEndPlace());
        viewHoder.end_time.setText(data.getEndDate());
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, so later binds of that row skip
     * findViewById.
     */
    private static class ViewHolder {
        public TextView begin_place;
        public TextView begin_time;
        public TextView end_place;
        public TextView end_time;
        public LinearLayout gallery_layout;

    }

}
