/*
 * A ListView that puts a profile header at the top, with portrait, nickname, number, follow state,
 * background image and a three-tab RadioGroup, and lets that header be pulled down. onTouchEvent
 * moves a state value between DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING according
 * to how far the finger has travelled divided by RATIO, and shifts the header's top padding to
 * match. changeHeaderViewByState applies each state's padding. Pull handling stays off until
 * setonRefreshListener3 registers a listener. Tab changes switch the indicator images and text
 * colours, then pass index 0, 1 or 2 to the OnRadioClickListener.
 */
package com.melvovik.helper;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvovik.data.PersonalInfoExtraData;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageResizer;

public class RTPullInfoActivityHeaderListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "RTPullListView";
    
    /**
     * Of these states, only DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING are ever
     * assigned; LOADING is only tested for in onTouchEvent.
     */
    private static final int RELEASE_To_REFRESH = 0;
    private static final int PULL_To_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    private static final int LOADING = 4;
    
    // 实际的padding的距离与界面上偏移距离的比例
    private static final int RATIO = 3 ;
    
    private LayoutInflater inflater;
    
    private LinearLayout headView;
    
    private ImageView portrait;
    private TextView username;
    private TextView userid;
    private TextView userstate;
	private RadioGroup radiogroup;
	private RadioButton info_btn;
	private RadioButton pic_btn;
	private RadioButton danic_btn;
	private ImageView photo;
	private ImageView iv_1;
	private ImageView iv_2;
	private ImageView iv_3;
	private String number = "";
    
    /**
     * True once startY holds the start of the current gesture. It is set only while the header row
     * is the first visible item and is cleared on ACTION_UP.
     */
    private boolean isRecored;
    
    
    private int headContentHeight;
    
    private int startY;
    private int firstItemIndex;
    private int visibleLastIndex;
    private int visibleItemCount;
    private int state;
    
    private boolean isBack;
    /**
     * Cleared when a pull is pushed back above its start point. While it is false, onScroll snaps
     * the list back to position 0 whenever position 1 becomes first.
     */
    private boolean isPush;
    
    View view1;
    
    private OnRefreshListener refreshListener;
    
    private   Activity nContext;
    private Context mContext;
    
    /**
     * Stays false from init until setonRefreshListener3 is called, so onTouchEvent passes straight
     * to the ListView until then.
     */
    private boolean isRefreshable;
    /**
     * The three cases follow the same pattern: show only the matching indicator image, colour the
     * checked button info_value and the others zheng_wen, then report the index through
     * onRadioClick.
     */
    private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.info_btn:// 资料
				iv_1.setVisibility(View.VISIBLE);
				iv_2.setVisibility(View.GONE);
				iv_3.setVisibility(View.GONE);
				info_btn.setTextColor(mContext.getResources().getColor(R.color.info_value));
				pic_btn.setTextColor(mContext.getResources().getColor(R.color.zheng_wen));
				danic_btn.setTextColor(mContext.getResources().getColor(R.color.zheng_wen));
				onRadioClick(0);
				break;
			case R.id.pic_btn:// 图片
				iv_1.setVisibility(View.GONE);
				iv_2.setVisibility(View.VISIBLE);
				iv_3.setVisibility(View.GONE);
				info_btn.setTextColor(mContext.getResources().getColor(R.color.zheng_wen));
				pic_btn.setTextColor(mContext.getResources().getColor(R.color.info_value));
				danic_btn.setTextColor(mContext.getResources().getColor(R.color.zheng_wen));
				onRadioClick(1);
				break;
			case R.id.danic_btn:// 动态
				iv_1.setVisibility(View.GONE);
				iv_2.setVisibility(View.GONE);
				iv_3.setVisibility(View.VISIBLE);
				info_btn.setTextColor(mContext.getResources().getColor(R.color.zheng_wen));
				pic_btn.setTextColor(mContext.getResources().getColor(R.color.zheng_wen));
				danic_btn.setTextColor(mContext.getResources().getColor(R.color.info_value));
				onRadioClick(2);
				break;
			}
		}
	};
	PersonalInfoExtraData data;
    public RTPullInfoActivityHeaderListView(Context context) {
        super(context);
        init(context);
    }
    
    public RTPullInfoActivityHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    /**
     * Must run before anything else: it inflates the header, finds every child view that setData
     * and the tab listener use, and attaches the header and the scroll listener.
     */
    private void init(Context context) {
    	mContext = context;
        inflater = LayoutInflater.from(context);
        headView = (LinearLayout) inflater.inflate(R.layout.info_head_info, null);  
        portrait = (ImageView) headView.findViewById(R.id.portrait);
        username = (TextView) headView.findViewById(R.id.username);
        userid = (TextView) headView.findViewById(R.id.userid);
        userstate = (TextView) headView.findViewById(R.id.userstate);
        radiogroup = (RadioGroup) headView.findViewById(R.id.radiogroup);
		info_btn = (RadioButton) headView.findViewById(R.id.info_btn);
		pic_btn = (RadioButton) headView.findViewById(R.id.pic_btn);
		danic_btn = (RadioButton) headView.findViewById(R.id.danic_btn);
		photo = (ImageView)headView.findViewById(R.id.iv_info_bg);
		iv_1 = (ImageView) headView.findViewById(R.id.iv_1);
		iv_2 = (ImageView) headView.findViewById(R.id.iv_2);
		iv_3 = (ImageView) headView.findViewById(R.id.iv_3);
		radiogroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
        measureView(headView);
        headContentHeight = headView.getMeasuredHeight();
        // A negative top padding of dimen_80 hides that much of the header's top. DONE restores
        // this same value, and the pull formulas measure from it.
        headView.setPadding(0, -(int)context.getResources().getDimension(R.dimen.dimen_80), 0, 0);
        headView.invalidate();
        photo.invalidate();
        // With the header added first, it is adapter position 0 and cannot be selected. That is
        // why firstItemIndex == 0 means "list is at the top".
        addHeaderView(headView, null, false);
        setOnScrollListener(this);

        state = DONE;
        
        isRefreshable = false;
        isPush = true;
    }

    
    /**
     * Codes "1" and "2" show 已关注 with different icons, and "3" and "4" show 加关注 with the same
     * icon. Any other code leaves the view unchanged, and a null state throws
     * NullPointerException.
     */
    public void setState(String state){
    	if(state.equals("1")){
    		userstate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu1, 0, 0, 0);
    		userstate.setText("已关注");
    	}else if(state.equals("2")){
    		userstate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu3, 0, 0, 0);
    		userstate.setText("已关注");
    	}else if(state.equals("3")){
    		userstate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu2, 0, 0, 0);
    		userstate.setText("加关注");
    	}else if(state.equals("4")){
    		userstate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu2, 0, 0, 0);
    		userstate.setText("加关注");
    	}
    }
    
    /**
     * Fills the header from the profile data: name and number text, follow state (same mapping as
     * setState), portrait loaded asynchronously through the ImageResizer, and a background chosen
     * from the zone background id.
     */
    public void setData(PersonalInfoExtraData data, ImageResizer mImageWorker, Display display){
    	this.data = data;
    	number = data.getMemberId();
    	username.setText(data.getNickName());
		userid.setText("逗号:"+data.getNumber());
		// Compares the stored "number" preference with the member id to detect the user's own
		// profile. Only then is the third tab relabelled 我的动态.
		if(MelvoVikApplication.mPrefs.getString("number", "").equals(number)){
			userstate.setVisibility(View.GONE);
			danic_btn.setText("我的动态");
		}else{
			userstate.setVisibility(View.GONE);
		}
		
        if(data.getFavState().equals("1")){
    		userstate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu1, 0, 0, 0);
    		userstate.setText("已关注");
    	}else if(data.getFavState().equals("2")){
    		userstate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu3, 0, 0, 0);
    		userstate.setText("已关注");
    	}else if(data.getFavState().equals("3")){
    		userstate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu2, 0, 0, 0);
    		userstate.setText("加关注");
    	}else if(data.getFavState().equals("4")){
    		userstate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu2, 0, 0, 0);
    		userstate.setText("加关注");
    	}
        // The portrait file name from the data is appended to a fixed 100X100 head-image path.
        StringBuffer sb = new StringBuffer();
        sb.append("http://file.example/uploads/head/100X100/").append(data.getPortrait());
        // 用户头像
        mImageWorker.loadImage(sb.toString(), portrait, true);
        
        // "1", "2" and "3" map to back_02, back_03 and back_04. null, empty, "0" and any other
        // value all give back_01.
        if (data.getImZoneBackGroundId() != null && !data.getImZoneBackGroundId().equals("")) {
			String backNum = data.getImZoneBackGroundId();
			if (backNum.equals("") || backNum.equals("0")) {
				photo.setImageResource(R.drawable.back_01);
			}else {
				if (backNum.equals("1")) {
					photo.setImageResource(R.drawable.back_02);
				}else if (backNum.equals("2")) {
					photo.setImageResource(R.drawable.back_03);
				}else if (backNum.equals("3")) {
					photo.setImageResource(R.drawable.back_04);
				}else {
					photo.setImageResource(R.drawable.back_01);
				}
			}
		}else {
			photo.setImageResource(R.drawable.back_01);
		}
    }

    /**
     * Caches scroll positions for onTouchEvent and setSelectionfoot. visibleLastIndex is the index
     * of the last visible row, e.g. first 2 with 5 visible gives 6.
     */
    public void onScroll(AbsListView view, int firstVisiableItem, int visibleCount, int totalCount) {
    	firstItemIndex = firstVisiableItem;
    	visibleLastIndex = firstVisiableItem + visibleCount - 1;
    	visibleItemCount = visibleCount;
    	// After a pull was pushed back up (isPush false), this stops the list from resting with
    	// the header just scrolled off.
    	if(firstItemIndex == 1 && !isPush){
    		setSelection(0);
    	}
    }
    
    /**
     * 往上拉的时候，列表自动滚动，使foot view完全显示
     */
    public void setSelectionfoot(){
    	// visibleLastIndex - visibleItemCount + 1 equals the current first visible index, e.g. 6 -
    	// 5 + 1 = 2, so this re-selects that row.
    	setSelection(visibleLastIndex-visibleItemCount + 1);
    }
    
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    	
    }
    
    /**
     * The gesture is tracked only when refreshing is enabled. The event is always passed to super
     * afterwards, so normal scrolling continues alongside it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if(isRefreshable){
    		switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				// The start point is recorded only when the gesture begins with the header row
    				// at the top.
    				if (firstItemIndex == 0 && !isRecored) {
    					isRecored = true;
    					isPush = true;
    					startY = (int)event.getY();
    					Log.v(TAG, "在down时候记录当前位置‘");
    				}
    				break;
    			case MotionEvent.ACTION_UP:
    				// Releasing in PULL_To_REFRESH hides the header again. Releasing past the
    				// threshold enters REFRESHING.
    				if (state != REFRESHING && state != LOADING) {
             		    if (state == PULL_To_REFRESH) {
             		        state = DONE;
             		        changeHeaderViewByState();
             		    
             		        Log.v(TAG, "由下拉刷新状态，到done状态");
                        }
                        if (state == RELEASE_To_REFRESH) {
                    	    state = REFRESHING;
                    	    changeHeaderViewByState();
                    	    // changeHeaderViewByState for REFRESHING already calls
                    	    // onRefreshComplete, so the state is back to DONE and the header
                    	    // hidden by the time the listener's onRefresh runs.
                    	    onRefresh();
                    	
	    					Log.v(TAG, "由松开刷新状态，到done状态");
                        }
	    			}
	    			isRecored = false;
	    			isBack = false;
	    			break;			
    			case MotionEvent.ACTION_MOVE:
    				int tempY = (int)event.getY();
    				// A gesture that scrolled up to the top mid-move starts counting from its
    				// first move at the top.
    				if (!isRecored&& firstItemIndex == 0) {
    					Log.v(TAG, "在move时候记录下位置");
    					isRecored = true;
    					startY = tempY;
    				}
    				if (state != REFRESHING && isRecored && state != LOADING) {
    					
    					// 当超过预定的距离
    					if (state == RELEASE_To_REFRESH) {
    						setSelection(0);
    						// 往上推了推的过程
		           	     	if(((tempY - startY)/RATIO < (int)(mContext.getResources().getDimension(R.dimen.dimen_80))) && (tempY - startY) > 0){
		           	     		state = PULL_To_REFRESH;
		           	     		changeHeaderViewByState();
				        	
			        			Log.v(TAG, "由松开刷新状态转变到下拉刷新状态");
			           	     }
		           	     	// 一下子推到底了
			           	    else if (tempY - startY <= 0 ) {
			           	    	state = DONE;
			           	    	changeHeaderViewByState();
			        		
			        			Log.v(TAG, "由松开刷新状态转变到done状态");
			           	    }
	    				}
	    				if (state == PULL_To_REFRESH) {
	    					setSelection(0);
	    					// 超过一定的距离
	    					if((tempY - startY)/RATIO >= (int)(mContext.getResources().getDimension(R.dimen.dimen_80))){
		           	     		state = RELEASE_To_REFRESH;
		           	     		isBack = true;
		           	     		changeHeaderViewByState();
			        		
			        			Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
	           	     		} else if (tempY - startY <= 0 ) {	// 往上推了推到了底了
			           	    		state = DONE;
			           	    		changeHeaderViewByState();
			           	    		isPush = false;
			        		
			        			Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
			           	    }
	    				}
	    				// Any downward movement from DONE starts a pull. The padding update below
	    				// then applies in the same move event.
	    				if (state == DONE && tempY - startY > 0 ) {	
	    					state = PULL_To_REFRESH;
	    					changeHeaderViewByState();
	    				}
	    		    
	    				// 更新headView的size
	    				if (state == PULL_To_REFRESH) {
	    					// Padding is -dimen_80 + drag/RATIO. With dimen_80 at 200 px, a 300 px
	    					// drag gives -200 + 100 = -100, revealing half of the hidden part.
	    					headView.setPadding(0,-(int)mContext.getResources().getDimension(R.dimen.dimen_80) + (tempY - startY)/RATIO , 0, 0);
	    				}
	    				// 更新headView的paddingTop
	    				if (state == RELEASE_To_REFRESH) {
	    					headView.setPadding(0, (tempY - startY)/RATIO - (int)mContext.getResources().getDimension(R.dimen.dimen_80), 0, 0);
	    				}
	    		    }
	    			break;
    		}
    	}
    	
    	// Returning super's result keeps the ListView's own scroll and click handling for every
    	// event.
    	return super.onTouchEvent(event);
    }
    
    
    // 当状态改变时候，调用该方法，以更新界面
    private void changeHeaderViewByState() {
        // Only REFRESHING and DONE change the header padding. During a pull, onTouchEvent sets the
        // padding itself.
        switch (state) {
	    	case RELEASE_To_REFRESH:	    		
	    		Log.v(TAG, "当前状态，松开刷新");
	    		break;
	    	case PULL_To_REFRESH:
	    		if(isBack){
		    		isBack = false;
		    	}
	    		Log.v(TAG, "当前状态，下拉刷新");
	    		break;
	    	case REFRESHING:
	    		// Shows the whole header, then immediately resets to DONE through
	    		// onRefreshComplete, which hides it again.
	    		headView.setPadding(0, 0, 0, 0);
	    		onRefreshComplete();
	    		Log.v(TAG, "当前状态,正在刷新...");
	    		break;    		
	    	case DONE:
	    		headView.setPadding(0, -(int)mContext.getResources().getDimension(R.dimen.dimen_80), 0, 0);
	    		Log.v(TAG, "当前状态，done");
	    		break;
	    	}
    }
    
    
    public void setOnRadioClickListener(OnRadioClickListener onRadioClickListener) {
		this.radioClickListener = onRadioClickListener;
	}
    
    /**
     * Does nothing if no tab listener has been set.
     */
    private void onRadioClick(int checkId) {
		if (radioClickListener != null) {
			radioClickListener.onRadioClick(checkId);
		}
	}
    
    private OnRadioClickListener radioClickListener;
    
    
    /**
     * 刷新数据，供外界调用
     */
    public void setonRefreshListener3(OnRefreshListener onRefreshListener){
    	// Registering a listener is also what turns on pull handling in onTouchEvent.
    	this.refreshListener = onRefreshListener;
    	isRefreshable = true;
    }
    
    public interface OnRadioClickListener {
		public void onRadioClick(int checkId);
	}
    
    public interface OnRefreshListener {
        public void onRefresh();
    }
    /**
     * 下拉刷新完成后调用该方法，用于在UI上进行显示
     */
    public void onRefreshComplete(){
    	// Sets DONE, restores the hidden header padding, redraws the rows and scrolls back to the
    	// header.
    	state = DONE;
    	changeHeaderViewByState();
    	invalidateViews();
    	setSelection(0);
    }
    
    /**
     * 正在刷新
     */
    private void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
    
    /**
     * 点击后，显示正在刷新
     */
    public void clickToRefresh(){
    	// Because REFRESHING immediately chains into onRefreshComplete, this ends in DONE and
    	// never calls the refresh listener.
    	state = REFRESHING;
    	changeHeaderViewByState();
    }
    
    
    /**
     * 计算刚开始时headView的大小。
     */
    private void measureView(View child) {
        // Measures the header before it is laid out. If it has no layout params, it is treated as
        // match-width and wrap-content.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly. Otherwise UNSPECIFIED lets the header take
        // its natural content height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

}
