/*
 * Photo picker over the device's image store. onPageLoad queries the media store on a new thread
 * and posts the paths back as message 1. processHandlerMsg copies them into photoPaths and sets
 * the load state. The grid reads photoPaths and selectedPaths, and taps toggle a path in
 * selectedPaths within the maxCount limit. The title bar's more-text view acts as the confirm
 * button: it shows the selected and maximum counts and returns the selection as the activity
 * result.
 */
package com.albetia.hhbaseutils.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择本机图片。Intent参数：flag_select_count（最多选几张），flag_sure_color（确定按钮的颜色资源，0为默认）。
 * 确定后返回RESULT_OK，flag_result为选中图片的路径
 */
public class HHSelectPhotoActivity extends HHBaseDataActivity {
    private GridView gridView;
    private TextView sureTextView;
    /**
     * Source list for the grid, replaced wholesale each time message 1 arrives.
     */
    private final List<String> photoPaths = new ArrayList<>();
    /**
     * An ArrayList because putStringArrayListExtra requires one. Paths keep the order in which
     * they were tapped.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Defaults to 1 when the extra is missing, which makes this a single-image picker.
     */
    private int maxCount;

    @Override
    public boolean initOnCreate() {
        maxCount = getIntent().getIntExtra("flag_select_count", 1);
        setPageTitle(R.string.hh_select_photo);
        // The confirm button is the title bar's more-text view, so the top manager must hold a
        // TitleBarView or this cast throws.
        sureTextView = ((TitleBarView) getTopManager().getManager()).getMoreTextView();
        int sureColor = getIntent().getIntExtra("flag_sure_color", 0);
        // The extra is a color resource id and is resolved through ContextCompat. 0 keeps the
        // title bar's own text color.
        if (sureColor != 0) {
            sureTextView.setTextColor(ContextCompat.getColor(this, sureColor));
        }
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // With nothing selected the result is still RESULT_OK, with an empty list.
                data.putStringArrayListExtra("flag_result", selectedPaths);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // The initial label shows 0 selected out of maxCount.
        updateSureText();
        return false;
    }

    /**
     * 子线程查询本机图片，最新的在前
     */
    @Override
    public void onPageLoad() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> paths = new ArrayList<>();
                // Only the file path column is requested, and the rows are ordered by date added
                // with the newest first.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                // A null cursor leaves the list empty, which later shows the no-data state.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Index 0 is DATA, the only column in the projection.
                        paths.add(cursor.getString(0));
                    }
                    cursor.close();
                }
                Message msg = getNewHandlerMessage();
                msg.what = 1;
                msg.obj = paths;
                // The paths are handed over through the handler instead of touching photoPaths
                // from this worker thread.
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void processHandlerMsg(Message msg) {
        if (1 == msg.what) {
            photoPaths.clear();
            photoPaths.addAll((List<String>) msg.obj);
            // An empty result switches to NODATA; any photo switches to SUCCESS.
            changeLoadState(photoPaths.isEmpty() ? HHLoadState.NODATA : HHLoadState.SUCCESS);
        }
    }

    @Override
    public View initView() {
        gridView = new GridView(getPageContext());
        // Three columns, which getView mirrors when it sizes thumbnails at a third of the grid
        // width.
        gridView.setNumColumns(3);
        return gridView;
    }

    @Override
    public void initValues() {
        gridView.setAdapter(new PhotoAdapter());
    }

    @Override
    public void initListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photoPaths.get(position);
                // The first tap on a path selects it and a second tap clears it. With maxCount 3
                // and three selected, tapping a fourth photo only shows the limit toast.
                if (selectedPaths.contains(path)) {
                    // path is a String, so this removes by value rather than by index.
                    selectedPaths.remove(path);
                } else if (selectedPaths.size() < maxCount) {
                    selectedPaths.add(path);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.hh_select_photo_max, maxCount));
                    // Returns early so a refused tap neither redraws the grid nor changes the
                    // label.
                    return;
                }
                ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                updateSureText();
            }
        });
    }

    private void updateSureText() {
        sureTextView.setText(getString(R.string.hh_select_photo_sure, selectedPaths.size(), maxCount));
    }

    /**
     * 按需缩小图片，避免整张图片加载进内存
     */
    private static Bitmap decodeThumbnail(String path, int size) {
        // The first decode only reads the image size without allocating pixels; the second pass
        // decodes at the chosen sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while both halved dimensions still reach size. For a 4000x3000
        // image and size 300, the steps go 2, 4, 8 and stop at 16 because 4000/16 = 250 < 300, so
        // the decode is about 500x375.
        while (options.outWidth / (sampleSize * 2) >= size && options.outHeight / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // Decoding happens synchronously in the caller, here in getView for every visible cell.
        return BitmapFactory.decodeFile(path, options);
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photoPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return photoPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Existing cells are reused; only new ones are inflated from the item layout.
                convertView = View.inflate(getPageContext(), R.layout.hh_item_select_photo, null);
            }
            ImageView imageView = ViewUtils.findView(convertView, R.id.hh_img_select_photo);
            View checkView = ViewUtils.findView(convertView, R.id.hh_v_select_photo_check);
            String path = photoPaths.get(position);
            // Before the grid is laid out its width is 0, so 200 px is used as the target
            // thumbnail size instead.
            int size = parent.getWidth() / 3;
            imageView.setImageBitmap(decodeThumbnail(path, size > 0 ? size : 200));
            // The check mark is shown only for paths currently in selectedPaths.
            checkView.setVisibility(selectedPaths.contains(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
