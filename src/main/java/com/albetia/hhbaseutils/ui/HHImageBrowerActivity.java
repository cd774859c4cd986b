/*
 * Full-screen image pager built from intent extras. initView creates the ScaleViewPager, and
 * initValues then reads the image list, the placeholder id and the start position, attaches an
 * inner adapter and fills the bottom bar with optional action buttons. The adapter builds one
 * zoomable view per page, loads it with Glide and routes taps to onImageClick. Because initValues
 * runs after initView, the pager exists before the adapter is set.
 */
package com.albetia.hhbaseutils.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.model.HHFabActionModel;
import com.albetia.utils.view.scaleimage.ScaleImageView;
import com.albetia.utils.view.scaleimage.ScaleViewPager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：可缩放的图片分页显示。
 * Intent参数：flag_image_list（HHSmallBigImageImp列表），flag_image_position（开始位置），
 * flag_default_image_id（加载中的默认图）
 */
public abstract class HHImageBrowerActivity extends HHBaseActivity {
    private ScaleViewPager viewPager;
    /**
     * Kept as a wildcard list because it comes from a serializable extra. The adapter casts each
     * element to HHSmallBigImageImp when its page is built, so any other element type fails only
     * at that moment.
     */
    private List<?> imageList;
    /**
     * Zero when the extra is absent; it is passed to Glide as the placeholder.
     */
    private int defaultImageId;

    @Override
    public View initView() {
        viewPager = new ScaleViewPager(getPageContext());
        return viewPager;
    }

    @Override
    public void initValues() {
        imageList = (List<?>) getIntent().getSerializableExtra("flag_image_list");
        // With no extra the list is empty, so the adapter reports zero pages instead of failing on
        // null.
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        defaultImageId = getIntent().getIntExtra("flag_default_image_id", 0);
        viewPager.setAdapter(new ImagePagerAdapter());
        // The adapter is set first because ViewPager clamps the requested item to the adapter's
        // range. A start position of 10 with 4 images opens the last image.
        viewPager.setCurrentItem(getIntent().getIntExtra("flag_image_position", 0));
        // 底部的操作按钮
        List<HHFabActionModel> actions = getFabActionModels();
        if (actions != null) {
            // Each button gets width 0 and weight 1, so the buttons share the bar equally; three
            // actions each take a third.
            getBaseBottomLayout().setOrientation(LinearLayout.HORIZONTAL);
            for (HHFabActionModel action : actions) {
                ImageView actionView = new ImageView(getPageContext());
                actionView.setImageResource(action.getIconRes());
                actionView.setOnClickListener(action.getOnClickListener());
                getBaseBottomLayout().addView(actionView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            }
        }
    }

    /**
     * This page posts no handler messages, so there is nothing to handle.
     */
    @Override
    public void processHandlerMsg(Message msg) {
    }

    /**
     * 图片列表，元素是HHSmallBigImageImp
     */
    public List<?> getImageList() {
        return imageList;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 点击了某张图片
     */
    public abstract void onImageClick(int position);

    /**
     * 底部的操作按钮，返回null表示没有
     */
    protected abstract List<HHFabActionModel> getFabActionModels();

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the view itself, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ScaleImageView imageView = new ScaleImageView(container.getContext());
            // The cast relies on the list holding only HHSmallBigImageImp elements.
            HHSmallBigImageImp image = (HHSmallBigImageImp) imageList.get(position);
            // 优先显示大图
            String path = TextUtils.isEmpty(image.getBigImage()) ? image.getDefaultImage() : image.getBigImage();
            Glide.with(container.getContext()).load(path).placeholder(defaultImageId).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured final, so each view reports the page it was built for.
                    onImageClick(position);
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem added and returned for this page.
            container.removeView((View) object);
        }
    }
}
