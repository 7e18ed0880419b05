/*
 * Lists command subjects in a RecyclerView, each row showing the subject text and an icon loaded
 * by Picasso. Tapping a row passes that item's subject and content to the listener, which decides
 * what to show. The adapter keeps no selection state.
 */
package com.apps.srashtasoft.siricommands.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apps.srashtasoft.siricommands.R;
import com.apps.srashtasoft.siricommands.interfaces.onClicksEvent;
import com.apps.srashtasoft.siricommands.model.DataModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterSubject extends RecyclerView.Adapter<AdapterSubject.ViewHolder> {


    Context context;
    /**
     * Read by position on each bind and sized through getItemCount; the adapter holds the list
     * reference it was given.
     */
    ArrayList<DataModel> dataList;
    onClicksEvent mlistener;

    public AdapterSubject(Context context, ArrayList<DataModel> dataList, onClicksEvent onClicksEvent) {

        this.context = context;
        this.dataList = dataList;
        this.mlistener = onClicksEvent;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_command, parent, false);
        return new ViewHolder(v);

    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final DataModel dataModel = dataList.get(position);

        holder.xTvSubject.setText(dataModel.getSubject());

        // The placeholder shows until the image arrives, fit() scales the result to the
        // ImageView's laid-out size, and the callbacks do nothing on success or failure.
        Picasso.with(context).load(dataModel.getIcon())
                .placeholder(R.drawable.placeholder)
                .fit()
                .into(holder.xIvIcon, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }

                });

        // The click is set on the whole row container, and each bind replaces the listener so it
        // refers to the row's current item.
        holder.xLlCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mlistener.onClick(dataModel.getSubject(), dataModel.getContent());

            }
        });

    }


    @Override
    public int getItemCount() {

        return dataList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.xLlCommand)
        LinearLayout xLlCommand;

        @BindView(R.id.xIvIcon)
        ImageView xIvIcon;

        @BindView(R.id.xTvSubject)
        TextView xTvSubject;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
