/*
 * Lists the user's own scenery travel posts with the same alternating two-image row layout as the
 * plain scenery list, and adds delete and edit buttons to each row. Confirming the delete dialog
 * starts a TasteSceneryRemoveTask that carries the item and its id. The task calls the remove API
 * in the background and stores the reply. The shared listener then shows the reply's message and,
 * when the code is "200", removes that item from datas and refreshes the list. Three ImageFetchers
 * share one ImageCache and are sized from the width passed in, and both the constructor's flag
 * assignment and the removal change the caller's own list.
 */
package com.melvovik.ui.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.TasteSceneryTravelData;
import com.melvovik.fengxin.R;
import com.melvovik.helper.Util;
import com.melvovik.http_library.HttpException;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.util.List;

/**
 * 游记中心
 */

public class TasteSceneryCenterAdapter extends BaseAdapter {
    private List<TasteSceneryTravelData> datas;
    protected LayoutInflater mInflater;
    private Context mContext;
    private int width;
    /**
     * Taken from the taste_item_height dimen and applied to both post image views on every bind.
     */
    private int height;

    public TasteSceneryCenterAdapter(Context context,
                                     List<TasteSceneryTravelData> datas, int width) {
        height = (int) context.getResources().getDimension(
                R.dimen.taste_item_height);
        this.datas = datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.width = width;
        // 奇偶项交替使用大小图布局
        for (int i = 0; i < datas.size(); i++) {
            // Even indexes get flag 0 and odd indexes get flag 1; getView reads this flag to
            // decide which image slot is wide.
            if (i % 2 == 0) {
                datas.get(i).setFlag(0);
            } else {
                datas.get(i).setFlag(1);
            }
        }
        // Runs last because the fetcher sizes read width and the cache reads mContext.
        initImageLoader();
    }

