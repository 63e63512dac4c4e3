/*
 * Lists cities in groups under header labels: the first hotIndex entries are popular cities under
 * one "hot" header, and the rest are grouped by the spelled first letter. A row shows its header
 * only when it starts a group, which is found by comparing its letter with the previous row's.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvovik.data.GetCityData;
import com.melvovik.fengxin.R;
import com.melvovik.helper.Util;

import java.util.List;

/***
 * 城市选择adapter
 * */
public class CityAdapter extends BaseAdapter{

	protected LayoutInflater mInflater;
	private List<GetCityData> datas;
	private Context mContext;
	/***热门结束位置*/
	private int hotIndex;
    public CityAdapter(Context context,List<GetCityData> datas,int hotIndex) {
		this.datas=datas;
		mInflater = LayoutInflater.from(context);
		mContext=context;
		this.hotIndex=hotIndex;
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
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder=null;
		GetCityData data=datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.city_text_item,parent, false);
			viewHoder=new ViewHolder();
			viewHoder.city_text=(TextView) convertView.findViewById(R.id.city_text);
			viewHoder.alpha=(TextView) convertView.findViewById(R.id.alpha);
			convertView.setTag(viewHoder);
		} else {
			viewHoder= (ViewHolder) convertView.getTag();
		}		
		viewHoder.city_text.setText(data.getCityName());
		/***热门*/
		if(position==0){
			// Position 0 always gets the hot header, but when hotIndex is 0 the letter check below
			// can replace it.
			viewHoder.alpha.setVisibility(View.VISIBLE);
			viewHoder.alpha.setText("热门");
		}else{
			viewHoder.alpha.setVisibility(View.GONE);
		}
		if(position>=hotIndex){
			String currentStr= Util.converterToFirstSpell(datas.get(position).getFirstChar());
			String previewStr="";
			// The previous letter is a single space before the first row, stays empty if the
			// previous item has no first char, and otherwise is that item's converted letter.
			if(position-1<0||datas.get(position-1).getFirstChar()!=null){
				if(position-1>=0){
					previewStr= Util.converterToFirstSpell(datas.get(position-1).getFirstChar());
				}else{
					previewStr=" ";
				}
			}
			// For a previous city under "B" and this one under "C" the header shows "C"; two
			// cities under "C" in a row show one header.
			if(!currentStr.equals(previewStr)) {  
				viewHoder.alpha.setVisibility(View.VISIBLE);  
				viewHoder.alpha.setText(currentStr);
			} else {  
				viewHoder.alpha.setVisibility(View.GONE);  
			}	
		}
		return convertView;
	}
	private static class ViewHolder {
		public TextView city_text;
		public TextView alpha;
	}
}
