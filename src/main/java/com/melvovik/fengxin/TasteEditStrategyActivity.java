/*
 * Lets the user edit a travel note's strategy text. The "strategy" extra prefills the input box,
 * and the confirm button returns the trimmed text under the same key with result code 11100; back
 * or the return button finish without a result.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

//修改攻略界面
public class TasteEditStrategyActivity extends YoumengBaseActivity implements OnClickListener{
	private EditText edit_strategy;//修改攻略输入框
	private Button strategy_sure;//攻略确定修改提交
	private String strategy = "";//攻略内容
	public void btnClickReturnBeforeActivity(View view) {
		finish();
		overridePendingTransition(R.anim.popalpha_anim,
				R.anim.pophidden_anim);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.taste_edit_strategy);
		// A missing "strategy" extra yields null, which is shown as an empty box; getExtras()
		// itself must not be null.
		strategy=getIntent().getExtras().getString("strategy");
		edit_strategy = (EditText) findViewById(R.id.edit_strategy);
		if (strategy==null) {
			edit_strategy.setText("");
		} else {
			edit_strategy.setText(strategy);
		}
		strategy_sure=(Button) findViewById(R.id.strategy_sure);
		strategy_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed, so whitespace-only input comes back as an empty string
				// rather than being refused.
				strategy = edit_strategy.getText().toString().trim();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("strategy", strategy);
				intent.putExtras(bundle);
				TasteEditStrategyActivity.this.setResult(11100, intent);
				TasteEditStrategyActivity.this.finish();
				TasteEditStrategyActivity.this.overridePendingTransition(
						R.anim.popalpha_anim, R.anim.pophidden_anim);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_des:
			break;
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Finishing without setResult leaves the caller with RESULT_CANCELED and its old strategy.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.popalpha_anim,
					R.anim.pophidden_anim);
		}
		return super.onKeyUp(keyCode, event);
	}
}
