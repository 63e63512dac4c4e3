/*
 * Shows the group list from the server and highlights the group whose id arrived in the intent. A
 * tapped row is joined for the given number, and a dialog adds a new group. onCreate starts
 * GetGroupListTask; the listener's onPostExecute turns the reply into mMenuItem, GroupName and a
 * new adapter. A row tap runs JoinGroupTask, which closes the screen on code "200". A successful
 * AddGroupTask triggers a full reload. Tasks store replies in fields: groupListResponse, plus
 * response, which AddGroupTask and JoinGroupTask share.
 */
package com.melvovik.fengxin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.GroupListExtraData;
import com.melvovik.data.GroupListResponse;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.Util;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组
 */
public class FenZuActivity extends YoumengBaseActivity {

	private RelativeLayout layout1;
	protected LayoutInflater mInflater;
	private ListView listview;
	JoinGroupTask joinGroupTask;
	/**
	 * Index-aligned with datas. Each item holds the group name as text, the group id as toptext,
	 * and a flag that marks the highlighted row.
	 */
	List<MenuItem> mMenuItem;
	List<GroupListExtraData> datas;
	ListAdapter adapter;
	
	private String number;//船只编码
	/**
	 * Overwritten in onCreate by the intent extra, which may be null. Since ids are compared as
	 * getGroupId().equals(groupId), a null here simply matches no row.
	 */
	private String groupId = "";//分组ID

	public void btnClickReturnBeforeActivity(View view){
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater=LayoutInflater.from(FenZuActivity.this);
		setContentView(R.layout.fenzu_layout);
		number = getIntent().getStringExtra("number");
		groupId = getIntent().getStringExtra("groupId");
		layout1 = (RelativeLayout)findViewById(R.id.layout1);
		layout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addGroupDialog();
			}
		});
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					// Single selection. Tapping position 2 of four rows leaves the flags false,
					// false, true, false.
					for(int i=0; i<mMenuItem.size(); i++){
						if(position==i){
							mMenuItem.get(i).setFlag(true );
						}else{
							mMenuItem.get(i).setFlag(false );
						}
					}
				adapter.notifyDataSetChanged();
				// Set before the task starts because JoinGroupTask reads the groupId field, not
				// params.
				groupId = mMenuItem.get(position).getToptext();
				// A join starts only if no earlier join is still RUNNING. Otherwise the tap just
				// moves the highlight and changes groupId.
				if((joinGroupTask == null) || (joinGroupTask.getStatus() != AsyncTask.Status.RUNNING)){
					joinGroupTask = new JoinGroupTask();
					joinGroupTask.setListener(listener);
					joinGroupTask.execute();
				}				
			}
		});
		GetGroupListTask getGroupListTask = new GetGroupListTask();
		getGroupListTask.setListener(listener);
		getGroupListTask.execute();
	}
	//添加分组dialog
	private String groupName;
	Dialog dialog;
	private void addGroupDialog() {
		dialog = new Dialog(FenZuActivity.this);
		View view = getLayoutInflater().inflate(R.layout.add_group_dialog, null);
		dialog = Util.getDialogOnMiddle(FenZuActivity.this, view, dialog);
		final EditText group_text = (EditText) view.findViewById(R.id.group_text);
		Button sure = (Button) view.findViewById(R.id.sure_bth);
		Button cancle = (Button) view.findViewById(R.id.cancle_bth);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				groupName = group_text.getText().toString().trim();
				// An empty name shows a toast and leaves the dialog open.
				if (groupName.equals("")) {					
					Toast.makeText(FenZuActivity.this, "新分组名称不能为空！", Toast.LENGTH_SHORT)
							.show();
				}else{
					// Compares against the names from the last load, trimmed, exact and
					// case-sensitive. With no loaded names, the new name is sent unchecked.
					if (GroupName != null && GroupName.length > 0) {
						boolean isSame = false;
						for (int i = 0; i < GroupName.length; i++) {
							if (groupName.equals(GroupName[i].trim())) {
								isSame = true;
							}
						}
						if (!isSame) {
							AddGroupTask addGroupTask = new AddGroupTask();
							addGroupTask.setListener(listener);
							addGroupTask.execute();
							// Closed as soon as the task starts, not after the reply arrives.
							dialog.dismiss();
						} else {
							Toast.makeText(FenZuActivity.this, "组名已经存在！", Toast.LENGTH_SHORT).show();
						}	
					} else {
						AddGroupTask addGroupTask = new AddGroupTask();
						addGroupTask.setListener(listener);
						addGroupTask.execute();
						dialog.dismiss();
					}	
				}
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Filled in datas order on each successful load. It is null until the first one.
	 */
	String[] GroupName = null;
	private TaskListener listener = new TaskListener() {
		// One reference shared by the list and join tasks, replaced at each show. AddGroupTask
		// shows no dialog.
		ProgressDialog dialog;
		
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}
		
		@Override
		public void onPreExecute(GenericTask currentTask) {
			if(currentTask instanceof GetGroupListTask || currentTask instanceof JoinGroupTask){
				dialog = ProgressDialog.show(FenZuActivity.this, 
						"正在进行中...", "请等候!");
					dialog.setCancelable(true);
			}	
						
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			
			if (task instanceof GetGroupListTask) {
				if(result==TaskResult.OK){
					dialog.dismiss();
					if(groupListResponse!=null){
						if(groupListResponse.getCode().equals("200")){
							datas = groupListResponse.getExtraData();
							// Rebuilt on every load, so after a reload the duplicate check
							// includes a newly created group.
							GroupName = new String[datas.size()];
							mMenuItem=new ArrayList<MenuItem>();
							for (int i = 0; i <datas.size(); i++) {
								MenuItem menuItem=new MenuItem();
								menuItem.setText(datas.get(i).getGroupName());
								menuItem.setToptext(datas.get(i).getGroupId());
								if(datas.get(i).getGroupId().equals(groupId)){
									menuItem.setFlag(true);
								}
								mMenuItem.add(menuItem);
								GroupName[i] = datas.get(i).getGroupName();
							}
							// A new adapter replaces the old one on each load. The click handler
							// notifies this field.
							adapter=new ListAdapter(mMenuItem);
							listview.setAdapter(adapter);
						}
					}							
				}
				
			}		
			if(task instanceof JoinGroupTask){
				// The join dialog is dismissed whatever the result.
				dialog.dismiss();
				if(result==TaskResult.OK){
					if(response!=null){
						if(response.getCode().equals("200")){
							Toast.makeText(FenZuActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
							// Any other code leaves the screen open without a message.
							finish();
						}
					}
				}
			}	
			if(task instanceof AddGroupTask){
				if(result==TaskResult.OK){							
					if(response!=null){
						if(response.getCode().equals("200")){	
							// The whole list is reloaded rather than one row inserted, which also
							// refreshes GroupName.
							GetGroupListTask getGroupListTask = new GetGroupListTask();
							getGroupListTask.setListener(listener);
							getGroupListTask.execute();
						}
					}
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};
	private GroupListResponse groupListResponse;
	private class GetGroupListTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api=new MelvovikApi(FenZuActivity.this,"http://www.service.example/?");
			groupListResponse = api.getGroupList();
			return TaskResult.OK;
		}
		
	}
	/**
	 * Written by both AddGroupTask and JoinGroupTask. onPostExecute reads whatever was stored
	 * last.
	 */
	private BaseResponse response;
	private class AddGroupTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api=new MelvovikApi(FenZuActivity.this,"http://www.service.example/?");
			response = api.createGroup(groupName);
			return TaskResult.OK;
		}
		
	}
