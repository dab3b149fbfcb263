/*
 * Shows one notice. The id arrives as the "param" intent extra, initData asks NoticeViewModel for
 * that notice, and the observer sets the screen title from the result and renders its content as
 * HTML.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.ViewModelProvider;

import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.data.NoticeViewModel;

public class NoticeDetailActivity extends BaseActivity {

    private AppCompatTextView contentText;

    NoticeViewModel viewModel;

    private String id = "1";

    private String content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This overwrites the "1" default. getExtras() must be non-null here, so callers have to
        // start this screen with an extras bundle.
        id = getIntent().getExtras().getString("param");
        enableBackNav(true);
        initView();
        initData();
    }

    private void initView() {
        contentText = findViewById(R.id.content);
    }

    private void initData() {
        ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance());
        viewModel = factory.create(NoticeViewModel.class);
        viewModel.mNoticeDeatilLiveData.observe(this, reault -> {
            setTitleName(reault.getTitle());
            content = reault.getContent();
            // FROM_HTML_MODE_COMPACT separates block elements with single line breaks rather than
            // blank lines.
            contentText.setText(HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_COMPACT));
        });
        viewModel.getNoticeDetail(id);
    }
}
