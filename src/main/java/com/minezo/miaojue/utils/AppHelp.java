package com.minezo.miaojue.utils;

import com.minezo.miaojue.RxHttp.bean.video.ViewRecord;

import java.util.ArrayList;
import java.util.List;

// App-wide state: the user's phone and the watch records not yet sent.
public class AppHelp {
    public static String phone;
    private static final AppHelp instance = new AppHelp();
    private final List<ViewRecord> records = new ArrayList<>();

    public static AppHelp getInstance() {
        return instance;
    }

    public List<ViewRecord> addRecord(ViewRecord record) {
        records.add(record);
        return records;
    }

    public void clearAllRecord() {
        records.clear();
    }
}
