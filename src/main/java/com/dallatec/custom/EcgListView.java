/*
 * A ListView that registers itself as its own scroll listener in every constructor, so scroll
 * events reach this class without the caller wiring anything. Both scroll callbacks have empty
 * bodies, and the three setters only store the activity, page size and total page count in fields.
 */
package com.dallatec.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dallatec.Activity.EcgMainActivity;

public class EcgListView extends ListView implements AbsListView.OnScrollListener {
    private EcgMainActivity mainActivity;
    private int pageSize;
    private int totalPage;

    public EcgListView(Context context) {
        super(context);
        // AbsListView keeps a single scroll listener, so a later setOnScrollListener call from
        // outside replaces this view as the listener.
        this.setOnScrollListener(this);
    }

    public EcgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnScrollListener(this);
    }

    public EcgListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnScrollListener(this);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    public void setMainActivity(EcgMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void setmPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setmTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

}
