/*
 * Lazily created, synchronized singleton that shares a model as plain text through the system
 * chooser. share joins the non-empty title, description and link with newlines, sends the title as
 * the subject, and starts the chooser from the given activity; showShareWindow only delegates to
 * it.
 */
package com.albetia.hhbaseutils.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.model.HHShareModel;

/**
 * 分享链接或文字：交给系统的分享选择器
 */
public class ShareManager {
    private static ShareManager instance;

    private ShareManager() {
    }

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void share(Activity activity, HHShareModel model) {
        StringBuilder text = new StringBuilder();
        appendLine(text, model.getTitle());
        appendLine(text, model.getDescription());
        appendLine(text, model.getLinkUrl());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, model.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.hh_share_title)));
    }

    /**
     * 打开分享面板，与 share 相同
     */
    public void showShareWindow(Activity activity, HHShareModel model) {
        share(activity, model);
    }

    private void appendLine(StringBuilder text, String line) {
        if (!TextUtils.isEmpty(line)) {
            // A newline goes only between lines: title "A", an empty description and link "L" give
            // "A\nL", with no leading or trailing break.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line);
        }
    }
}
