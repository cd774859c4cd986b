/*
 * Form screen for posting a review of a station: two star ratings, required text and up to nine
 * optional photos, sent on a background thread. The review target comes from the "commentId"
 * intent extra, and the rating bar listeners copy each value into a field that the upload thread
 * reads. The photo grid list keeps a trailing entry whose thumb is "add"; picks are inserted
 * before it, it is dropped once nine photos are held, and it is restored when a photo is deleted.
 * Photo taps open the picker or browser without any permission check, and a successful upload
 * finishes the screen with RESULT_OK.
 */
package com.zenvirix.nanyangfreight.activity.fill;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.common.CommonPublishGalleryAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.user.UserGalleryListModel;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class FillAddCommentActivity extends HHBaseImageActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterClickListener {

    /**
     * Sent as the first argument of addFillingStationComment; "1" is kept only when the launching
     * intent carries no non-empty "commentId".
     */
    private String commentId = "1";
    private RatingBar firstRatingBar, secondRatingBar;
    private EditText commentEdit;
    private TextView submitView;
    private HHAtMostGridView imageGrid;

    private CommonPublishGalleryAdapter galleryAdapter;
    private List<UserGalleryListModel> imageList;
    private final int maxImageCount = 9;

    /**
     * Ratings start at 1 and change only when a bar's listener fires; they are sent as strings,
     * e.g. 4.5f becomes "4.5".
     */
    private float firstRating = 1;
    private float secondRating = 1;

    @Override
    public boolean initOnCreate() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("commentId"))) {
            commentId = getIntent().getStringExtra("commentId");
        }
        setPageTitle(2131820880);
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), 2131492899, null);
        firstRatingBar = getViewByID(view, R.id.rc_add_fill_comment_first);
        secondRatingBar = getViewByID(view, R.id.rc_add_fill_comment_second);
        commentEdit = getViewByID(view, R.id.et_add_fill_comment_content);
        submitView = getViewByID(view, R.id.tv_add_fill_comment_submit);
        imageGrid = getViewByID(view, R.id.ag_add_fill_comment_image);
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
        firstRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                firstRating = rating;
            }
        });

        secondRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                secondRating = rating;
            }
        });
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> path) {
        for (int i = 0; i < path.size(); i++) {
            UserGalleryListModel model = new UserGalleryListModel();
            model.setThumb_img(path.get(i));
            // Inserting at size - 1 keeps the "add" tile last; when the list grows past nine
            // entries, the tile is the one removed.
            imageList.add(imageList.size() - 1, model);
        }
        if (imageList.size() > 9) {
            imageList.remove(imageList.size() - 1);
        }
        galleryAdapter = new CommonPublishGalleryAdapter(getPageContext(), imageList);
        imageGrid.setAdapter(galleryAdapter);
    }

    @Override
    public void onAdapterClick(int position, View view) {
        // The tile is restored before removing position, and appending at the end leaves position
        // on the same photo.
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
            case R.id.tv_add_fill_comment_submit://提交
                submit();
                break;
        }
    }

    private void submit() {
        // Only the text is required; ratings and photos may stay at their defaults.
        if (TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(2131820876));
            return;
        }
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131821903);
        new Thread() {
            @Override
            public void run() {
                // imageList is passed whole, including the "add" tile while it is present.
                String json = FreightApi.addFillingStationComment(commentId, firstRating + "", secondRating + "",
                        commentEdit.getText().toString().trim(), SessionPrefs.getUserId(getPageContext()), imageList);
                int code = JsonUtils.getCode(json);
                String msg = ResultHandler.getMessage(json);
                // Code 100 is reported as what 0; other codes go through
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
        if (imageList.get(position).getThumb_img().equals("add")) {
            // Room left is nine minus the photo count, e.g. two photos plus the tile give 9 - 2 =
            // 7.
            startPhotoSelectWithColor(maxImageCount - (imageList.size() - 1), 2131099685);
        } else {
            // The tile is left out of the browser list; since it is last, position still indexes
            // the same photo.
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

    @Override
    public void onPageLoad() {

    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message closes the progress dialog from submit; only what 0 and 100 show a toast.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                setResult(RESULT_OK);
                finish();
                break;
            case 100:
                // An arg1 of -1 replaces msg.obj with a fixed string resource.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), 2131821232);
                }
                break;
        }
    }
}
