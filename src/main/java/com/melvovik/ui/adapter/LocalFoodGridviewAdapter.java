/*
 * Binds a list of MenuItem entries to grid cells. Each cell is a single TextView that shows the
 * first character of the item's trimmed text, on a background chosen from that text. Cells are
 * recycled through a ViewHolder stored in the view tag, so child views are looked up only once per
 * inflated cell.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvovik.fengxin.R;
import com.melvovik.helper.MenuItem;
import com.melvovik.image_library.ImageCache;

import java.util.List;

public class LocalFoodGridviewAdapter extends BaseAdapter {


	
	List<MenuItem> list;
	protected LayoutInflater mInflater;
	int width;

	
	ImageCache imageCache = null;
	public LocalFoodGridviewAdapter(Context context,List<MenuItem> menu_list,int width) {
		super();
		this.list=menu_list;
		 this.mInflater = LayoutInflater.from(context);
		this.width=width;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the MenuItem itself, so callers must cast the result back to MenuItem.
		return list.get(position);
	}

	@Override
	  public long getItemId(int position) {
	    return position;
	  }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MenuItem item = list.get(position);
		ViewHolder viewHoder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.simple_gridview_item, parent,false);
			viewHoder = new ViewHolder();
			viewHoder.text = (TextView) convertView.findViewById(R.id.food_text);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		
		
		//1.set the text tag
		viewHoder.text.setText(item.getText().trim().substring(0, 1));
		
		
		// The checks run in order and the first match wins, so text holding two of these
		// characters gets the earlier drawable. Text holding none of them leaves the background as
		// it was.
		if(item.getText().contains("粤")){
			viewHoder.text.setBackgroundResource(R.drawable.dish1);
		}else if(item.getText().contains("浙")){
			viewHoder.text.setBackgroundResource(R.drawable.dish2);
		}else if(item.getText().contains("苏")){
			viewHoder.text.setBackgroundResource(R.drawable.dish3);
		}else if(item.getText().contains("湘")){
			viewHoder.text.setBackgroundResource(R.drawable.dish4);
		}else if(item.getText().contains("鲁")){
			viewHoder.text.setBackgroundResource(R.drawable.dish5);
		}else if(item.getText().contains("川")){
			viewHoder.text.setBackgroundResource(R.drawable.dish6);
		}else if(item.getText().contains("闽")){
			viewHoder.text.setBackgroundResource(R.drawable.dish7);
		}else if(item.getText().contains("徽")){
			viewHoder.text.setBackgroundResource(R.drawable.dish8);
		}
		
		

		
		return convertView;
	}

	private static class ViewHolder {
		public TextView text; 
		
	}

	
	

}
