/*
 * Shows a freight-source QR code card for the deliver_id passed in the intent and lets the user
 * save the card as a JPEG. onPageLoad starts a worker thread running loadGoodsCode, which stores
 * codeInfo only on response code 100 and posts the result code to the handler. processHandlerMsg
 * then sets the load state and, on success, fills the views through showGoodsCode. The save button
 * and the title-bar "more" item both need a loaded codeInfo and storage permission. The card is
 * then drawn into a bitmap and written through MediaStore on Android 10 and up, or to a plain file
 * in the public Pictures folder before that.
 */
package com.zenvirix.nanyangfreight.second.activity.source;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api2.FreightSourceApi;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.model.second.SenderGoodsCodeInfo;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class SenderGoodsCodeActivity extends HHBaseDataActivity implements View.OnClickListener {

    /**
     * Read from the "deliver_id" intent extra in initOnCreate and sent with every QR code request.
     */
    private String deliverId;
    /**
     * Null until a load returns code 100; the save path is blocked while it is null, and its order
     * number goes into saved file names.
     */
    private SenderGoodsCodeInfo codeInfo;

    /**
     * The layout drawn into the saved image, so the picture matches exactly what is on screen.
     */
    private LinearLayout captureLayout;
    private ImageView qrImage;
    private TextView orderNoText, loadAddressText, unloadAddressText, freightTypeText, distanceText, shipperText, customerTelText, platformText, saveButton;

    /**
     * Runs on the worker thread from onPageLoad and does a blocking network call. It touches no
     * views, so it hands the result to the UI thread as a message: what 0, arg1 the response code,
     * obj the server message.
     */
    private void loadGoodsCode(String userId) {
        String responseInfo = FreightSourceApi.getFreightSourceQrCode(deliverId, userId);
        String message = ResultHandler.getMessage(responseInfo);
        int responseCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(responseInfo);
        if (100 == responseCode) {
            codeInfo = JsonUtils.getModel(SenderGoodsCodeInfo.class, responseInfo);
        }
        Message msg = getNewHandlerMessage();
        msg.what = 0;
        msg.arg1 = responseCode;
        msg.obj = message;
        sendHandlerMessage(msg);
    }

    /**
     * Has the scan-completed callback signature so it can be passed as a method reference to
     * scanFile; the toast shows the file path.
     */
    private void showSaveSuccess(String path, Uri uri) {
        HHToastUtils.getInstance().showToast(getPageContext(), "保存成功：" + path);
    }

    /**
     * Pre-Android 10 path: mkdirs creates the folder and any missing parents. The name is the
     * order number (empty when missing), then "_" and the current millis, so repeat saves never
     * overwrite: order A1 at millis 12345 gives a name ending "_A1_12345.jpg".
     */
    private void saveBitmapToPictures(Bitmap bitmap) {
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/货源码/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String filePath = dirPath + "货源码_" +
                (TextUtils.isEmpty(codeInfo.getFreight_order_sn()) ? "" : codeInfo.getFreight_order_sn()) + "_" + System.currentTimeMillis() + ".jpg";
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            // JPEG at quality 100; compress returns false when it fails, which takes the failure
            // toast branch.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
                fos.close();
                // The media scan adds the new file to the media index so galleries can find it.
                MediaScannerConnection.scanFile(getPageContext(),new String[]{filePath}, null, this::showSaveSuccess);
            } else {
                HHToastUtils.getInstance().showToast(getPageContext(), R.string.article_share_failed);
            }
        } catch (IOException e) {
            e.printStackTrace();
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.article_share_failed);
        }
    }

    /**
     * The bitmap takes the layout's current size at 4 bytes per pixel (ARGB_8888), so 1080x1600
     * needs about 6.9 MB. createBitmap throws if the layout has not been measured and either size
     * is 0.
     */
    private void saveLayoutAsImage() {
        Bitmap bitmap = Bitmap.createBitmap(captureLayout.getWidth(), captureLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        captureLayout.draw(canvas);
        // Android 10 (Q) and up writes through MediaStore; older versions write a file path
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveBitmapToMediaStore(bitmap);
        } else {
            saveBitmapToPictures(bitmap);
        }
    }

    /**
     * Inserts a MediaStore row in the Pictures subfolder before any bytes are written. IS_PENDING
     * 1 keeps the entry hidden from other apps until the image is complete.
     */
    private void saveBitmapToMediaStore(Bitmap bitmap) {
        String fileName = "货源码_" +
                (TextUtils.isEmpty(codeInfo.getFreight_order_sn()) ? "" : codeInfo.getFreight_order_sn()) +
                "_" + System.currentTimeMillis() + ".jpg";

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/货源码");
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1); // 标记为待写入状态

        ContentResolver resolver = getContentResolver();
        // insert returns null when the row cannot be created, and no stream can be opened then.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        if (uri == null) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.article_share_failed);
            return;
        }

        try (OutputStream outputStream = resolver.openOutputStream(uri)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                // Clearing IS_PENDING with update makes the finished image visible; on either
                // failure branch the row is deleted so no empty entry is left behind.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(uri, contentValues, null, null);

                HHToastUtils.getInstance().showToast(getPageContext(), "保存成功！");
            } else {
                resolver.delete(uri, null, null);
                HHToastUtils.getInstance().showToast(getPageContext(), R.string.article_share_failed);
            }
        } catch (IOException e) {
            e.printStackTrace();
            resolver.delete(uri, null, null);
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.article_share_failed);
        }
    }

    /**
     * Sets view text, so it runs only from processHandlerMsg on the UI thread after a code-100
     * result. Glide shows the default image until the QR URL loads.
     */
    private void showGoodsCode() {
        Log.e("HH model === ", new Gson().toJson(codeInfo));
        GlideLoader.getInstance().load2(getPageContext(), R.mipmap.default_img, codeInfo.getQr_code(), qrImage);
        orderNoText.setText("货源号：" + codeInfo.getFreight_order_sn());
        loadAddressText.setText(codeInfo.getLoad_address());
        unloadAddressText.setText(codeInfo.getUnload_address());
        freightTypeText.setText(codeInfo.getFreight_type_name() + " / " + codeInfo.getFreight_unit_name());
        distanceText.setText(codeInfo.getTransport_distance());
        shipperText.setText("  " + codeInfo.getShipper_name() + "  ");
        customerTelText.setText("全国客服：" + codeInfo.getCustomer_tel());
        platformText.setText(codeInfo.getPlatform_name());
        // ORing in UNDERLINE_TEXT_FLAG keeps the text view's other paint flags.
        freightTypeText.setPaintFlags(freightTypeText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void initListeners() {
        saveButton.setOnClickListener(this);
    }

    /**
     * Sends clicks on the title-bar "more" item to onClick, the same path as the save button.
     */
    @Override
    public boolean initOnCreate() {
        deliverId = getIntent().getStringExtra("deliver_id");
        setPageTitle("货源码");
        TitleBarView titleBar = (TitleBarView) getTopManager().getManager();
        titleBar.getMoreTextView().setText("保存图片");
        titleBar.getMoreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
        titleBar.getMoreLayout().setOnClickListener(this);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_sender_goodscode, null);
        captureLayout = view.findViewById(R.id.ll_goods_code);
        qrImage = getViewByID(view, R.id.qr_goods_code);
        orderNoText = getViewByID(view, R.id.tv_order_no);
        loadAddressText = getViewByID(view, R.id.tv_load_address);
        unloadAddressText = getViewByID(view, R.id.tv_unload_address);
        freightTypeText = getViewByID(view, R.id.tv_freight_type);
        distanceText = getViewByID(view, R.id.tv_distance);
        shipperText = getViewByID(view, R.id.tv_shipper);
        customerTelText = getViewByID(view, R.id.tv_customer_tel);
        platformText = getViewByID(view, R.id.tv_platform);
        saveButton = view.findViewById(R.id.tv_save);
        return view;
    }

    @Override
    public void initValues() {

    }

    @Override
    public void onClick(View v) {
        // Both save triggers share one path. Tapping before a successful load does nothing, since
        // the card would be empty and the file name needs codeInfo.
        if (v.getId() == R.id.tv_save || v.getId() == R.id.hh_ll_top_more) {
            if (codeInfo == null) {
                return;
            }
            // The write-storage permission is requested by its string name. Denial shows a toast,
            // and only a grant goes on to render and save.
            com.hjq.permissions.XXPermissions.with(this).permission("android.permission.WRITE_EXTERNAL_STORAGE").request(new com.hjq.permissions.OnPermissionCallback() {
                @Override
                public void onDenied(List<String> list, boolean b) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.need_storage_permission);
                }

                @Override
                public void onGranted(List<String> list, boolean b) {
                    saveLayoutAsImage();
                }
            });

        }
    }

    @Override
    public void onPageLoad() {
        // The user ID is read before the worker thread starts and is passed in, so loadGoodsCode
        // does not read preferences itself.
        String userId = SessionPrefs.getUserId(getPageContext());
        new Thread(() -> loadGoodsCode(userId)).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        if (msg.what == 0) {
            // 100 shows the card; 100001 and -1 show the failed state. Any other code shows the
            // no-data view with the server's message as its text.
            switch (msg.arg1) {
                case 100:
                    changeLoadState(HHLoadState.SUCCESS);
                    showGoodsCode();
                    break;
                case 100001:
                case -1:
                    changeLoadState(HHLoadState.FAILED);
                    break;
                default:
                    getLoadViewManager().setStateInfo(HHLoadState.NODATA, R.mipmap.no_data, msg.obj.toString());
                    changeLoadState(HHLoadState.NODATA);
                    break;
            }
        }
    }
}
