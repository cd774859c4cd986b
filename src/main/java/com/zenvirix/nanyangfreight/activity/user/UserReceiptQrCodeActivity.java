/*
 * Shows the signed-in user's QR code for the code kind chosen by the "mark" extra, and lets the
 * user save it as a picture. initOnCreate reads mark and sets the page title, onPageLoad fetches
 * the QR image URL on a worker thread, and processHandlerMsg turns the reply code into a load
 * state. initValues fills the title, the masked name, the image and the record link from mark, the
 * saved session values and qrUrl. The save button first checks the storage permission, then
 * captures the whole capture layout, not just the image, into a JPEG under the shared pictures
 * folder.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.Logger;
import com.albetia.hhbaseutils.constants.StoragePaths;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 收款码
 * 我收到的二维码界面
 * */
public class UserReceiptQrCodeActivity extends HHBaseDataActivity implements View.OnClickListener {
    /**
     * Code-kind selector taken from the launching Intent; it drives the titles, the QR request,
     * the record-link rule and the saved file name.
     */
    private String mark;
    private TextView titleView;
    private TextView nameView;
    private ImageView qrImage;
    private LinearLayout captureLayout;
    private LinearLayout recordLayout;
    private TextView saveButton;
    /**
     * Set only by the worker thread in loadQrCode, and only when the server answers with code 100;
     * otherwise it keeps its earlier value.
     */
    private String qrUrl;


    @Override
    public void initListeners() {
        recordLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public boolean initOnCreate() {
        // 上个界面传过来的参数 mark
        Intent intent = getIntent();
        mark = intent.getStringExtra("mark");
        // Only marks "1", "3" and "4" get a title here; any other value leaves the page title
        // unchanged.
        if ("1".equals(mark)) {
            setPageTitle(R.string.credit_code);
        } else if ("3".equals(mark)) {
            setPageTitle(R.string.receiving_code);
        } else if ("4".equals(mark)) {
            setPageTitle(R.string.payment_code);
        }
        return false;
    }

    @Override
    public void initValues() {
        if ("1".equals(mark)) {
            titleView.setText(R.string.credit_code_title);
        } else if ("3".equals(mark)) {
            titleView.setText(R.string.receiving_code_title);
        } else if ("4".equals(mark)) {
            titleView.setText(R.string.payment_code_title);
        }
        String nickName = SessionPrefs.getString(getPageContext(), "nick_name");
        String realName = SessionPrefs.getString(getPageContext(), "real_name");
        // Only the last character of the real name is shown, behind two asterisks: nickname "Tom"
        // with real name "Lee" gives "Tom(**e)". An empty or missing real name shows the nickname
        // alone.
        if (TextUtils.isEmpty(realName)) {
            nameView.setText(nickName);
        }else {
            nameView.setText(nickName+"(**"+realName.substring(realName.length()-1)+")");
        }

        // qrUrl is whatever loadQrCode last stored, so it stays null until a fetch has returned
        // code 100.
        GlideLoader.getInstance().load2(getPageContext(),R.drawable.default_goods,qrUrl,qrImage);
        //只有用户类型为6并且是收款码，才显示账单记录
        String type = SessionPrefs.getUserType(getPageContext());
        // Both conditions must hold, user type "6" and mark "1"; every other combination hides the
        // record link.
        if ("6".equals(type) && "1".equals(mark)) {
            recordLayout.setVisibility(View.VISIBLE);
        } else {
            recordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View initView() {
        View inflate = View.inflate(getPageContext(), R.layout.activity_user_receipt_qr_code, null);
        // captureLayout is the region that is later drawn into the saved JPEG, so everything
        // inside it appears in the picture.
        captureLayout = (LinearLayout) inflate.findViewById(R.id.ll_receipt_qr_code_capture);
        nameView = (TextView) inflate.findViewById(R.id.tv_receipt_qr_code_name);
        qrImage = (ImageView) getViewByID(inflate, R.id.iv_receipt_qr_code_image);
        titleView = (TextView) getViewByID(inflate, R.id.tv_receipt_qr_code_title);
        recordLayout = (LinearLayout) getViewByID(inflate, R.id.ll_receipt_qr_code_record);
        saveButton = (TextView) inflate.findViewById(R.id.tv_receipt_qr_code_save_to_photo);
        return inflate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_receipt_qr_code_record:
                Intent intent = new Intent(getPageContext(), UserReceiptRecordListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_receipt_qr_code_save_to_photo:
                // Three outcomes: if the permission is held, the code is saved at once; if the
                // system says a rationale should be shown, only a toast appears; otherwise the
                // permission is requested with request code 100. Only the first path saves during
                // this tap.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        HHToastUtils.getInstance().showToast(getPageContext(), R.string.tips_request_read_phone_state_permission);
                    } else {
                        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        requestPermissions(perms, 100);
                    }
                } else {
                    saveQrCodeImage();
                }
                break;
        }
    }

    @Override
    public void onPageLoad() {
        loadQrCode();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Only what 0, which loadQrCode sends, is handled here; arg1 carries the server code and
        // obj carries the server message.
        switch (msg.what) {
            case 0:
                int arg1 = msg.arg1;
                switch (arg1) {
                    // 100 means success; -1 and 100001 mean a failed load; any other code shows
                    // the no-data view, with the server message as its text.
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    case -1:
                    case 100001:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        getLoadViewManager().setStateInfo(HHLoadState.NODATA, R.drawable.no_data, msg.obj.toString());
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
        }
    }

    //加载二维码
    private void loadQrCode() {
        // The user id is read before the worker starts and captured as a final local so that the
        // Runnable can use it.
        final String userId =SessionPrefs.getUserId(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 网络操作
                String json = FreightApi.getQrCodeUrl(mark,userId,"");
                String msg = ResultHandler.getMessage(json);
                int code = JsonUtils.getCode(json);
                // Only code 100 updates qrUrl. The message and the code are still forwarded for
                // every reply so that the handler can pick the load state.
                if (100 == code) {
                    qrUrl = JsonUtils.getDecodedJsonString(json, "result", "qr_url");
                }
                Logger.log("HH qrURL ", qrUrl);
                // Results go back through the activity's handler instead of touching views here,
                // because this code runs off the UI thread.
                Message message = getNewHandlerMessage();
                message.what = 0;
                message.arg1 = code;
                message.obj = msg;
                sendHandlerMessage(message);
            }
        }).start();
    }



