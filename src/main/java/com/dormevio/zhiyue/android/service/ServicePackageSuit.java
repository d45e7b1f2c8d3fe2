/*
 * An in-memory map from app id to AppPackage for every app registered for push, converted to and
 * from a JSON list. The string constructor parses such a list, and toString writes the stored
 * values back out as JSON.
 */
package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.parser.MetaParser;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServicePackageSuit {

    /**
     * Keyed by appId, so a later put with the same id replaces the earlier entry;
     * ConcurrentHashMap rejects null keys and values.
     */
    Map<String, AppPackage> binded = new ConcurrentHashMap<String, AppPackage>();
    MetaParser metaParser = new MetaParser(new JsonParser());

    public ServicePackageSuit() {
    }

    public ServicePackageSuit(String content) {
        this();
        // If parsing fails, the error is only printed and the suite stays empty.
        try {
            List<AppPackage> list = metaParser.toAppPackageList(content);
            for (AppPackage app : list) {
                put(app);
            }
        } catch (DataParserException e) {
            e.printStackTrace();
        }
    }

    public AppPackage get(String appId) {
        return binded.get(appId);
    }

    public int size() {
        return binded.size();
    }

    public void put(String appId, String package_name, String appName) {
        // New entries use this app's notification layout and view ids, whatever package they name.
        put(new AppPackage(appId, package_name, appName, R.layout.notification, R.id.icon, R.id.title, R.id.text, R.id.time));
    }

    private void put(AppPackage appPackage) {
        binded.put(appPackage.getAppId(), appPackage);
    }

    public boolean containAppId(String appId) {
        return binded.containsKey(appId);
    }

    @Override
    public String toString() {
        // Falls back to an empty string if serializing fails.
        String content = "";
        try {
            content = JsonWriter.writeValue(binded.values());
        } catch (JsonFormaterException e) {
            e.printStackTrace();
        }
        return content;
    }

    public void remove(String appId) {
        binded.remove(appId);
    }

}
