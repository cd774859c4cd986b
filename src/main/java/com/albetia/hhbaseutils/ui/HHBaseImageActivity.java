/*
 * Activity base that opens a photo picker activity for a result and hands the chosen photo paths
 * to the subclass. Each start method builds an intent carrying the selection count, plus colour
 * and isNeedPhotos in the option variants, and launches it with request code 10000.
 * onActivityResult matches that code and RESULT_OK, reads the "flag_result" string list and calls
 * onPhotosSelected.
 */
package com.albetia.hhbaseutils.ui;

import android.content.Intent;

import java.util.ArrayList;

/**
 * 描述：图片选择activity
 */

public abstract class HHBaseImageActivity extends HHBaseDataActivity {
    /**
     * 获取图片
     */
    protected void startPhotoSelect(int count) {
        startPhotoSelectForClass(count, HHSelectPhotoActivity.class);
    }

    /**
     * 获取图片
     */
    protected void startPhotoSelectWithColor(int count, int colorId) {
        // Always asks for isNeedPhotos true; use startPhotoSelectWithOptions to pass false.
        startPhotoSelectWithOptions(count, colorId, true);
    }

    /**
     * 获取图片
     */
    protected void startPhotoSelectWithOptions(int count, int colorId, boolean isNeedPhotos) {
        startPhotoSelectActivity(count, colorId, isNeedPhotos, HHSelectPhotoActivity.class);
    }

    /**
     * 启动图片选择
     */
    protected void startPhotoSelectActivity(int count, int colorId, boolean isNeedPhotos, Class<? extends HHSelectPhotoActivity> clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("flag_select_count", count);
        intent.putExtra("flag_sure_color", colorId);
        intent.putExtra("is_need_photos", isNeedPhotos);
        startActivityForResult(intent, 10000);
    }

    /**
     * 启动图片选择
     */
    protected void startPhotoSelectForClass(int count, Class<? extends HHSelectPhotoActivity> clazz) {
        Intent intent = new Intent(this, clazz);
        // Unlike startPhotoSelectActivity, no colour or isNeedPhotos extra is added, so the picker
        // finds them absent.
        intent.putExtra("flag_select_count", count);
        startActivityForResult(intent, 10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理图片选择
        if (RESULT_OK == resultCode && requestCode == 10000) {
            // 图片选择
            ArrayList<String> goodsPhotos = data.getStringArrayListExtra("flag_result");
            //回调方法
            if (null != goodsPhotos) {
                onPhotosSelected(goodsPhotos);
            }
        }
    }

    /**
     * 得到选择的图片集
     */
    protected abstract void onPhotosSelected(ArrayList<String> photos);
}
