/*
 * Shows a paged list of comments for one source and comment type, both taken from the launching
 * intent. The base list class calls getListDataInThread for each page index, which fetches that
 * page and parses the "result" array into CommentInfo items. instanceAdapter then builds the
 * adapter with a cell width sized for three images per row.
 */
package com.zenvirix.nanyangfreight.activity.evaluation;

import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.CommentListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.CommentInfo;

import java.util.List;

public class AllCommentListActivity extends HHBaseRefreshListViewActivity<CommentInfo> {
    private String sourceId;
    private String commentType;


    @Override
    protected List<CommentInfo> getListDataInThread(int pageIndex) {
        String json = FreightApi2.buildCommentList(commentType, sourceId, pageIndex);
        return JsonUtils.getModelList("code", "result", CommentInfo.class, json, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CommentInfo> list) {
        // Screen width minus 80dp, split three ways. For example, a 1080px screen at density 3
        // gives (1080 - 240) / 3 = 280px per image.
        int width = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 80.0F)) / 3;
        return new CommentListAdapter(getPageContext(), list, width);
    }

    @Override
    protected void initListValues() {
        // The source id and type are kept in fields because every page request sends them.
        sourceId = getIntent().getStringExtra("source_id");
        commentType = getIntent().getStringExtra("type");
        setPageTitle(R.string.service_evaluated);
    }

    @Override
    protected int getPageSize() {
        // Each page request asks for 15 comments.
        return 15;
    }

    @Override
    protected void onListItemClick(int position) {

    }
}
