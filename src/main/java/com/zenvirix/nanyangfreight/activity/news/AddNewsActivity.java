/*
 * Lets the user write a news post with a title, a body and up to nine photos, then submits it on a
 * background thread. The photo grid is backed by galleryList, whose last entry is a placeholder
 * with thumb_img "add" while fewer than nine photos are held. onPhotosSelected, onAdapterClick and
 * the grid click handler all depend on that placeholder staying at the end. Network work runs on
 * plain threads that post Messages, and processHandlerMsg applies them on the handler: what 0
 * fills the tips text and what 150 reports the submit result. Back presses, from the title bar or
 * the device key, go through a confirm dialog before the page finishes.
 */
package com.zenvirix.nanyangfreight.activity.news;

import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.common.CommonPublishGalleryAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api.NewsApi;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.news.NewsGalleryListModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class AddNewsActivity extends HHBaseImageActivity implements AdapterClickListener {
    private EditText titleEdit;
    private EditText contentEdit;
    private HHAtMostGridView galleryGrid;
    private TextView submitButton;
    private TextView tipsView;
    /**
     * Upper bound used to size each photo pick in the grid click handler.
     */
    private int maxImageCount = 9;
    private CommonPublishGalleryAdapter galleryAdapter;
    private List<NewsGalleryListModel> galleryList;

    /**
     * 加载提示
     */
    private void loadTips() {
        // Fetches the tips text off the main thread. Only a result code of 100 posts a message, so
        // for any other code tipsView is left unchanged.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String code = "2";
                String json = FreightApi2.buildSystemTips(code);
                int resultCode = JsonUtils.getCode(json);
                if (resultCode == 100) {
                    String tips = JsonUtils.getDecodedJsonString(json, "result", "tips");
                    Message msg = getNewHandlerMessage();
                    msg.what = 0;
                    msg.obj = tips;
                    sendHandlerMessage(msg);
                }

            }
        }).start();

    }

    /**
     * 提交动态的方法
     */
    private void submitNews() {
        // Title and content are trimmed, so whitespace-only input counts as empty and stops the
        // submit with a toast before any dialog or thread starts.
        final String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.cope_id);
            return;
        }

        final String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_content);
            return;
        }
        // This progress dialog is closed in processHandlerMsg when the message posted below
        // arrives.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.submiting);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String userId = SessionPrefs.getUserId(getPageContext());
                String json = NewsApi.addNews(userId, title, content, galleryList);
                int code = JsonUtils.getCode(json);
                Message msg = getHandler().obtainMessage();
                msg.what = 150;
                msg.arg1 = code;
                // A code of -1 carries no server text; processHandlerMsg shows the network string
                // resource for it instead of reading msg.obj.
                if (code != -1) {
                    msg.obj = JsonUtils.getJsonString(json, "msg");
                }
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 显示退出提示框
     */
    private void showExitDialog() {
        DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.confirm_give_up),
                new HHDialogListener() {

                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        finish();
                    }
                }, new HHDialogListener() {

                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, true);
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> imagePathList) {
        // Each new path is inserted at index 0, so the "add" placeholder stays last and new picks
        // appear ahead of older photos, in reverse order.
        for (int i = 0; i < imagePathList.size(); i++) {
            NewsGalleryListModel model = new NewsGalleryListModel();
            model.setThumb_img(imagePathList.get(i));
            galleryList.add(0, model);
        }
        // Only one entry is removed. With 8 photos plus the placeholder (size 9) and one new pick,
        // size becomes 10, and the trailing placeholder is dropped, leaving 9 photos and no add
        // tile.
        if(galleryList.size()>9){
            galleryList.remove(galleryList.size()-1);
        }
        // A fresh adapter is set rather than notifying the old one, so the grid redraws from the
        // updated list.
        galleryAdapter = new CommonPublishGalleryAdapter(getPageContext(), galleryList);
        galleryGrid.setAdapter(galleryAdapter);
    }

    @Override
    public void initListeners() {
        // 标题栏监听事件
        ((TitleBarView) getTopManager().getManager()).getBackTextView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        galleryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the placeholder opens the picker for the remaining slots. With 3 photos,
                // size is 4, so 9 - (4 - 1) = 6 more may be chosen.
                if (galleryList.get(position).getThumb_img().equals("add")) {
                    startPhotoSelectWithColor(maxImageCount - (galleryList.size() - 1),R.color.platform_theme_color);
                } else {
                    // The browser list leaves out the placeholder. Because the placeholder sits
                    // last, a photo's grid position is also its index in this list.
                    ArrayList<NewsGalleryListModel> list = new ArrayList<>();
                    // 遍历图集，去掉addList中加号图片
                    for (int i = 0; i < galleryList.size(); i++) {
                        if (!galleryList.get(i).getThumb_img().equals("add")) {
                            NewsGalleryListModel model = new NewsGalleryListModel();
                            model.setBig_img(galleryList.get(i).getThumb_img());
                            model.setThumb_img(galleryList.get(i).getThumb_img());
                            list.add(model);
                        }
                    }
                    UiUtils.openImageBrowser(getPageContext(), list, position);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitNews();
            }
        });
    }


    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.publish_news);
        // No initial network load is needed, so the page is marked loaded right away.
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public void initValues() {
        // The tips request starts first and does not touch galleryList, which then begins with
        // only the placeholder.
        loadTips();
        galleryList = new ArrayList<>();
        NewsGalleryListModel model = new NewsGalleryListModel();
        model.setThumb_img("add");
        galleryList.add(model);
        galleryAdapter = new CommonPublishGalleryAdapter(getPageContext(), galleryList);
        galleryGrid.setAdapter(galleryAdapter);
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_add_news, null);
        tipsView = (TextView) getViewByID(view, R.id.tv_gsc_tips);
        titleEdit = (EditText) getViewByID(view, R.id.et_gsc_title);
        contentEdit = (EditText) getViewByID(view, R.id.et_gsc_content);
        galleryGrid = (HHAtMostGridView) getViewByID(view, R.id.gv_gsc_photo);
        submitButton = (TextView) getViewByID(view, R.id.tv_gsc_submit);
        return view;
    }

    @Override
    public void onPageLoad() {
    }

    @Override
    public void onAdapterClick(int position, View view) {
        // A full grid has no placeholder, so one is appended before the removal. Appending at the
        // end leaves position pointing at the same photo.
        if (!galleryList.get(galleryList.size() - 1).getThumb_img().equals("add")) {
            NewsGalleryListModel model = new NewsGalleryListModel();
            model.setThumb_img("add");
            galleryList.add(model);
        }
        galleryList.remove(position);
        galleryAdapter = new CommonPublishGalleryAdapter(getPageContext(),galleryList);
        galleryGrid.setAdapter(galleryAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the page closes only through the confirm dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed for every message, including the tips result.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                tipsView.setText(msg.obj.toString());
                break;
            case 150:
                // arg1 is the result code. On 100 the server message is shown and the page closes.
                // On -1 there is no usable response. Any other code shows the server message and
                // keeps the form open.
                switch (msg.arg1) {
                    case 100:
                        HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                        finish();
                        break;
                    case -1:
                        HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_check_net);
                        break;
                    default:
                        HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                        break;
                }
                break;
            default:
                break;
        }
    }

}
