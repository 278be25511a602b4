/*
 * Shows a list of search terms, each row with the term text and an icon drawn in the fontawesome
 * typeface. Tapping a row passes that term's string to the StringCallback's onResult.
 * onCreateViewHolder and onBindViewHolder only delegate to createSearchTermHolder and
 * bindSearchTerm, which inflate listrow_searchterm and fill it from the ValueHolder at that
 * position.
 */
package com.garvolix.mrbeancartoonsvideos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolix.mrbeancartoonsvideos.R;
import com.garvolix.mrbeancartoonsvideos.model.ValueHolder;
import com.garvolix.mrbeancartoonsvideos.utils.StringCallback;
import com.garvolix.mrbeancartoonsvideos.utils.TypefaceUtils;

import java.util.List;

public class SearchTermAdapter extends RecyclerView.Adapter<SearchTermAdapter.SearchTermViewHolder> {

    private String tabType;
    private Context context;
    private StringCallback listener;
    /**
     * Kept by reference, so the row count follows whatever this list holds when the RecyclerView
     * asks.
     */
    private List<ValueHolder> searchTerms;

    public SearchTermAdapter(Context context, String tabType, StringCallback listener,
                             List<ValueHolder> searchTerms) {
        this.context = context;
        this.tabType = tabType;
        this.listener = listener;
        this.searchTerms = searchTerms;
    }

    /**
     * Inflates without attaching to the parent, as RecyclerView requires, and lets the holder look
     * up its three views once.
     */
    public SearchTermViewHolder createSearchTermHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(context).inflate(R.layout.listrow_searchterm, parent, false);
        return new SearchTermViewHolder(itemView);
    }

    /**
     * The click handler reads the list again at tap time with the position captured at bind time,
     * so that index must still exist in searchTerms when the row is tapped.
     */
    public void bindSearchTerm(SearchTermViewHolder holder, final int position) {

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(searchTerms.get(position).getValue());
            }
        });

        holder.termView.setText(searchTerms.get(position).getValue());
        // The typeface is loaded on every bind from the app's asset path
        // fonts/fontawesome-webfont.ttf.
        holder.iconView.setTypeface(TypefaceUtils.loadTypeface(context, "fonts/fontawesome-webfont.ttf"));

    }

    @Override
    public int getItemCount() {
        return searchTerms.size();
    }

    @Override
    public void onBindViewHolder(SearchTermViewHolder holder, int position) {
        bindSearchTerm(holder, position);
    }

    @Override
    public SearchTermViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSearchTermHolder(parent, viewType);
    }

    /**
     * Static, so it holds no reference to the adapter, only the container, icon and term views
     * found by id.
     */
    public static class SearchTermViewHolder extends RecyclerView.ViewHolder {

        TextView termView;
        TextView iconView;
        LinearLayout container;

        public SearchTermViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.container);
            iconView = (TextView) itemView.findViewById(R.id.fa_icon_history);
            termView = (TextView) itemView.findViewById(R.id.txtViewSearchTerm);
        }
    }
}
