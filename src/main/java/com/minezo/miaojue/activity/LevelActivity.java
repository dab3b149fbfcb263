/*
 * Shows the team levels in a three-column grid. onCreate sets the back arrow and title, and then
 * initView builds the recycler before initData registers an observer on TeamViewModel's level
 * LiveData. Only after that does it call getTeamLevel, whose result fills the adapter.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.team.TeamLevelResult;
import com.minezo.miaojue.adapter.LevelRecyclerAdapter;
import com.minezo.miaojue.data.TeamViewModel;

public class LevelActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private LevelRecyclerAdapter mAdapter;
    private TeamViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_level;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackNav(true);
        setTitleNmae(R.string.level_text);
        initView();
        // initData runs after initView, so mAdapter already exists when the observer receives a
        // result.
        initData();
    }

    private void initView() {
        initRecycler();
    }

    private void initData() {
        viewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()).create(TeamViewModel.class);
        viewModel.mTeamLeveLiveData.observe(this, new Observer<TeamLevelResult>() {
            @Override
            public void onChanged(TeamLevelResult teamLevelResult) {
                // A null or empty list leaves the adapter's current data in place.
                if (teamLevelResult.getList() != null && teamLevelResult.getList().size() > 0) {
                    mAdapter.setNewInstance(teamLevelResult.getList());
                }
            }
        });
        viewModel.getTeamLevel();
    }

    private void initRecycler() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new LevelRecyclerAdapter(R.layout.item_level);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }
}