    /**
     * 初始化图片缓存
     */
    private void initImageLoader() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                "thumbnailTasteCenter");
        // One sixteenth of the maximum heap, for example 16 MB when 256 MB is available.
        cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 16;
        imageCache = new ImageCache(mContext, cacheParams);

        // With a width of 900 this fetcher requests 900/3*2 = 600 pixels, and mImageWorker1 below
        // requests 900/3 = 300.
        mImageWorker = new ImageFetcher(mContext, width / 3 * 2, width / 3 * 2);
        mImageWorker.setLoadingImage(R.drawable.leter_bg1);
        mImageWorker.setImageCache(imageCache);

        mImageWorker1 = new ImageFetcher(mContext, width / 3, width / 3);
        mImageWorker1.setLoadingImage(R.drawable.leter_bg1);
        mImageWorker1.setImageCache(imageCache);

        // Portraits are decoded at 50x50, whatever the size of the source image.
        mImageWorker2 = new ImageFetcher(mContext, 50, 50);
        mImageWorker2.setLoadingImage(R.drawable.user_def_bg);
        mImageWorker2.setImageCache(imageCache);
    }

    /**
     * Field initializers run before the constructor body, so this null is assigned first and then
     * replaced in initImageLoader; its place after that method in the source does not matter.
     */
    ImageCache imageCache = null;

    private ImageResizer mImageWorker2, mImageWorker, mImageWorker1;

    /**
     * 得到图片缓存
     */
    public ImageCache getImageChache() {
        return imageCache;
    }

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

    /**
     * 删除摄影游记的异步任务
     * Each task keeps the id it sends, the item it removes and the server reply.
     */
    private class TasteSceneryRemoveTask extends GenericTask {
        /**
         * The confirm handler sets item and id before execute; _doInBackground reads id, and the
         * listener later reads item.
         */
        private TasteSceneryTravelData item;
        private String id;
        private BaseResponse response;

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {

            // A new API client, bound to mContext and a fixed site base address, is created on
            // each run.
            MelvovikApi api = new MelvovikApi(mContext, "http://www.travel.example/?");

            response = api.travelRemove(id);

            // Always returns OK, even when the call fails. The listener decides success from
            // response and treats null as a network problem.
            return TaskResult.OK;
        }

    }
    /**
     * Shared by every remove task; only onPostExecute does anything, and the other callbacks are
     * empty.
     */
    private TaskListener listener = new TaskListener() {
        ProgressDialog dialog;

        @Override
        public String getName() {

            return null;
        }

        @Override
        public void onPreExecute(GenericTask task) {

        }

        @Override
        public void onProgressUpdate(GenericTask task, Object param) {

        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            // The listener receives a plain GenericTask, so the type check limits handling to
            // remove tasks.
            if (task instanceof TasteSceneryRemoveTask) {
                TasteSceneryRemoveTask removal = (TasteSceneryRemoveTask) task;
                BaseResponse deleteResponse = removal.response;
                if (result == TaskResult.OK) {
                    if (deleteResponse != null) {
                        // The server message is shown whether or not the delete worked; only the
                        // code "200" changes the list.
                        Toast.makeText(mContext, deleteResponse.getMessage(),
                                Toast.LENGTH_SHORT).show();
                        if (deleteResponse.getCode().equals("200")) {
                            // Removes the item this task was started for, wherever it now is.
                            datas.remove(removal.item);
                            // Makes the AdapterView rebind, so the remaining rows shift up and
                            // each row's delete handler captures its new position.
                            notifyDataSetChanged();
                        }
                    } else {
                        // Reached when the background call left response null.
                        Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }

        @Override
        public void onCancelled(GenericTask task) {

        }

    };

    /**
     * position is final so the delete handlers below can capture it. Layout, images and button
     * listeners are all reset on every bind, because convertView may be a recycled row that showed
     * another item.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TasteSceneryTravelData data = datas.get(position);
        ViewHolder viewHoder = null;
        if (convertView == null) {
            viewHoder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.tastescenery_item2, parent, false);
            viewHoder.place_text = (TextView) convertView
                    .findViewById(R.id.place_text);
            viewHoder.user_name = (TextView) convertView
                    .findViewById(R.id.user_name);
            viewHoder.pub_time = (TextView) convertView
                    .findViewById(R.id.pub_time);
            viewHoder.scenery_pic = (ImageView) convertView
                    .findViewById(R.id.scenery_pic);
            viewHoder.taste_pic = (ImageView) convertView
                    .findViewById(R.id.taste_pic);
            viewHoder.protrait_pic = (ImageView) convertView.findViewById(R.id.protrait_pic);
            viewHoder.taste_delete_btn = (Button) convertView
                    .findViewById(R.id.taste_delete_btn);
            viewHoder.taste_edit_btn = (Button) convertView
                    .findViewById(R.id.taste_edit_btn);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHolder) convertView.getTag();
        }
        viewHoder.place_text.setText(data.getTitle());
        viewHoder.user_name.setText(data.getMemberName());
        viewHoder.pub_time.setText(Util.strToYear_day(data.getTime()) + "");
        // Same rule as the plain scenery list: with flag 0 the one-third fetcher fills scenery_pic
        // at weight 1.0 and the two-thirds fetcher fills taste_pic at weight 2.0, and flag 1 swaps
        // them. At least two image names are required.
        if (datas.get(position).getFlag() == 0) {
            viewHoder.scenery_pic.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height, 1.0f));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height, 2.0f);
            params.leftMargin = 3;
            viewHoder.taste_pic.setLayoutParams(params);
            viewHoder.taste_pic.setScaleType(ImageView.ScaleType.CENTER_CROP); // 多余部分裁剪掉，充满整个ImageView
            viewHoder.scenery_pic.setScaleType(ImageView.ScaleType.CENTER_CROP); // 多余部分裁剪掉，充满整个ImageView
            mImageWorker1.loadImage(
                    "http://file.travel.example/uploads/tasteScenery/350X350/"
                            + datas.get(position).getImage().get(0),
                    viewHoder.scenery_pic);
            mImageWorker.loadImage(
                    "http://file.travel.example/uploads/tasteScenery/350X350/"
                            + datas.get(position).getImage().get(1),
                    viewHoder.taste_pic);
        } else {
            viewHoder.scenery_pic.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height, 2.0f));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height, 1.0f);
            params.leftMargin = 3;
            viewHoder.taste_pic.setLayoutParams(params);
            viewHoder.scenery_pic.setScaleType(ImageView.ScaleType.CENTER_CROP); // 多余部分裁剪掉，充满整个ImageView
            viewHoder.taste_pic.setScaleType(ImageView.ScaleType.CENTER_CROP); // 多余部分裁剪掉，充满整个ImageView
            mImageWorker.loadImage(
                    "http://file.travel.example/uploads/tasteScenery/350X350/"
                            + datas.get(position).getImage().get(0),
                    viewHoder.scenery_pic);
            mImageWorker1.loadImage(
                    "http://file.travel.example/uploads/tasteScenery/350X350/"
                            + datas.get(position).getImage().get(1),
                    viewHoder.taste_pic);
        }
        mImageWorker2.loadImage("http://file.travel.example/uploads/head/200X200/" + data.getPortrait(), viewHoder.protrait_pic);
        // A new listener replaces the one left on a recycled button, so a click always uses this
        // bind's position.
        viewHoder.taste_delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // The item and its id are read on confirm, at the position this row had when it
                // was bound.
                builder.setMessage("确定要删除吗？");
                builder.setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    android.content.DialogInterface dialog,
                                    int which) {
                                // removeTask keeps only the latest task; a second confirm
                                // overwrites the reference, and the earlier task still reports to
                                // listener.
                                removeTask = new TasteSceneryRemoveTask();
                                removeTask.item = datas.get(position);
                                removeTask.id = datas.get(position).getTasteSceneryId();
                                removeTask.setListener(listener);
                                removeTask.execute();
                            }
                        });
                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    android.content.DialogInterface dialog,
                                    int which) {

                            }
                        });
                // Nothing is sent until the user confirms; the negative button only dismisses the
                // dialog.
                builder.create().show();
            }
        });

        viewHoder.taste_edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    /**
     * 下载保存游记图片的异步任务
     */
    private class TasteScenerySaveFileTask extends GenericTask {

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            try {
                Util.downloadBitmap(params[0].getString("imagePath"),
                        params[0].getString("url"));
            } catch (HttpException e) {
                e.printStackTrace();
            }
            return TaskResult.OK;
        }
    }

    /**
     * The task started by the most recent delete confirmation, replaced on each new one.
     */
    private TasteSceneryRemoveTask removeTask;
    /**
     * Holds each row's child views, including both buttons, so recycled rows skip findViewById.
     */
    public static class ViewHolder {

        public TextView place_text;
        public TextView user_name;
        public TextView pub_time;
        public ImageView scenery_pic;
        public ImageView taste_pic;
        public ImageView protrait_pic;
        private Button taste_delete_btn;
        private Button taste_edit_btn;
    }
}
