/*
 * Shows an agreement text, fetched through the account view model and rendered from HTML, under a
 * title bar with back navigation.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.ViewModelProvider;

import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.data.AccountViewmodel;

public class AboutPlanetActivity extends BaseActivity {

    private AppCompatTextView content;
    AccountViewmodel accountViewmodel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackNav(true);
        setTitleNmae(R.string.about_planet);

        content = findViewById(R.id.content);

        // Created straight from the application factory, so this view model is not kept in the
        // activity's own store.
        accountViewmodel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()).create(AccountViewmodel.class);
        // The observer is registered before the request, so the fetched text is shown when it
        // arrives. Compact mode separates HTML blocks with single line breaks.
        accountViewmodel.agreementLiveData.observe(this,agreementModel -> {
            content.setText(HtmlCompat.fromHtml(agreementModel.getContent(), HtmlCompat.FROM_HTML_MODE_COMPACT));
        });
        accountViewmodel.getAgreement("2");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_planet;
    }
}
