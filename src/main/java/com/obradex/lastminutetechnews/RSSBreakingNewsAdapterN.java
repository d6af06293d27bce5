/*
 * Shows the items of the stored news feed as cards; a tap opens the item in RSSPostActivity.
 */
package com.obradex.lastminutetechnews;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.obradex.lastminutetechnews.parser.RSSFeed;
import com.obradex.lastminutetechnews.parser.RSSItem;

public class RSSBreakingNewsAdapterN extends RecyclerView.Adapter<BreakingNewsViewHolder> {

    private Context context;
    /**
     * Null until a feed has been stored; it then gives no rows.
     */
    private RSSFeed feed;

    public RSSBreakingNewsAdapterN(Context context, RSSFeed feed) {
        this.context = context;
        this.feed = feed;
    }

    @Override
    public BreakingNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BreakingNewsAdapterN.inflate(parent, context);
    }

    @Override
    public void onBindViewHolder(BreakingNewsViewHolder holder, int position) {
        RSSItem item = feed.getItem(position);
        bind(holder, context, RSSPostActivity.class, position, item.getTitle(), item.getDescription(), item.getThumb());
    }

    @Override
    public int getItemCount() {
        return feed == null ? 0 : feed.getItemCount();
    }

    /**
     * Fills a feed item's card: the description HTML as plain text, the thumbnail, and a tap that
     * starts the post screen with the item's "pos".
     */
    @SuppressWarnings("deprecation")
    static void bind(BreakingNewsViewHolder holder, final Context context, final Class<?> postActivity,
                     final int position, String title, String description, String thumb) {
        holder.rankgea_news_title.setText(title);
        holder.rankgea_news_content.setText(description == null ? "" : Html.fromHtml(description).toString().trim());
        ImageUtil.displayImage(holder.rankgea_news_image, thumb, null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, postActivity).putExtra("pos", position));
            }
        });
    }
}
