/*
 * Shows the items of the stored updates feed as cards; a tap opens the item in
 * RSSPostActivityUpdate.
 */
package com.obradex.lastminutetechnews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obradex.lastminutetechnews.parser.RSSFeedUpdate;
import com.obradex.lastminutetechnews.parser.RSSItemUpdate;

public class RSSBreakingNewsAdapterNUpdate extends RecyclerView.Adapter<BreakingNewsViewHolder> {

    /**
     * The context of the latest adapter built; RSSListActivityUpdate reads it.
     */
    public static Context mContext;
    /**
     * Null until a feed has been stored; it then gives no rows.
     */
    private RSSFeedUpdate feed;

    public RSSBreakingNewsAdapterNUpdate(Context context, RSSFeedUpdate feed) {
        mContext = context;
        this.feed = feed;
    }

    @Override
    public BreakingNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BreakingNewsAdapterN.inflate(parent, mContext);
    }

    @Override
    public void onBindViewHolder(BreakingNewsViewHolder holder, int position) {
        RSSItemUpdate item = feed.getItem(position);
        RSSBreakingNewsAdapterN.bind(holder, mContext, RSSPostActivityUpdate.class, position,
                item.getTitle(), item.getDescription(), item.getThumb());
    }

    @Override
    public int getItemCount() {
        return feed == null ? 0 : feed.getItemCount();
    }
}