    //保存二维码图片
    private void saveQrCodeImage() {
        //如果没有这个文件夹就创建一个文件夹
        String savePath = "";
        String tempHead = StoragePaths.picturesPath;
        // mkdirs also creates any missing parent folders. Its result is not checked, so a failure
        // only shows up later, when the stream is opened.
        if (!new File(tempHead).exists()) {
            new File(tempHead).mkdirs();
        }
        // The millisecond timestamp makes each save a new file, named prefix_<millis>.jpg, so
        // repeated saves don't overwrite each other.
        long l = System.currentTimeMillis();
        // The file-name prefix follows mark from "1" to "4"; a mark outside that set leaves
        // savePath empty.
        if ("1".equals(mark)) {
            savePath = tempHead + "收款码_" + l + ".jpg";
        } else if ("2".equals(mark)) {
            savePath = tempHead + "付款码_" + l + ".jpg";
        } else if ("3".equals(mark)) {
            savePath = tempHead + "发货码_" + l + ".jpg";
        } else if ("4".equals(mark)) {
            savePath = tempHead + "收货码_" + l + ".jpg";
        }
        Log.i("wu", "savePath==" + savePath);
        // Renders the capture layout at its current on-screen size into an ARGB_8888 bitmap, so
        // the layout must already have been measured and laid out.
        Bitmap bitmap = Bitmap.createBitmap(captureLayout.getWidth(), captureLayout
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        captureLayout.draw(canvas);
        FileOutputStream fileOutputStream = null;
        try {
            File saveFiled = new File(savePath);
            fileOutputStream = new FileOutputStream(saveFiled);
            // 100 is the highest JPEG quality. If compress returns false, control goes to the else
            // branch.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                fileOutputStream.flush();
                // The stream is closed here so the file is complete before the media scan. The
                // finally block closes it again, which FileOutputStream permits.
                fileOutputStream.close();
                //7.0及以上版本使用 fileProvider 生成 Uri
                File storeFile = new File(savePath);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //生成Uri  fileProvider
                    uri = FileProvider.getUriForFile(getPageContext(), getPageContext().getPackageName() + ".FileProvider",
                            storeFile);
                } else {
                    //生成Uri  fileToUri
                    uri = Uri.fromFile(storeFile);
                }
                // Asks the media scanner to index the new file so it shows up in gallery apps; the
                // toast then shows the full saved path.
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(storeFile));
                getPageContext().sendBroadcast(localIntent);
                HHToastUtils.getInstance().showToast(getPageContext(), String.format(getString(R.string.save_image_success_format), savePath));
            } else {
                // A failed compress can leave a partial file, so the stream is closed and the file
                // deleted before the failure toast.
                fileOutputStream.close();
                saveFiled.delete();
                HHToastUtils.getInstance().showToast(getPageContext(), R.string.save_image_failed);
            }
        } catch (IOException e) {
            Log.i("wu", "e==" + e.getMessage());
            // Removes whatever part of the file was written before the exception.
            new File(savePath).delete();
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.save_image_failed);
        } finally {
            // Makes sure the stream is closed on every path, including an exception thrown while
            // compressing or flushing.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Log.i("wu", "e==" + e.getMessage());
                }
            }
        }
    }
}
