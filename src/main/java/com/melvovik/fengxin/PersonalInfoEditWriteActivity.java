/*
 * Edits one piece of text for the calling screen and returns it under result code 10002. The
 * "code" extra chooses the mode. For "17", the single editor is hidden and three fields are filled
 * from and returned as "unacceptable1" to "unacceptable3". For any other code, "title" fills the
 * header, "content" fills the editor, and the edited text is returned as "content". In both modes
 * "code" is echoed back.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 个人信息修改-文字编辑界面
 */
public class PersonalInfoEditWriteActivity extends YoumengBaseActivity {
    private TextView peredit_top_text;
    private EditText content_edit_love;
    private Button text_edit_write;
    private String content;
    private String code;

    private LinearLayout unacceptable_layout;
    private EditText unacceptable1_edit;
    private EditText unacceptable2_edit;
    private EditText unacceptable3_edit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info_textedit);
        Bundle bundle = getIntent().getExtras();

        // code must be present, because it is dereferenced with equals both here and in the button
        // handler.
        code = bundle.getString("code");

        peredit_top_text = (TextView) findViewById(R.id.peredit_top_text);
        content_edit_love = (EditText) findViewById(R.id.content_edit_love);

        unacceptable_layout = (LinearLayout) findViewById(R.id.unacceptable_layout);
        unacceptable1_edit = (EditText) findViewById(R.id.unacceptable1_edit);
        unacceptable2_edit = (EditText) findViewById(R.id.unacceptable2_edit);
        unacceptable3_edit = (EditText) findViewById(R.id.unacceptable3_edit);

        // In mode "17" the header text is not set from the bundle, and only the three unacceptable
        // fields are shown and filled.
        if (code.equals("17")) {
            content_edit_love.setVisibility(View.GONE);
            unacceptable_layout.setVisibility(View.VISIBLE);
            unacceptable1_edit.setText(bundle.getString("unacceptable1"));
            unacceptable2_edit.setText(bundle.getString("unacceptable2"));
            unacceptable3_edit.setText(bundle.getString("unacceptable3"));
        } else {
            // Only this branch assigns content; in mode "17" the field stays null.
            peredit_top_text.setText(bundle.getString("title"));
            content = bundle.getString("content");
            content_edit_love.setText(content);
        }

        text_edit_write = (Button) findViewById(R.id.text_edit_write);
        text_edit_write.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same code test as in onCreate decides which extras go back, so the result
                // keys always mirror the mode the screen opened in.
                if (code.equals("17")) {
                    Intent intent = new Intent();
                    intent.putExtra("unacceptable1", unacceptable1_edit.getText().toString());
                    intent.putExtra("unacceptable2", unacceptable2_edit.getText().toString());
                    intent.putExtra("unacceptable3", unacceptable3_edit.getText().toString());
                    intent.putExtra("code", code);

                    PersonalInfoEditWriteActivity.this.setResult(10002, intent);
                    PersonalInfoEditWriteActivity.this.finish();
                    PersonalInfoEditWriteActivity.this.overridePendingTransition(
                            R.anim.avtivity_jumpin_back_anim,
                            R.anim.avtivity_jumpout_back_anim);
                } else {
                    Intent intent = new Intent();
                    // Returns the editor's current text as-is, without trimming; an emptied editor
                    // returns "".
                    intent.putExtra("content", content_edit_love.getText().toString());
                    intent.putExtra("code", code);

                    PersonalInfoEditWriteActivity.this.setResult(10002, intent);
                    PersonalInfoEditWriteActivity.this.finish();
                    PersonalInfoEditWriteActivity.this.overridePendingTransition(
                            R.anim.avtivity_jumpin_back_anim,
                            R.anim.avtivity_jumpout_back_anim);
                }
            }
        });
    }

    /**
     * Closes without setting a result, so edits are not returned.
     */
    public void btnClickReturnBeforeActivity(View v) {
        finish();
    }

}
