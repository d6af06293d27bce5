/*
 * Shows the posts API's posts as cards: title, content and picture.
 */
package com.obradex.lastminutetechnews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BreakingNewsAdapterN extends RecyclerView.Adapter<BreakingNewsViewHolder> {

    /**
     * The context of the latest adapter built; RSSListActivity reads it.
     */
    public static Context mContext;
    private List<BreakingNewsItemNews> itemsNews;

    public BreakingNewsAdapterN(List<BreakingNewsItemNews> itemsNews, Context context) {
        this.itemsNews = itemsNews;
        mContext = context;
    }

    @Override
    public BreakingNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflate(parent, mContext);
    }

    /**
     * A new card row; the feed adapters use the same card.
     */
    static BreakingNewsViewHolder inflate(ViewGroup parent, Context context) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.breaking_news_card, parent, false);
        return new BreakingNewsViewHolder(v, context);
    }

    @Override
    public void onBindViewHolder(BreakingNewsViewHolder holder, int position) {
        BreakingNewsItemNews item = itemsNews.get(position);
        holder.rankgea_news_title.setText(item.gettitle());
        holder.rankgea_news_content.setText(item.getcontent());
        ImageUtil.displayImage(holder.rankgea_news_image, item.getimage(), null);
    }

    @Override
    public int getItemCount() {
        return itemsNews.size();
    }
}
