/*
 * Shows a paged list of notices. onCreate requests page 1 through NewsCallback, and NewsHandler
 * receives each result on the main thread. It appends the returned News items to newsList and then
 * either creates the adapter or refreshes it. Pulling up to load more raises pageIndex, stores it
 * in NewsSharedPrefs and requests that page into the same list, while pulling down only stops the
 * refresh animation after a delay. Tapping a row opens NewsDetailActivity with the chosen News.
 */
package com.alrelia.rsnews.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.adapter.NewsListAdapter;
import com.alrelia.rsnews.callback.NewsCallback;
import com.alrelia.rsnews.db.NewsSharedPrefs;
import com.alrelia.rsnews.entity.News;
import com.alrelia.rsnews.views.PublishProgressDialog;
import com.alrelia.rsnews.views.XListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类描述: 公告主界面
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener {

	private Button left_btn, right_btn;
	private TextView title_tv;
	private XListView news_list;
    
    private NewsListAdapter newsListAdapter = null;
    private NewsHandler mHandler = new NewsHandler();
    /**
     * Backing list shared by the adapter and the item click listener; items are only ever
     * appended, so pages pile up in the order their results arrive.
     */
    List<News> newsList = new ArrayList<News>();
    
    /**
     * Current page number, set to 1 in onCreate and raised by one on each load-more; it is copied
     * into NewsSharedPrefs each time it changes.
     */
    private int pageIndex;
    private NewsSharedPrefs newsSP;
    
    private Dialog progressDialog;
    /**
     * 公告列表的下拉刷新/加载更多监听器
     */
    private XListView.IXListViewListener lvListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Fetches nothing; after 2000 ms it only calls onLoad to stop the header animation.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoad();
                }
            }, 2000);
        }
        
        @Override
        public void onLoadMore() {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    //更新pageIndex
                    RequestParams params = new RequestParams();
                    // Example: after the first page, pageIndex goes from 1 to 2 and "Pageindex=2"
                    // is requested.
                    pageIndex = pageIndex + 1;
                    newsSP.openEditor();
                    newsSP.setPageIndex(pageIndex);
                    newsSP.closeEditor();
                    params.addQueryStringParameter("Pageindex", String.valueOf(pageIndex));
                    new NewsCallback(mContext).getNews(params, mHandler);
                    // Called right after the request is started, not when its result arrives, so
                    // the footer stops spinning before the new page is appended.
                    onLoad();
                }
            }, 2000);
        }
    };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_news_center_list);
        newsSP = new NewsSharedPrefs(mContext);
        initHead();
		initViews();
        bindListener();
        //获取网络数据
        progressDialog = PublishProgressDialog.createLoadingDialog(mContext, "正在获取资讯...");
        progressDialog.show();
        RequestParams params = new RequestParams();
        pageIndex = 1;
        // openEditor and closeEditor bracket the write, as in onLoadMore.
        newsSP.openEditor();
        newsSP.setPageIndex(pageIndex);
        newsSP.closeEditor();
        params.addQueryStringParameter("Pageindex", "1");
        new NewsCallback(mContext).getNews(params, mHandler);
        // The pull listener and load-more are enabled only after the first request has been sent.
        news_list.setXListViewListener(lvListViewListener);
        news_list.setPullLoadEnable(true);
	}

	private void initHead() {
		left_btn = (Button) findViewById(R.id.left_btn);
		right_btn = (Button) findViewById(R.id.right_btn);
		title_tv = (TextView) findViewById(R.id.title_tv);
		left_btn.setVisibility(View.VISIBLE);
		right_btn.setVisibility(View.INVISIBLE);
		title_tv.setText(getResources().getString(R.string.news_notice));
		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		news_list = (XListView) findViewById(R.id.news_center_news_list_listview);
        
	}

	private void bindListener() {
        news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				// The position is shifted by one before indexing newsList, so position 1 reads
				// newsList.get(0); the unshifted position goes into the bundle.
				bundle.putSerializable("News", newsList.get(position - 1));
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}

	/**
	 * Shared end step for both pull gestures: stops the refresh and load-more animations and
	 * stamps the header with the current local time.
	 */
	private void onLoad() {
		news_list.stopRefresh();
		news_list.stopLoadMore();
		news_list.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}
	
    @SuppressLint("HandlerLeak")
    class NewsHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every outcome, including load-more results for which no dialog was shown
            // again.
            if(progressDialog != null){
                progressDialog.dismiss();
            }
            Bundle data = msg.getData();
            // A what of 0 means failure, 1 the first page, and any other value a later page.
            if (msg.what == 0) {
                toast("获取公告信息失败");
            } else if(msg.what == 1){
                newsList.addAll((List<News>)(data.getSerializable("newsInfo")));
                // A fresh adapter is attached for the first page; later pages reuse it and only
                // notify, so a what==1 message must arrive before the else branch can run.
                newsListAdapter = new NewsListAdapter(mContext, newsList);
                news_list.setAdapter(newsListAdapter);
            } else{
                newsList.addAll((List<News>)(data.getSerializable("newsInfo")));
                newsListAdapter.notifyDataSetChanged();
            }
        }
    }
}
