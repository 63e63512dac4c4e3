/*
 * Lets the user toggle sound and vibration and open the privacy and push settings screens. Both
 * flags live in the application's shared preferences under "musicOn" and "vibratorOn". Each switch
 * is set from its stored flag first, and each change is committed right away.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.melvovik.helper.SwitchButton;

//系统设置类
public class SystemSettingActivity extends YoumengBaseActivity{
	public void btnClickReturnBeforeActivity(View v){
		finish();
	}
	SwitchButton music_switch;
	SwitchButton music_switch_vibrator;
	private RelativeLayout privacy;
	private RelativeLayout push;
	 @Override  
	    public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        setContentView(R.layout.system_setting);  	
	         music_switch=(SwitchButton) findViewById(R.id.music_switch);
	         music_switch_vibrator=(SwitchButton) findViewById(R.id.music_switch_vibrator);
	         // A missing key reads as true, so both switches start on until the user turns them
	         // off.
	         if(MelvoVikApplication.mPrefs.getBoolean("musicOn", true)){
	        	 music_switch.setChecked(true);
	         }else{
	        	 music_switch.setChecked(false);
	         }
	         if(MelvoVikApplication.mPrefs.getBoolean("vibratorOn", true)){
	        	 music_switch_vibrator.setChecked(true);
	         }else{
	        	 music_switch_vibrator.setChecked(false);
	         }
	         // Listeners are attached only after the initial `setChecked` calls, so loading the
	         // saved state cannot reach them and write back.
	         music_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
					if(isChecked==true){
						editor.putBoolean("musicOn", true);
					}else{
						editor.putBoolean("musicOn", false);
					}
					// `commit` writes synchronously before returning, so the new flag is on disk
					// once the switch moves.
					editor.commit();
				}		        	  
	         });
	         // Same pattern as the sound switch, storing the vibration flag.
	         music_switch_vibrator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
						if(isChecked==true){
							editor.putBoolean("vibratorOn", true);
						}else{
							editor.putBoolean("vibratorOn", false);
						}
						editor.commit();
						
					}		        	  
		         });
	         // Each row opens its own settings screen on top of this one; nothing is returned
	         // here.
	         privacy=(RelativeLayout) findViewById(R.id.privacy_blacklist);
	         privacy.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(SystemSettingActivity.this, PrivacySettingActivity.class);
					startActivity(intent);
				}});
	         push=(RelativeLayout) findViewById(R.id.push_blacklist);
	         push.setOnClickListener(new View.OnClickListener(){

 				@Override
 				public void onClick(View v) {
 					Intent intent=new Intent(SystemSettingActivity.this, PushSettingActivity.class);
 					startActivity(intent);
 				}});
	        
	     }
}
