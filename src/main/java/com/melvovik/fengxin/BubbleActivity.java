/*
 * Lets the user pick a chat bubble colour from a grid of thirteen styles and save it on the
 * server. Grid items are built from the bubble_colour string array paired by index with the
 * BubbleImg drawables, and the saved index in bubbleNum marks the current one. A click clears all
 * flags, flags the tapped item and maps its position to a drawable id and a server code. The
 * submit button sends that code through SetFont; only a "200" reply stores the drawable and index
 * in preferences, sets result 23155 and closes the screen.
 */
package com.melvovik.fengxin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.helper.YunMengItem;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.BubbleAdapter;

import java.util.ArrayList;
import java.util.List;

/*
 * 设置气泡颜色界面 ....
 */
public class BubbleActivity extends YoumengBaseActivity {
	private Button per_editback_btn;
	private BaseResponse response;
	private BubbleAdapter adapter2;
	private GridView bubble_gridview;
	private List<YunMengItem> menuItems2;//个人设置 界面以及 选择气泡界面的
	//默认样式
	private int bubble;
	/**
	 * Server code for the chosen bubble; the default "1" matches position 0.
	 */
	private String pos = "1";
	/**
	 * Grid index of the choice, saved under "bubbleNum" so the next visit can preselect it.
	 */
	private int position2 ;
	/**
	 * Order must match bubble_colour, since item i takes BubbleImg[i]; a longer string array would
	 * index past this array.
	 */
	private int[] BubbleImg = {
			R.drawable.bubble_white,
			R.drawable.bubble_light_blue,
			R.drawable.bubble_sky_blue,
			R.drawable.bubble_gray,
			R.drawable.bubble_grass_green,
			R.drawable.bubble_green,
			R.drawable.bubble_light_pink,
			R.drawable.bubble_pink,
			R.drawable.bubble_rose_red,
			R.drawable.bubble_yellow,
			R.drawable.bubble_orange,
			R.drawable.bubble_red,
			R.drawable.bubble_purple,			
	};
	public void btnClickReturnBeforeActivity(View v){		this.finish();}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bubble_layout);
    	bubble_gridview = (GridView) this.findViewById(R.id.bubble_gridview);
    	per_editback_btn=(Button) findViewById(R.id.editbubble_btn);
    	//提交气泡...
    	per_editback_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SetFont setfont = new SetFont();
				setfont.setListener(listener);
				// Sends whatever pos holds when the button is pressed.
				setfont.execute(new TaskParams[0]);
			}
		});
    	initBubbleViewData();
		initBubbleAdapterData();
		// Replays a click on the saved index to restore pos, bubble and position2. It must follow
		// the two init calls because the listener uses menuItems2 and adapter2; the null view is
		// fine because the listener never reads it.
		blistener.onItemClick(bubble_gridview, null, MelvoVikApplication.mPrefs.getInt("bubbleNum", 0), 0);
   }
	/*
	 * 选择气泡字体颜色 First tab data adapter ...
	 */
    private void initBubbleAdapterData() {
		adapter2 = new BubbleAdapter(this, menuItems2);
		bubble_gridview.setAdapter(adapter2);
		bubble_gridview.setOnItemClickListener(blistener);
	}
    /*
	 * 选择气泡字体颜色 First tab data
	 * 13种 气泡颜色...
	 */
    private void initBubbleViewData() {
    	String[] menulist = getResources().getStringArray(R.array.bubble_colour);
    	menuItems2 = new ArrayList<YunMengItem>();
		for (int i = 0; i < menulist.length; i++) {
			YunMengItem appitem = new YunMengItem();
			appitem.setText(menulist[i]);
			appitem.setPhoto(BubbleImg[i]);
			// Marks the saved index as selected when the grid first appears.
			if(i == MelvoVikApplication.mPrefs.getInt("bubbleNum", 0)){
				appitem.setFlag(true);
			}else{
				appitem.setFlag(false);
			}
			//颜色区分：第1和第4种气泡的字体颜色与其余不同...
			if (i == 3 || i == 0) {
				appitem.setTextColour(true);
			} else {
				appitem.setTextColour(false);
			}
			menuItems2.add(appitem);
		}
	}	
	private AdapterView.OnItemClickListener blistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Clears every flag first, so exactly one item is marked after each click.
			for(int i=0;i<menuItems2.size();i++){
				menuItems2.get(i).setFlag(false);
			}
			menuItems2.get(position).setFlag(true);
			adapter2.notifyDataSetChanged();
			// The server codes do not follow grid order: position 3 (gray) sends "13" and position
			// 4 (grass green) sends "7".
			if(position == 0){
				bubble = R.drawable.bubble_white;
				pos = "1";
			}
			if(position == 1){
				bubble = R.drawable.bubble_light_blue;
				pos = "2";
			}
			if(position == 2){
				bubble = R.drawable.bubble_sky_blue;
				pos = "3";
			}
			if(position == 3){
				bubble = R.drawable.bubble_gray;
				pos = "13";
			}
			if(position == 4){
				bubble = R.drawable.bubble_grass_green;
				pos = "7";
			}
			if(position == 5){
				bubble = R.drawable.bubble_green;
				pos = "8";
			}
			if(position == 6){
				bubble = R.drawable.bubble_light_pink;
				pos = "4";
			}
			if(position == 7){
				bubble = R.drawable.bubble_pink;
				pos = "5";
			}
			if(position == 8){
				bubble = R.drawable.bubble_rose_red;
				pos = "6";
			}
			if(position == 9){
				bubble = R.drawable.bubble_yellow;
				pos = "11";
			}
			if(position == 10){
				bubble = R.drawable.bubble_orange;
				pos = "10";
			}
			if(position == 11){
				bubble = R.drawable.bubble_red;
				pos = "9";
			}
			if(position == 12){
				bubble = R.drawable.bubble_purple;
				pos = "12";
			}
			position2 = position;
		}
	};
   /*
    * 设置气泡样式...
    */
	private class SetFont extends GenericTask { 
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi api = new MelvovikApi(BubbleActivity.this, "http://api.example/?");
			response = api.setFont(pos);			
				return TaskResult.OK;
		}
	}
    
    private TaskListener listener = new TaskListener() {
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPreExecute(GenericTask task) {
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
				if (task instanceof SetFont) {
					if(result==TaskResult.OK){
						if (response != null) {
							// Any other code or a null response saves nothing and leaves the
							// screen open.
							if (response.getCode().equals("200")) {
								SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
								editor.putInt("bubble", bubble);
								editor.putInt("bubbleNum", position2);
								editor.commit();
								setResult(23155);
								BubbleActivity.this.finish();
								BubbleActivity.this.overridePendingTransition(R.anim.avtivity_jumpin_back_anim, R.anim.avtivity_jumpout_back_anim);
							}
						}
					}
					
				}
		}
		@Override
		public void onCancelled(GenericTask task) {
		}
	};
}
