/*
 * Form screen that collects a station's map location, name, remark, contact and up to nine photos,
 * then posts them on a background thread. imageList backs the photo grid and keeps a placeholder
 * entry whose thumb is "add" at its end while fewer than nine photos are held; onPhotosSelected,
 * onAdapterClick and submit all rely on that layout. Tapping a grid cell stores selectedPosition
 * and, when camera and storage permissions are missing, asks for them first; onPermissionsGranted
 * then repeats the same pick-or-browse action. The address row opens a map picker under request
 * code 10, and its result fills the coordinates that submit requires. The upload thread reports
 * back through the handler, and processHandlerMsg closes the screen with RESULT_OK on success.
 */
package com.zenvirix.nanyangfreight.activity.fill;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.Logger;
import com.albetia.hhbaseutils.constants.PermissionGroups;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.common.CommonPublishGalleryAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.second.user.SecondBaseMapActivity;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.user.UserGalleryListModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class FillAddActivity extends HHBaseImageActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterClickListener {

    private TextView addressView, submitView;
    private EditText nameEdit, contactEdit, remarkEdit;
    private HHAtMostGridView imageGrid;

    private CommonPublishGalleryAdapter galleryAdapter;
    /**
     * Holds picked photo paths as thumb values plus, while there is room, a trailing entry whose
     * thumb is "add", so the photo count is size minus one unless that entry was dropped at nine
     * photos.
     */
    private List<UserGalleryListModel> imageList;
    /**
     * onPhotosSelected compares against a literal 9, so keep the two limits equal.
     */
    private final int maxImageCount = 9;
    /**
     * Grid position of the last tap, kept so onPermissionsGranted can resume the same action after
     * the permission prompt.
     */
    private int selectedPosition = 0;
    /**
     * Empty until the map picker returns; submit refuses to send while either coordinate is empty.
     */
    private String longitude = "";
    private String latitude = "";
    private String address = "";

    @Override
    public boolean initOnCreate() {
        setPageTitle(2131820607);
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), 2131492928, null);
        addressView = getViewByID(view, R.id.tv_add_fill_address);
        submitView = getViewByID(view, R.id.tv_add_fill_submit);
        nameEdit = getViewByID(view, R.id.et_add_fill_name);
        contactEdit = getViewByID(view, R.id.et_add_fill_contact);
        remarkEdit = getViewByID(view, R.id.et_add_fill_remark);
        imageGrid = getViewByID(view, R.id.ag_add_fill_image);
        return view;
    }

    @Override
    public void initValues() {
        imageList = new ArrayList<>();
        // 末尾的"add"项作为添加图片的按钮
        UserGalleryListModel model = new UserGalleryListModel();
        model.setThumb_img("add");
        imageList.add(model);
        galleryAdapter = new CommonPublishGalleryAdapter(getPageContext(), imageList);
        imageGrid.setAdapter(galleryAdapter);
    }

    @Override
    public void initListeners() {
        imageGrid.setOnItemClickListener(this);
        submitView.setOnClickListener(this);
        addressView.setOnClickListener(this);
    }

    /**
     * Confirm handler of the dialog shown in onItemClick: closes it and starts the permission
     * request, whose outcome arrives in onPermissionsGranted or onPermissionsDenied.
     */
    private void onPermissionDenied(Dialog dialog, View v) {
        dialog.dismiss();
        requestPermission(getString(2131821731), PermissionGroups.cameraStoragePermissions);
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        // Proceeds only when the whole camera and storage group is held, then does what
        // onItemClick would have done for selectedPosition.
        if (hasPermissions(PermissionGroups.cameraStoragePermissions)) {
            if (imageList.get(selectedPosition).getThumb_img().equals("add")) {
                // Asks only for the remaining room: three photos plus the tile give size 4, so 9 -
                // 3 = 6 more may be picked.
                startPhotoSelectWithColor(maxImageCount - (imageList.size() - 1), 2131099685);
            } else {
                // The browser list leaves out the "add" tile; since the tile is always last, a
                // photo's grid position equals its index in this list.
                ArrayList<UserGalleryListModel> list = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    if (!imageList.get(i).getThumb_img().equals("add")) {
                        UserGalleryListModel model = new UserGalleryListModel();
                        model.setBig_img(imageList.get(i).getThumb_img());
                        model.setThumb_img(imageList.get(i).getThumb_img());
                        list.add(model);
                    }
                }
                UiUtils.openImageBrowser(getPageContext(), list, selectedPosition);
            }
        }
    }

    @Override
    protected void onPermissionsDenied(List<String> permissionList) {
        super.onPermissionsDenied(permissionList);
        // Both dialog buttons only dismiss, so a denial leaves the form unchanged.
        DialogUtils.showConfirmDialog(getPageContext(), getString(2131821690), (dialog, v) -> dialog.dismiss(), (dialog, v) -> dialog.dismiss(), true);
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> path) {
        for (int i = 0; i < path.size(); i++) {
            UserGalleryListModel model = new UserGalleryListModel();
            model.setThumb_img(path.get(i));
            // Inserting at size - 1 keeps the "add" tile last, e.g. [a, add] plus two picks
            // becomes [a, b, c, add].
            imageList.add(imageList.size() - 1, model);
        }
        // Once nine photos are held the list reaches ten and the trailing tile is the entry
        // removed, so the grid shows no add cell; only one entry is removed here.
        if (imageList.size() > 9) {
            imageList.remove(imageList.size() - 1);
        }
        galleryAdapter = new CommonPublishGalleryAdapter(getPageContext(), imageList);
        imageGrid.setAdapter(galleryAdapter);
    }

    @Override
    public void onAdapterClick(int position, View view) {
        // When the tile was dropped at nine photos it is appended back first; appending at the end
        // leaves position on the same photo, e.g. deleting position 2 of nine photos yields eight
        // photos plus the tile.
        if (!imageList.get(imageList.size() - 1).getThumb_img().equals("add")) {
            UserGalleryListModel model = new UserGalleryListModel();
            model.setThumb_img("add");
            imageList.add(model);
        }
        imageList.remove(position);
        galleryAdapter = new CommonPublishGalleryAdapter(getPageContext(), imageList);
        imageGrid.setAdapter(galleryAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_fill_address://地址
                // Passes the session city to the map picker; its result comes back to
                // onActivityResult under request code 10.
                startActivityForResult(new Intent(getPageContext(), SecondBaseMapActivity.class).putExtra("cityName", SessionPrefs.getCity(getPageContext())), 10);
                break;
            case R.id.tv_add_fill_submit://提交
                submit();
                break;
        }
    }

    private void submit() {
        Logger.log("devlog", "lng==" + longitude+"===lat==="+latitude);
        // Checks run in the order coordinates, name, remark, contact, photos, and the first
        // failure shows its toast and stops.
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(2131821811));
            return;
        }
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(2131820610));
            return;
        }
        if (TextUtils.isEmpty(remarkEdit.getText().toString().trim())) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(2131821815));
            return;
        }
        if (TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(2131820609));
            return;
        }
        // A size below 2 means only the "add" tile is left, so at least one photo is required.
        if (imageList.size() < 2) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(2131820608));
            return;
        }
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131821903);
        // The network call runs off the main thread and reaches the UI only through handler
        // messages; imageList is passed whole, the "add" tile included while present.
        new Thread() {
            @Override
            public void run() {
                String json = FreightApi.addFillingStation(longitude, latitude, address, nameEdit.getText().toString().trim(),
                        remarkEdit.getText().toString().trim(), contactEdit.getText().toString().trim(), SessionPrefs.getUserId(getPageContext()), imageList);
                int code = JsonUtils.getCode(json);
                String msg = ResultHandler.getMessage(json);
                // Code 100 is reported as what 0; every other code goes to
                // ResultHandler.sendErrorMessage.
                if (100 == code) {
                    Message handlerMsg = getHandler().obtainMessage();
                    handlerMsg.what = 0;
                    handlerMsg.obj = msg;
                    sendHandlerMessage(handlerMsg);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }.start();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        selectedPosition = position;
        // Without the permission group a confirm dialog is shown, and selectedPosition waits for
        // onPermissionsGranted.
        if (!hasPermissions(PermissionGroups.cameraStoragePermissions)) {
            DialogUtils.showConfirmDialog(getPageContext(), getString(2131821731), (dialog, v) -> onPermissionDenied(dialog, v), (dialog, v) -> dialog.dismiss(), true);

        } else {
            if (imageList.get(position).getThumb_img().equals("add")) {
                startPhotoSelectWithColor(maxImageCount - (imageList.size() - 1), 2131099685);
            } else {
                ArrayList<UserGalleryListModel> list = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    if (!imageList.get(i).getThumb_img().equals("add")) {
                        UserGalleryListModel model = new UserGalleryListModel();
                        model.setBig_img(imageList.get(i).getThumb_img());
                        model.setThumb_img(imageList.get(i).getThumb_img());
                        list.add(model);
                    }
                }
                UiUtils.openImageBrowser(getPageContext(), list, position);
            }
        }
    }

    @Override
    public void onPageLoad() {

    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog opened in submit is dismissed for every message, including what
        // values not handled below.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // RESULT_OK tells the launching screen the station was added before this one
                // finishes.
                setResult(RESULT_OK);
                finish();
                break;
            case 100:
                // An arg1 of -1 swaps the message text for a fixed string resource.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), 2131821232);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled map pick leaves the previous location untouched.
        if (-1 == resultCode) {
            switch (requestCode) {
                case 10://地图选择的地址
                    // The map picker (SecondBaseMapActivity) returns la and lo as strings, e.g.
                    // la "22.5" gives latitude "22.5".
                    String la = data.getStringExtra("la");
                    String lo = data.getStringExtra("lo");
                    longitude = lo + "";
                    latitude = la + "";
                    // The address is only shown and sent; submit checks the coordinates, not this
                    // value.
                    address = data.getStringExtra("addr");
                    addressView.setText(address);
                    break;
            }
        }
    }
}
