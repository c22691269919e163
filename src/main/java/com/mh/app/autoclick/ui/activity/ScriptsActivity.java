package com.mh.app.autoclick.ui.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mh.app.autoclick.R;
import com.mh.app.autoclick.service.ScriptStore;
import com.mh.app.autoclick.ui.base.BaseActivity;
import com.mh.app.autoclick.ui.viewmodel.MainViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Scripts screen: lists the scripts saved from the click float panel; tapping one shows the panel
 * with its points, with the same permission check as the home screen's scan area.
 */
public class ScriptsActivity extends BaseActivity<MainViewModel> {

    private ListView lvScripts;
    private List<List<Point>> scripts = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.activity_scripts;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        lvScripts = findViewById(R.id.lv_scripts);
        lvScripts.setOnItemClickListener((parent, view, position, id) ->
                Main2Activity.showClickFloatView(this, scripts.get(position)));
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void initData() {

    }

    /** Reloads on each return, since scripts are saved from the panel while other screens show. */
    @Override
    protected void onResume() {
        super.onResume();
        scripts = ScriptStore.load(this);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < scripts.size(); i++) {
            rows.add("脚本 " + (i + 1) + "（" + scripts.get(i).size() + " 个点）");
        }
        lvScripts.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
