/*
 * Shows the detail page for one freight source and the actions a user can take on it. initOnCreate
 * reads the source id and scan flag from the launching intent. initView binds the views, which
 * must happen before initValues, initListeners and fillData touch them. onPageLoad starts
 * loadSourceInfo, which fetches JSON on a worker thread, stores the parsed model in sourceInfo and
 * posts message 0 carrying the response code; processHandlerMsg turns that code into a load state
 * and, on 100, calls fillData. The grab, phone, report and share handlers all read the shared
 * sourceInfo, and grabbing first passes a location-permission check before branching on bill type.
 */
package com.zenvirix.nanyangfreight.second.activity.source;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareItemInfo;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.share.ShareManager;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.evaluation.AllCommentListActivity;
import com.zenvirix.nanyangfreight.activity.evaluation.ReportActivity;
import com.zenvirix.nanyangfreight.activity.user.UserAccountManagerActivity;
import com.zenvirix.nanyangfreight.adapter.CommentListAdapter;
import com.zenvirix.nanyangfreight.api2.FreightSourceApi;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.second.activity.UsableVehicleListActivity;
import com.zenvirix.nanyangfreight.second.model.source.SourceInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.core.content.ContextCompat;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import pub.devrel.easypermissions.EasyPermissions;

/**
 *
 * 货源详情
 */
public class SourceInfoActivity extends HHShareActivity {
    private TextView truckInfoText;
    private TextView nickNameText;
    private TextView addTimeText;
    private TextView startCityText;
    private TextView endCityText;
    private TextView freightTypeText;
    private TextView priceText;
    private TextView grabText;
    private ImageView headImage;
    private ImageView billIcon;
    private TextView phoneText;
    private TextView maskedPhoneText;
    private TextView memoText;
    private TextView estimatePayText;
    private TextView reportText;
    private TextView commentEntryText;
    private HHAtMostListView commentListView;
    /**
     * Recreated on every fillData, so a reload replaces the whole comment list rather than
     * appending to it.
     */
    private CommentListAdapter commentAdapter;
    private LinearLayout allCommentsLayout;
    /**
     * Taken from the "source_id" extra; sent to the detail API and forwarded unchanged to the
     * all-comments page.
     */
    private String sourceId;

    /**
     * Written by the loader thread before it posts message 0, then read on the UI thread; null
     * until the first load, which fillData, share and onReportEntryClick check before using it.
     */
    private SourceInfoModel sourceInfo;
    /**
     * From the "isScanSourceQrcode" int extra (default 0) and forwarded as the string "mark" extra
     * to the vehicle list, e.g. 1 becomes "1".
     */
    private int scanFlag;

    /**
     * 获取货源详情
     */
    private void loadSourceInfo(){
        // The network call runs off the UI thread; views are only touched later in
        // processHandlerMsg, after the handler message arrives.
        new Thread(){
            @Override
            public void run() {
                super.run();
               String json= FreightSourceApi.getFreightSourceInfo(sourceId, SessionPrefs.getUserId(getPageContext()));
                // The response code and the model are parsed separately from the same JSON string,
                // with two different JsonUtils classes; the code alone decides the load state.
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                sourceInfo= JsonUtils.getModel(SourceInfoModel.class,json);
                Log.e("HHHH goodsInfo",new Gson().toJson(sourceInfo));
                // what 0 routes to the detail case in processHandlerMsg and arg1 carries the code,
                // e.g. 100 leads to fillData.
                Message message = getNewHandlerMessage();
                message.what=0;
                message.arg1=code;
                sendHandlerMessage(message);
            }
        }.start();
    }

