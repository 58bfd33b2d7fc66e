/*
 * Lists loyalty-program entries in a RecyclerView, with one row per LoyalityModel showing its
 * title and HTML-formatted description. The listener given to the constructor is attached to each
 * row's whole view when the row is bound, and it receives that row's model when tapped.
 */
package com.selravo.jallssapureveg.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.jallssapureveg.utils.StringUtils;
import com.selravo.jallssapureveg.Model.LoyalityModel;
import com.selravo.jallssapureveg.R;

import java.util.ArrayList;
import java.util.Date;

public class LoyalityListAdapter extends RecyclerView.Adapter<LoyalityListAdapter.MenuList> {

    private Context context;
    private ArrayList<LoyalityModel> loyaltyList;
    private Date oneWayTripDate;
    private CardView cardView;
    private final LoyalityListAdapter.OnItemClickListener listener;


    public LoyalityListAdapter(Context context, ArrayList<LoyalityModel> mList, LoyalityListAdapter.OnItemClickListener listener) {
        this.context = context;
        loyaltyList = mList;
        this.listener=listener;

    }

    @Override
    public MenuList onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached, because RecyclerView attaches
        // it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_loyality_program, parent, false);
        return new MenuList(v);
    }

    @Override
    public void onBindViewHolder(final MenuList holder, int position) {

        holder.tvHeader.setText(loyaltyList.get(position).getTitle());

        // When the description is null or empty the text is cleared, so a recycled holder does not
        // keep the previous row's details.
        if (!StringUtils.isNullOrEmpty(loyaltyList.get(position).getDescription()))
            holder.tvDetails.setText(Html.fromHtml(loyaltyList.get(position).getDescription()));
        else
            holder.tvDetails.setText("");

        // This runs on every bind, so a recycled holder's click handler is replaced and always
        // reports the item now shown.
        holder.bind(loyaltyList.get(position), listener);

    }

    @Override
    public int getItemCount() {
        return loyaltyList.size();
    }


    /**
     * Holds the row root as the click target and the two text views, which are looked up once per
     * inflated row.
     */
    public class MenuList extends RecyclerView.ViewHolder {
        private View view;
        private TextView tvHeader;
        private TextView tvDetails;

        public MenuList(View v) {
            super(v);
            view = v;
            tvHeader = (TextView) v.findViewById(R.id.tv_notify_title);
            tvDetails = (TextView) v.findViewById(R.id.tv_notify_details);
        }

        public void bind(final LoyalityModel item, final LoyalityListAdapter.OnItemClickListener listener) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls the listener with the item captured at bind time, which needs a
                    // non-null listener from the constructor.
                    listener.onItemClick(item);

                }
            });
        }
    }

    /**
     * Callback for row taps; it receives the tapped row's model.
     */
    public interface OnItemClickListener {
        void onItemClick(LoyalityModel item);
    }

}
