/*
 * Edits either the nickname (type 1) or the signature (type 2) and returns the edited text to the
 * calling screen. The caller passes "type" and "content" as extras. Submitting sends the text back
 * under "data" with RESULT_OK and closes this screen.
 */
package com.minezo.miaojue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.minezo.miaojue.R;
import com.minezo.miaojue.data.UserViewModel;

public class UpdateUserInfoActivity extends BaseActivity {

    private int type = 1;
    private String content = "";

    private UserViewModel viewModel;

    private AppCompatEditText mNickName;
    private AppCompatEditText mSign;

    private AppCompatTextView mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // The caller must start this screen with extras; content is the current value placed in
        // the field for editing.
        type = bundle.getInt("type");
        content = bundle.getString("content");

        enableBackNav(true);

        if(type == 1) {
            setTitleNmae(R.string.update_nickname);
        } else if(type == 2) {
            setTitleNmae(R.string.update_sign);
        }

        initView();
    }

    private void initView() {
        mNickName = findViewById(R.id.nick_name);
        mSign = findViewById(R.id.sign);
        mBtnSubmit = findViewById(R.id.btn_submit);

        // Only one of the two fields is shown; with any other type value neither field is toggled
        // and no title is set.
        if(type == 1) {
            mNickName.setVisibility(View.VISIBLE);
            mSign.setVisibility(View.GONE);
            mNickName.setText(content);
        } else if(type == 2) {
            mNickName.setVisibility(View.GONE);
            mSign.setVisibility(View.VISIBLE);
            mSign.setText(content);
        }

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The text is read at submit time; for a type other than 1 or 2 the result intent
                // carries no "data" extra.
                if(type == 1) {
                    intent.putExtra("data", mNickName.getText().toString());
                } else if(type == 2) {
                    intent.putExtra("data", mSign.getText().toString());
                }
                setResult(RESULT_OK, intent);

                finish();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_user_info;
    }
}