    /**
     * Confirming the rationale dialog goes on to grabOrder, which makes the actual runtime
     * request; cancelling only shows a toast and requests nothing.
     */
    private void onLocationDialogConfirm(Dialog dialog, View view){
        dialog.dismiss();
        grabOrder();
    }
    private void onLocationDialogCancel(Dialog dialog, View view){
        dialog.dismiss();
        HHToastUtils.getInstance().showToast(getPageContext(),"请先开启定位权限" );
    }
    private void onGrabClick(View view){
        // Both fine and coarse location must already be held to skip the rationale dialog; if
        // either is missing the formatted explanation is shown first, with confirm and cancel
        // bound to the two methods above.
        if(!EasyPermissions.hasPermissions(getPageContext(),"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION")){//检查定位权限
            String text = String.format(getString(R.string.request_permission_text), "抢单");
            DialogUtils.showConfirmDialog(getPageContext(),text , this::onLocationDialogConfirm, this::onLocationDialogCancel,true);
        }else {
            grabOrder();
        }
    }
    private void onPhoneClick(View view){
        // Dials the poster's full number, while the page itself shows only the masked one;
        // ACTION_DIAL opens the dialer without placing the call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + (sourceInfo.getMobile())));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getPageContext().startActivity(intent);
    }
    private void onReportClick(View view){
        Intent intent=new Intent(getPageContext(), ReportActivity.class);
        // Sends the same "sourceID" and "type" "2" extras as the title-bar report entry in
        // onReportEntryClick.
        intent.putExtra("sourceID",sourceInfo.getFreight_source_id());
        intent.putExtra("type","2");
        startActivity(intent);
    }
    private void onCommentsClick(View view){
        Intent intent=new Intent(getPageContext(),AllCommentListActivity.class);
        intent.putExtra("type","0");
        intent.putExtra("source_id", sourceId);
        startActivity(intent);
    }
    private void onShareClick(View view){
        share();
    }
    private void onReportEntryClick(View view){
        // Guards against a tap on the title-bar entry before the load has filled sourceInfo.
        if (sourceInfo == null)
            return;
        Intent intent=new Intent(getPageContext(), ReportActivity.class);
        intent.putExtra("type","2");
        intent.putExtra("sourceID",sourceInfo.getFreight_source_id());
        startActivity(intent);
    }
    private void grabOrder(){
        // XXPermissions requests the same two location permissions that onGrabClick checked, and
        // the outcome arrives in onDenied or onGranted below.
        XXPermissions.with(this).permission(//
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION").request(new OnPermissionCallback() {
            private void requestAgain(List<String> permissionsDenied, Dialog dialog, View view){
                // Opens the system permission page for the denied permissions with request code
                // 1025, then closes the dialog.
                XXPermissions.startPermissionActivity(SourceInfoActivity.this,//
                        permissionsDenied, 1025);
                dialog.dismiss();
            }
            @Override
            public void onDenied(List<String> permissionsDenied, boolean haveForeverDenied) {
                // When a permission is permanently denied, a two-button dialog offers the
                // permission page through requestAgain or a plain dismiss; otherwise a toast
                // explains the denial.
                if (haveForeverDenied) {
                    DialogUtils.showTwoButtonDialog(getPageContext(), getString(R.string.request_permission_denied), "取消", "去开启权限",
                            (dialog, view) -> requestAgain(permissionsDenied, dialog, view), (dialog, view) -> dialog.dismiss(), true);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.request_permission_denied);
                }
            }

            @Override
            public void onGranted(List<String> permissionsGranted, boolean allGranted) {
                // Bill type "1", the same value that shows billIcon in fillData, goes through
                // in-app ordering; any other value, including null, falls back to dialing the
                // poster.
                if ("1".equals(sourceInfo.getBill_type())) {
                        // With Is_have_default "1" the vehicle list opens; otherwise the user is
                        // sent to account management with request code 10, and onActivityResult
                        // reloads the detail on RESULT_OK so this flag is fetched again.
                        if ("1".equals(sourceInfo.getIs_have_default())) {

                            // Passes the source id, car type, origin and destination coordinates
                            // and the planned total time and length along to the vehicle list.
                            Intent intent = new Intent(getPageContext(), UsableVehicleListActivity.class);
                            intent.putExtra("mark", String.valueOf(scanFlag));
                            intent.putExtra("sourceID", sourceInfo.getFreight_source_id());
                            intent.putExtra("carType", sourceInfo.getCar_type());
                            intent.putExtra("origin_lat", sourceInfo.getOrigin_lat());
                            intent.putExtra("origin_lng", sourceInfo.getOrigin_lng());
                            intent.putExtra("termini_lat", sourceInfo.getTermini_lat());
                            intent.putExtra("termini_lng", sourceInfo.getTermini_lng());
                            intent.putExtra("plan_total_time", sourceInfo.getPlan_total_time());
                            intent.putExtra("plan_total_len", sourceInfo.getPlan_total_len());
                            startActivity(intent);
                        } else {
                            HHToastUtils.getInstance().showToast(getPageContext(), R.string.set_pay_password);
                            Intent intent = new Intent(getPageContext(), UserAccountManagerActivity.class);
                            startActivityForResult(intent, 10);
                        }
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + (sourceInfo.getMobile())));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getPageContext().startActivity(intent);

                }
            }
        });
    }
    /**
     * 填充UI数据
     */
    private void fillData() {
        if (sourceInfo==null)
            return;
        Log.e("modelmodel", new Gson().toJson(sourceInfo));
        // Loads the head image cropped, using the default user icon drawable as the placeholder.
        GlideLoader.getInstance().loadCropped(getPageContext(),R.drawable.item_user_center_user_icon_normal,sourceInfo.getHead_img(),headImage);
        // Joins length and type names with two spaces, then writes quantity and unit with no gap,
        // e.g. "9.6", "flatbed", "30", "t" gives "9.6  flatbed  30t".
        truckInfoText.setText(sourceInfo.getTruck_len_name()+"  "+sourceInfo.getTruck_type_name()+"  "+sourceInfo.getFreight_num()+sourceInfo.getFreight_unit_name());
        if ("1".equals(sourceInfo.getBill_type())){
            billIcon.setVisibility(View.VISIBLE);
        }else {
            billIcon.setVisibility(View.GONE);
        }
        addTimeText.setText(sourceInfo.getAdd_time());
        startCityText.setText(sourceInfo.getStart_city_name());
        endCityText.setText(sourceInfo.getEnd_city_name());

        nickNameText.setText(sourceInfo.getNick_name());
        String value = String.format(getPageContext().getString(R.string.grab_freight_type), sourceInfo.getFreight_type_name());
        // The format resources carry HTML markup, so the result is rendered through Html.fromHtml
        // instead of set as plain text.
        freightTypeText.setText(Html.fromHtml(value));
        String price ;
        // Exact string match: only "0.00" picks the price-only format; any other text, including
        // "0", "0.0" or null, uses the two-argument format that also shows the fee.
        if("0.00".equals(sourceInfo.getFilling_per_fees())){

            price= String.format(getPageContext().getString(R.string.grab_price_format2), sourceInfo.getPrice());
        }else {

            price= String.format(getPageContext().getString(R.string.grab_price_format), sourceInfo.getPrice(),sourceInfo.getFilling_per_fees());
        }

        priceText.setText(Html.fromHtml(price));

        // Only the masked number is displayed; the full number is used by the dial actions.
        maskedPhoneText.setText(UiUtils.maskPhone(sourceInfo.getMobile()));
        memoText.setText(getString(R.string.memo)+sourceInfo.getMemo());
        // Width is the screen width minus 80dp, divided by three, e.g. a 1080px screen at density
        // 3 gives (1080 - 240) / 3 = 280px, which is passed to the adapter.
        int w = (ScreenUtils.getScreenWidth(getPageContext())- DensityUtils.dip2px(getPageContext(),80))/3;
        commentAdapter=new CommentListAdapter(getPageContext(),sourceInfo.getComment_list(),w);

        commentListView.setAdapter(commentAdapter);

        estimatePayText.setText(
                String.format(getString(R.string.pay_notes_detail_estimate), sourceInfo.getEstimate_pay_days()));
    }

    public void share() {
        if (sourceInfo == null)
            return;

        // Builds the share content from the detail's title, text and link, plus the bundled logo
        // as thumbnail and an empty image URL, then passes it to ShareManager with this activity.
        HHShareModel shareModel = new HHShareModel();
        shareModel.setTitle(sourceInfo.getShare_title());
        shareModel.setDescription(sourceInfo.getShare_content()); // 设置分享文本
        Bitmap thumbBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_share_logo);
        // decodeResource returns null when the resource cannot be decoded, so the thumbnail is set
        // only when decoding succeeded.
        if (thumbBitmap != null) {
            shareModel.setThumpBitmap(thumbBitmap);
        }
        shareModel.setImageUrl("");
        shareModel.setLinkUrl(sourceInfo.getShare_url()); // 分享内容连接
        HashMap<Integer, HHShareItemInfo> shareRes = new HashMap<>();
        HHShareItemInfo sharewx = new HHShareItemInfo(
                R.drawable.ic_share_wechat,
                R.string.share_way_wechat, 0, 2);
        HHShareItemInfo shareWechat = new HHShareItemInfo(
                R.drawable.ic_share_wechat_friend, R.string.share_way_friend,
                1, 0);
        HHShareItemInfo shareqq = new HHShareItemInfo(
                R.drawable.ic_share_qq, R.string.share_way_qq,
                2, 1);
        shareRes.put(2, sharewx);
        shareRes.put(0, shareWechat);
        shareRes.put(1, shareqq);
        ShareManager.getInstance().share(getActivity(), shareModel);
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> imagesList) {

    }

    @Override
    protected void onShareResult(int shareType, int result) {

    }
    @Override
    public void initListeners() {
        // Binds the four page views; the title-bar share and report entries get their listeners in
        // initValues.
        grabText.setOnClickListener(this::onGrabClick);
        phoneText.setOnClickListener(this::onPhoneClick);
        reportText.setOnClickListener(this::onReportClick);
        allCommentsLayout.setOnClickListener(this::onCommentsClick);
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.source_info);
        // Both extras are read here, before onPageLoad uses sourceId in the request.
        sourceId=getIntent().getStringExtra("source_id");
        scanFlag=getIntent().getIntExtra("isScanSourceQrcode",0);
        return false;
    }

    @Override
    public void initValues() {
        // Restyles the title bar's "more" text as a white 14sp share label that calls share on
        // tap.
        TitleBarView titleBarView=(TitleBarView)getTopManager().getManager();
        titleBarView.getMoreTextView().setText(R.string.share);
        titleBarView.getMoreTextView().setTextSize(14);
        titleBarView.getMoreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        titleBarView.getMoreTextView().setOnClickListener(this::onShareClick);
        // The report entry is built in code with 10dp horizontal padding and inserted at index 0
        // of the more layout, so it sits before the views already there.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        TextView reportEntryText=new TextView(getPageContext());
        reportEntryText.setLayoutParams(layoutParams);
        int padding = DensityUtils.dip2px(getPageContext(),10);
        reportEntryText.setPadding(padding,0,padding,0);
        reportEntryText.setGravity(Gravity.CENTER);
        reportEntryText.setTextSize(14);
        reportEntryText.setText(R.string.report);
        reportEntryText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        titleBarView.getMoreLayout().addView(reportEntryText,0);
        reportEntryText.setOnClickListener(this::onReportEntryClick);
        String userType = SessionPrefs.getUserType(getPageContext());
        // The grab button is shown only for user types "1" and "3"; any other value, including
        // null, hides it.
        if ("1".equals(userType)||"3".equals(userType)){
            grabText.setVisibility(View.VISIBLE);
        }else {
            grabText.setVisibility(View.GONE);
        }

    }

    @Override
    public View initView() {
        // Inflated without a parent; every view field is bound from this tree before it is
        // returned.
        View view=View.inflate(getPageContext(), R.layout.frag_source_info,null);
        truckInfoText=(TextView) getViewByID(view,R.id.tv_truck_info);
        nickNameText=(TextView) getViewByID(view,R.id.tv_nick_name);
        addTimeText=(TextView) getViewByID(view,R.id.tv_add_time);
        startCityText=(TextView) getViewByID(view,R.id.tv_start_city);
        endCityText=(TextView) getViewByID(view,R.id.tv_end_city);
        freightTypeText=(TextView) getViewByID(view,R.id.tv_freight_type);
        priceText=(TextView) getViewByID(view,R.id.tv_price);
        grabText=(TextView) getViewByID(view,R.id.tv_grab);
        headImage=(ImageView) getViewByID(view,R.id.iv_head);
        billIcon=(ImageView) getViewByID(view,R.id.iv_bill_type);
        phoneText=(TextView) getViewByID(view,R.id.tv_phone);
        maskedPhoneText=(TextView) getViewByID(view,R.id.tv_masked_phone);
        memoText=(TextView) getViewByID(view,R.id.tv_memo);
        reportText=(TextView) getViewByID(view,R.id.tv_report);
        commentEntryText=(TextView) getViewByID(view,R.id.tv_comments);
        commentListView=(HHAtMostListView) getViewByID(view,R.id.lv_comments);
        allCommentsLayout=(LinearLayout) getViewByID(view,R.id.ll_all_comments);
        estimatePayText = (TextView) view.findViewById(R.id.frag_0_tv_estimate_pay_days);

        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return matters, and only request code 10, from account management,
        // triggers a reload.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case 10:
                    loadSourceInfo();
                    break;


            }
        }
    }

    @Override
    public void onPageLoad() {
       // Each page load fetches the detail again on a new thread.
       loadSourceInfo();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Any message first closes the progress dialog, whichever case follows.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // Code 100 marks success and fills the views; -1 or 100001 marks failure; any
                // other code, e.g. 0, shows the no-data state and leaves the views unfilled.
                if (msg.arg1==100){
                    changeLoadState(HHLoadState.SUCCESS);
                    fillData();

                }else if (msg.arg1==-1||msg.arg1==100001){
                    changeLoadState(HHLoadState.FAILED);
                }else {
                    changeLoadState(HHLoadState.NODATA);
                }
                break;
            case 100:
                // An arg1 of -1 shows the network error string; otherwise msg.obj is cast to
                // String and shown as the toast text.
                if (msg.arg1 == -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                }
                break;

            default:
                break;
        }
    }
}
