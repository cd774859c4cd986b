/*
 * Collects UI helpers shared across screens: a time-range check, Luban image compression that
 * falls back to the original paths, and a decimal-input filter for EditText. It also formats count
 * and amount labels, resolves a Uri to a file path, and masks phone numbers. Several methods
 * launch screens: the image browser, protocol web pages, navigation and the camera.
 * showSelectPopup builds a rating filter popup. That popup is kept in a static field so a second
 * call while it is showing does nothing; the other methods keep no state between calls.
 */
package com.zenvirix.nanyangfreight.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.albetia.hhbaseutils.Logger;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.WebViewHelperActivity;
import com.zenvirix.nanyangfreight.base.AlbetiaApplication;
import com.zenvirix.nanyangfreight.base.ImageBrowerActivity;
import com.zenvirix.nanyangfreight.base.NavigationActivity;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.PlatformProtocolInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UiUtils {
    /**
     * Replaced only when it is null or not currently showing.
     */
    private static PopupWindow menuPopup;

    public static boolean isValidTimeRange(String startTime, String endTime) {
        Log.i("wu", "startTime==" + startTime);
        Log.i("wu", "endTime==" + endTime);
        // The strings are compared lexically, which orders times correctly only when both use the
        // same fixed-width format; for example, 09:00 against 18:30 gives true. An empty bound
        // counts as valid.
        return TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime) || startTime.compareTo(endTime) <= 0;
    }

    /**
     * 压缩图片
     */
    public static String compressImage(String oldPath) {
        String newPaths;
        try {
            // ignoreBy(512) leaves files of 512 KB or less uncompressed, and get() runs
            // synchronously, so callers should run this off the main thread.
            List<File> list = top.zibin.luban.Luban.with(AlbetiaApplication.getAppContext())
                    .load(Collections.singletonList(oldPath))
                    .ignoreBy(512)
                    .get();
            newPaths = list.get(0).getPath();
        } catch (Exception e) {
            // On any failure the original path is returned unchanged.
            newPaths = oldPath;
        }
        return newPaths;
    }
    public static List<String> compressImages(List<String> oldPaths){
        List<String> newPaths;
        try {
            List<File> list=top.zibin.luban.Luban.with(AlbetiaApplication.getAppContext())
            .load(oldPaths)
                    .ignoreBy(512)
                    .get();
            newPaths = new ArrayList<>();
            for (int i=0;i<list.size();i++){
                newPaths.add(list.get(i).getPath());
            }
        }catch (Exception e){
            // On failure the caller's own list object is returned.
            newPaths=oldPaths;
        }
        return newPaths;
    }

    /**
     * 设置小数点后面的保留位数
     *
     */
    public static void setDecimalDigits(final EditText editText, final int digits) {
        // Passing Integer.MAX_VALUE as count means no practical length limit.
        setDecimalFilter(editText, digits, Integer.MAX_VALUE);
    }

    /**
     * 设置小数点后面的保留位数和最大长度
     *
     */
    public static void setDecimalFilter(final EditText editText, final int digits, final int count) {
        InputFilter lengthfilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
                Logger.log("wu", "start==" + start + "==end==" + end + "==dstart==" + dstart + "==dend" + dend);
                // A dot typed into an empty field is turned into "0.", so typing "." shows 0.
                if (dest.length() == 0 && source.equals(".")) {
                    return "0"+".";
                }
                String dValue = dest.toString();
                // Returning "" rejects the insertion: once the text reaches count characters,
                // nothing more is accepted at any position.
                if (dValue.length() >= count) {
                    return "";
                }
                // The dot is escaped because split takes a regex.
                String[] splitArray = dValue.split("\\.");
                if (splitArray.length > 1) {
                    String dotValue = splitArray[1];
                    String startStr=editText.getText().toString().trim();
                    int indexP=startStr.indexOf(".");
                    int diff = dotValue.length() - digits;
                    // Input is blocked only when the fraction already has exactly digits places
                    // and the cursor is after the dot. For example, with digits 2 and text 3.14,
                    // typing at the end is rejected but typing before the dot is allowed;
                    // returning null keeps the input as typed.
                    if (diff == 0&&indexP<dstart) {
                            return "";
                        }
                    }
                return null;
            }
        };
        // setFilters replaces any filters already on the EditText, including a maxLength set in
        // layout XML.
        editText.setFilters(new InputFilter[]{lengthfilter});
    }

    public static String formatCountAndAmount(Context context, String count, String amount) {
        int goodsCount = NumberUtils.toInt(count, 0);
        float goodsAmount = NumberUtils.stringToFloat(amount, 0.00f);
        String buyCount;
        // The parsed numbers only choose the branch; the raw strings are what get formatted. Count
        // 2 with amount 5 gives the count text, "+", then the yuan text, and both zero falls back
        // to the one_yuan string.
        if (goodsCount > 0) {// 有数量
            if (goodsAmount > 0) {
                buyCount = String.format(context.getString(R.string.count), count) + "+" + String.format(context.getString(R.string.coin_yuan), amount);
            } else {
                buyCount = String.format(context.getString(R.string.count), count);
            }
        } else if (goodsAmount > 0) {
            buyCount = String.format(context.getString(R.string.coin_yuan), amount);
        } else {
            buyCount = context.getString(R.string.one_yuan);
        }
        return buyCount;
    }
    public static String getPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            // A failing query is logged and then handled like a null cursor.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String path = null;
        if (cursor == null) {
            // Without a cursor, the Uri's own path is used.
            path = uri.getPath();
        } else {
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            // path stays null when the cursor has no DATA column or no rows.
            if (cursor.moveToFirst() && index >= 0) {
                path = cursor.getString(index);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 打开图片浏览器
     *
     */
    public static void openImageBrowser(Context context, ArrayList<? extends HHSmallBigImageImp> list, int position) {
        Intent intent = new Intent(context, ImageBrowerActivity.class);
        intent.putExtra("flag_default_image_id", 2131230927);
        intent.putExtra("flag_image_list", list);
        intent.putExtra("flag_image_position", position);
        intent.putExtra("flag_load_image_not_wifi", true);
        intent.putExtra("flag_image_length", list.size());
        context.startActivity(intent);
    }

    /**
     * 拼接协议文本，并处理点击超链，打开web协议
     */
    public static SpannableStringBuilder buildProtocolText(Context context, List<PlatformProtocolInfo> protocols, String agreementText) {
        // 构建最终的 SpannableStringBuilder 对象
        SpannableStringBuilder finalStringBuilder = new SpannableStringBuilder(agreementText);
        // 遍历协议列表并添加到最终的 SpannableStringBuilder 对象中
        for (int i = 0; i < protocols.size(); i++) {
            // Each click span captures its own info, so every title opens its own link.
            PlatformProtocolInfo info = protocols.get(i);
            SpannableString spannableString = new SpannableString(info.getPlatform_protocol_title());
            // 设置前景色
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.main_color)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置点击事件
            spannableString.setSpan(new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View view) {
                    // 处理点击事件
                    Intent intent = new Intent(context, WebViewHelperActivity.class);
                    intent.putExtra("title", info.getPlatform_protocol_title());
                    intent.putExtra("url", info.getLink_url());
                    context.startActivity(intent);
                }
            }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Titles are appended right after agreementText with no separator, and the TextView
            // needs a link movement method for the click spans to fire.
            finalStringBuilder.append(spannableString);
        }
        return finalStringBuilder;
    }

    public static String maskPhone(String str) {
        // Only 11-character strings are masked: characters 3 to 6 become ****, so 12345678901
        // becomes 123****8901. Any other input, including null, is returned unchanged.
        if (!TextUtils.isEmpty(str) && str.length() == 11) {
            StringBuilder strBuilder = new StringBuilder(str);
            strBuilder.replace(3, 7, "****");
            return strBuilder.toString();
        }
        return str;
    }
    public static void showSelectPopup(final Activity activity, final TextView textView,
                                       LinearLayout parentView
    ,final AdapterClickListener clickListener,final AdapterClickListener clickListener1,final AdapterClickListener clickListener2) {
        // A new popup is built only when none exists or the last one is hidden, so taps while it
        // is showing do nothing.
        if (menuPopup == null || !menuPopup.isShowing()) {
            menuPopup = new PopupWindow(activity);
            View view = View.inflate(activity, R.layout.pop_comment_detail, null);
            TextView tvAll = (TextView) ViewUtils.findView(view, R.id.tv_pop_status_all);
            TextView tvGood = (TextView) ViewUtils.findView(view, R.id.tv_pop_status_good);
            TextView tvBad = (TextView) ViewUtils.findView(view, R.id.tv_pop_status_bad);
            menuPopup.setContentView(view);
            menuPopup.setWidth(ScreenUtils.getScreenWidth(activity));
            menuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            menuPopup.setOutsideTouchable(true);
            menuPopup.setFocusable(true);
            // A non-null background combined with setOutsideTouchable lets a touch outside the
            // popup dismiss it.
            menuPopup.setBackgroundDrawable(new ColorDrawable());
            ScreenUtils.setWindowAlpha(activity, 1f);
            // 设置popuwindow在父视图的底部显示
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Below API 24 the popup drops down from parentView with a 2 px offset.
                menuPopup.showAsDropDown(parentView, 0, 2);
            } else {
                // From API 24 the popup is placed at an absolute screen y equal to parentView's
                // top plus its height plus 2, so a top of 300 and a height of 120 give 422.
                int[] location = new int[2];
                parentView.getLocationOnScreen(location);
                // 在我们指定的parentView位置显示
                menuPopup.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, location[1] + parentView.getHeight() + 2);
            }

            // Each option reports its index to clickListener (0 all, 1 good, 2 bad), sets the
            // label text and dismisses the popup.
            tvAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener!=null){
                        clickListener.onAdapterClick(0,view);
                    }
                    textView.setText(activity.getString(R.string.mine_star_all));
                    menuPopup.dismiss();
                }
            });
            tvGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener!=null){
                        clickListener.onAdapterClick(1,view);
                    }
                    textView.setText(activity.getString(R.string.order_star_good));
                    menuPopup.dismiss();
                }
            });
            tvBad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener!=null){
                        clickListener.onAdapterClick(2,view);
                    }
                    textView.setText(activity.getString(R.string.order_star_bad));
                    menuPopup.dismiss();
                }
            });
            // 设置popuwindow关闭监听
            menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismissal, by option or by an outside touch, resets the label's right
                    // icon to the down arrow and restores the window alpha to 1.
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                    ScreenUtils.setWindowAlpha(activity, 1f);
                }
            });
        }
    }
    /**
     * 打开导航地图
     *
     */
    public static void openNavigation(Context context, double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        Intent intent = new Intent(context, NavigationActivity.class);
        // The coordinates travel as double extras, so the receiving activity must read them with
        // these same keys.
        intent.putExtra("s_la", startLatitude);
        intent.putExtra("s_lo", startLongitude);
        intent.putExtra("e_la", endLatitude);
        intent.putExtra("e_lo", endLongitude);
        context.startActivity(intent);
    }
    public static void openCamera(Activity context, String filePath, int code) {
        // When the permission is missing, the method only requests it with code 10086 and does not
        // open the camera, so the caller must call again after it is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10086);
        } else {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                Uri imageurl = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file)
                        : Uri.fromFile(file);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, imageurl);
                // This grants the camera app write access to the output Uri. Without filePath no
                // EXTRA_OUTPUT is set, and the camera returns only a thumbnail in the result.
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            context.startActivityForResult(camera, code);
        }
    }
}
