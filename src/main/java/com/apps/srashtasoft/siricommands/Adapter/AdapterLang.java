/*
 * Shows a list of languages as radio buttons in a RecyclerView and keeps one row checked. The
 * starting choice comes from a short language code saved in the default shared preferences. A tap
 * reports the tapped code to the listener and records that code and the row's position. It then
 * rebinds every row so the check moves to the tapped row.
 */
package com.apps.srashtasoft.siricommands.Adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apps.srashtasoft.siricommands.R;
import com.apps.srashtasoft.siricommands.interfaces.onClicksEvent;
import com.apps.srashtasoft.siricommands.model.DataLang;

import java.util.ArrayList;

public class AdapterLang extends RecyclerView.Adapter<AdapterLang.ViewHolder> {


    Context context;
    ArrayList<DataLang> langList;
    onClicksEvent mListener;
    /**
     * 1 selects the app language preference key; any other value selects the command language key.
     */
    int langType;

    /**
     * -1 matches no row, so until the first tap only the saved code decides which row is checked.
     */
    private int lastCheckedPosition = -1;
    String selectedlang;

    public AdapterLang(Context context, ArrayList<DataLang> langList, int langType, onClicksEvent onClicksEvent) {

        this.context = context;
        this.langList = langList;
        this.mListener = onClicksEvent;
        this.langType = langType;

        if (langType == 1)
            selectedlang = PreferenceManager.getDefaultSharedPreferences(context).getString("APP_LANG", "");
        else
            selectedlang = PreferenceManager.getDefaultSharedPreferences(context).getString("COMMAND_LANG", "");
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_lang, parent, false);
        return new ViewHolder(v);

    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {


        final DataLang lang = langList.get(position);

        holder.xRbLang.setChecked(position == lastCheckedPosition);
        // The position is stored on the button so the click handler can read back which row was
        // tapped.
        holder.xRbLang.setTag(new Integer(position));
        holder.xRbLang.setText(lang.getLang_full_name());


        // This runs after the reset; a tap makes the tapped language the selected one, so only one
        // row shows checked.
        if (lang.getLang_short_name().equalsIgnoreCase(selectedlang))
            holder.xRbLang.setChecked(true);


        holder.xRbLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener gets the tapped code before the adapter's own selection changes.
                mListener.onClickCommandsLang(lang.getLang_short_name());
                selectedlang = lang.getLang_short_name();
                itemCheckChanged(view);
            }
        });

    }


    @Override
    public int getItemCount() {
        return langList.size();
    }


    private void itemCheckChanged(View v) {
        lastCheckedPosition = (Integer) v.getTag();
        // Every row is rebound because the row that was checked before, wherever it is, must be
        // reset to unchecked.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.xRbLang)
        RadioButton xRbLang;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
