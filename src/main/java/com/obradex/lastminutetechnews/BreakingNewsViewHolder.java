/*
 * Keeps references to one list row's card, title, content and image views, so an adapter can fill
 * rows without looking the views up again.
 */
package com.obradex.lastminutetechnews;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BreakingNewsViewHolder extends  RecyclerView.ViewHolder {
    private static final String TAG = "News";
    CardView cv;
    TextView rankgea_news_title;
    TextView rankgea_news_content;
    TextView rankgea_news_date;
    RecyclerView.LayoutManager layoutManager;
    private int originalHeight = 0;
    ImageView rankgea_news_image;

    /**
     * Binds only the card, title, content and image fields; rankgea_news_date and layoutManager
     * stay null, and mContext is not stored.
     */
    BreakingNewsViewHolder(View itemView, Context mContext){
        super(itemView);
        cv = (CardView)itemView.findViewById(R.id.card_view);
        rankgea_news_title = (TextView)itemView.findViewById(R.id.rankgea_news_title);
        rankgea_news_content = (TextView)itemView.findViewById(R.id.rankgea_news_content);
        rankgea_news_image = (ImageView)itemView.findViewById(R.id.rankgea_news_deviceimage);

    }
}