private class JoinGroupTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api=new MelvovikApi(FenZuActivity.this,"http://www.service.example/?");
			// Sends the number and groupId fields as they are when the task runs.
			response = api.joinGroup(number,groupId);
			return TaskResult.OK;
		}
	}

	public class ListAdapter extends BaseAdapter {
		public ListAdapter(List<MenuItem> item) {
			mItem = item;
		}

		List<MenuItem> mItem;

		public int getCount() {
			return mItem.size();
		}

		public Object getItem(int position) {
			return mItem.get(position);
		}

		public long getItemId(int position) {
			// The row position serves as the id.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			MenuItem item = mItem.get(position);
			ViewHolder viewHoder;
			// A row is inflated only when there is nothing to recycle. The holder kept in the tag
			// avoids repeated lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.simple_layout, parent,
						false);
				viewHoder = new ViewHolder();
				viewHoder.text = (TextView) convertView.findViewById(R.id.text1);
				viewHoder.img = (ImageView) convertView.findViewById(R.id.img1);
				convertView.setTag(viewHoder);
			} else {
				viewHoder = (ViewHolder) convertView.getTag();
			}
			viewHoder.text.setText(item.getText());
			// Only the flagged row shows the image. GONE also removes the image's space.
			if (item.isFlag()) {
				viewHoder.img.setVisibility(View.VISIBLE);
			} else {
				viewHoder.img.setVisibility(View.GONE);
			}
			return convertView;
		}

		public class ViewHolder {
			public TextView text;
			public ImageView img;
		}

	}


}
