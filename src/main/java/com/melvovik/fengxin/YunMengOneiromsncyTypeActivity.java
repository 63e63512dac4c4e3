/*
 * Shows a grid of oneiromancy entries in one of two modes chosen by the "code" extra: "1" loads
 * the entries of one type by typeId, and "0" runs a search by key starting from offset "0".
 * onCreate starts one background task, which stores the API reply in a field (response or
 * searchUnbindSomResponse). The shared listener's onPostExecute reads that field, copies the
 * entries, pads them with blank-title items to a multiple of four and binds a fresh adapter.
 * Tapping a non-blank cell opens the detail activity, passing that entry's id as "sortId".
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.SearchUnbindSomResponse;
import com.melvovik.data.YunMengOneiromancyExtraData;
import com.melvovik.data.YunMengOneiromancyResponse;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.OneiromancyTypeAdapter;
import com.melvovik.ui.adapter.OneiromancyTypeSearchAdapter;

import java.util.ArrayList;
import java.util.List;

public class YunMengOneiromsncyTypeActivity extends YoumengBaseActivity{
	private TextView top_type_content;
	private String code;
	private String typeId;
	private GridView oneiromancy_type_gridview;
	private YunMengOneiromancyResponse response;
	private List<YunMengOneiromancyExtraData> datas;
	private OneiromancyTypeAdapter adapter;
	private String name;
	private SearchUnbindSomResponse searchUnbindSomResponse;
	private List<YunMengOneiromancyExtraData> searchDatas;
	private OneiromancyTypeSearchAdapter searchAdapter;
	private String begin;
	private String key;
	/**
	 * Finishes the activity, returning to whichever screen started it.
	 */
	public void btnClickReturnBeforeActivity(View v){
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yun_meng_oneiromancy_type);
		top_type_content=(TextView)findViewById(R.id.top_type_content);
		oneiromancy_type_gridview=(GridView)findViewById(R.id.oneiromancy_type_gridview);
		Bundle bundle=this.getIntent().getExtras();
		// The extras must be present; any code other than "0" or "1" starts no task, so the grid
		// stays empty.
		code=bundle.getString("code");
		
		if(code.equals("1")){
			name=bundle.getString("name");
			// Concatenating with "" turns a missing name into the text "null" rather than passing
			// null to setText.
			top_type_content.setText(name+"");
			typeId=bundle.getString("typeId");
			GetTypeTask task=new GetTypeTask();
			// Both task types share tasklistener, which tells them apart by instanceof in
			// onPostExecute.
			task.setListener(tasklistener);
			task.execute();
		}
		
		if(code.equals("0")){
			name=bundle.getString("name");
			top_type_content.setText(name+"");
			// The search always starts at offset "0"; begin and key must be set before execute
			// because the background call reads them.
			begin="0";			
			key=bundle.getString("key");
			SearchUnbindSomTask task=new SearchUnbindSomTask();
			task.setListener(tasklistener);
			task.execute();
		}
		
		
		oneiromancy_type_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
				if(code.equals("0")){
					// Padding items have an empty title, so taps on them do nothing; real entries
					// keep their positions because padding is only appended, so the id can be read
					// from the response list.
					if(!searchDatas.get(position).getUnbindSomTitle().equals("")){
						Intent intent=new Intent(YunMengOneiromsncyTypeActivity.this,YunMengOneiromsncyDetialActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("sortId", searchUnbindSomResponse.getExtraData().get(position).getUnbindSomId());
						intent.putExtras(bundle);
						YunMengOneiromsncyTypeActivity.this.startActivity(intent);
					}
				}
				
				if(code.equals("1")){
					// Same rule as the search branch: blank padding cells are ignored and real
					// cells map by position to response.getExtraData().
					if(!datas.get(position).getUnbindSomTitle().equals("")){
						Intent intent=new Intent(YunMengOneiromsncyTypeActivity.this,YunMengOneiromsncyDetialActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("sortId", 
								response.getExtraData().get(position).getUnbindSomId());
						intent.putExtras(bundle);
						YunMengOneiromsncyTypeActivity.this.startActivity(intent);
					}
				}
				
			}
		});
	}

	/**
	 * Fetches the entries for typeId into the response field; it returns OK even when the call
	 * fails, so failure reaches the listener as a null response.
	 */
	private class GetTypeTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api=new MelvovikApi(YunMengOneiromsncyTypeActivity.this,"http://www.api.example/?");
			response=api.getYunmengType(typeId);
			return TaskResult.OK;
		}		
	}
	private TaskListener tasklistener=new TaskListener() {
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {				
		}		
		@Override
		public String getName() {
			return null;
		}		
		@Override
		public void onPreExecute(GenericTask task) {					
		}		
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Both tasks always report OK, so this branch runs whenever a GetTypeTask finishes; a
			// null response is treated as a network problem, and any code but "200" shows the
			// server message.
			if(task instanceof GetTypeTask&&result==TaskResult.OK){
				if(response!=null){
					if(response.getCode().equals("200")){
						datas=new ArrayList<YunMengOneiromancyExtraData>();
						for (YunMengOneiromancyExtraData data : response.getExtraData()) {
							datas.add(data);
						}
						// 补齐空白项，使每行填满4个
						int num=datas.size()%4;
						// For example, 10 entries give 10 % 4 = 2, so 4 - 2 = 2 blanks are added
						// for 12 cells; a count that is already a multiple of four, including
						// zero, gets none.
						if(num!=0){
							for(int i=0;i<(4-num);i++){
								YunMengOneiromancyExtraData object=new YunMengOneiromancyExtraData();
								object.setUnbindSomTitle("");
								datas.add(object);
							}
						}				
						// A new adapter replaces any earlier one, so a rerun shows only the latest
						// data.
						adapter=new OneiromancyTypeAdapter(YunMengOneiromsncyTypeActivity.this, datas);			
						oneiromancy_type_gridview.setAdapter(adapter);
					}else{
						Toast.makeText(YunMengOneiromsncyTypeActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}else{// == null
					Toast.makeText(YunMengOneiromsncyTypeActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}	
			}
			
			if(task instanceof SearchUnbindSomTask&&result==TaskResult.OK){
				if(searchUnbindSomResponse!=null){
					if(searchUnbindSomResponse.getCode().equals("200")){
						// A "200" reply with no entry list leaves the grid untouched and shows no
						// message.
						if(searchUnbindSomResponse.getExtraData()!=null){
							searchDatas=new ArrayList<YunMengOneiromancyExtraData>();
							for (YunMengOneiromancyExtraData searchData : searchUnbindSomResponse.getExtraData()) {
								searchDatas.add(searchData);
							}
							// Same padding as the type list: 5 results give 5 % 4 = 1, so 3 blanks
							// are added for 8 cells.
							int num=searchDatas.size()%4;
							if(num!=0){
								for(int i=0;i<(4-num);i++){
									YunMengOneiromancyExtraData object=new YunMengOneiromancyExtraData();
									object.setUnbindSomTitle("");
									searchDatas.add(object);
								}
							}				
							searchAdapter=new OneiromancyTypeSearchAdapter(YunMengOneiromsncyTypeActivity.this, searchDatas);
							oneiromancy_type_gridview.setAdapter(searchAdapter);
						}
					}else{
						Toast.makeText(YunMengOneiromsncyTypeActivity.this, searchUnbindSomResponse.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}else{// == null
					Toast.makeText(YunMengOneiromsncyTypeActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}				
			}
			
		}		
		@Override
		public void onCancelled(GenericTask task) {					
		}
	};
	// 搜索
		private class SearchUnbindSomTask extends GenericTask{
			@Override
			protected TaskResult _doInBackground(TaskParams... params) {
				// Searches by key from offset begin and stores the reply for the listener; like
				// GetTypeTask it always returns OK.
				MelvovikApi melvovikApi=new MelvovikApi(YunMengOneiromsncyTypeActivity.this,"http://www.api.example/?");
				searchUnbindSomResponse = melvovikApi.searchUnbindSom(key, begin);
				return TaskResult.OK;
			}
			
		}
	
}
