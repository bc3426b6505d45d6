/*
 * Shows one News taken from the intent extra "News": its title, and, when its first picture URL is
 * non-empty, a picture list with the body text added as a footer row; otherwise the list is
 * hidden. The right header button shares the first picture URL, the header title and the body
 * through a system chooser.
 */
package com.alrelia.rsnews.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.adapter.NewsDetailPictAdapter;
import com.alrelia.rsnews.entity.News;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 类描述:公告详情
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener{

    private Button left_btn, right_btn;
    private TextView title_tv;
    private News news;

    private TextView news_title, content;
    private ListView newsPicList;

    private NewsDetailPictAdapter newsPicAdapter = null;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_news_detialed);
        // The cast relies on the sender putting a serializable News under "News", as NewsActivity
        // does.
        news = (News) getIntent().getSerializableExtra("News");
        // initViews must run before initData, which writes into news_title and newsPicList.
        initViews();
        initHead();
        initData();
    }

    private void initData() {
        news_title.setText(news.getNewsInfoTitle());
        // The checks are ordered so get(0) is reached only on a non-empty list and equals only on
        // a non-null element.
        if (news.getPicUrl().size() != 0
                && news.getPicUrl().get(0) != null
                && !news.getPicUrl().get(0).equals("")) {

            // The body appears only as a footer of the picture list, and it is added before
            // setAdapter.
            content = new TextView(this);
            content.setPadding(15, 0, 0, 0);
            content.setTextSize(20);
            content.setText(news.getNewsInfoBody());
            newsPicList.addFooterView(content);

            newsPicAdapter = new NewsDetailPictAdapter(mContext,
                    news.getPicUrl());
            newsPicList.setAdapter(newsPicAdapter);

        } else {
            // With no first picture, the body text is not shown on screen and content stays null.
            newsPicList.setVisibility(View.GONE);
        }
    }
    
    private void initViews() {
        news_title = (TextView) findViewById(R.id.news_title);
        newsPicList = (ListView) findViewById(R.id.news_pictuer_list);
    }

    private void initHead() {
        left_btn = (Button) findViewById(R.id.left_btn);
        right_btn = (Button) findViewById(R.id.right_btn);
        title_tv = (TextView) findViewById(R.id.title_tv);
        left_btn.setVisibility(View.VISIBLE);
        right_btn.setVisibility(View.VISIBLE);
        title_tv.setText("资讯公告");
        right_btn.setText(getResources().getString(R.string.share_btn));
        left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        right_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.right_btn:
            // ACTION_SEND_MULTIPLE with EXTRA_STREAM as a list lets the chooser attach image URIs;
            // here the list holds only the first picture URL.
            Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> imageUris = new ArrayList<Uri>(); 
            imageUris.add(Uri.parse(news.getPicUrl().get(0)));
            intent.setType("image/*");
            // The subject is the header title text set in initHead, not the news title.
            intent.putExtra(Intent.EXTRA_SUBJECT, ""+title_tv.getText().toString()); 
            // content 只在有图片时创建，否则直接使用正文
            intent.putExtra(Intent.EXTRA_TEXT, content != null ? content.getText().toString() : news.getNewsInfoBody());
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            startActivity(Intent.createChooser(intent, getTitle()));
            break;
        }
    }
}
