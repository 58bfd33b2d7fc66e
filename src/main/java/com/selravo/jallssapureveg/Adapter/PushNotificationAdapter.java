/*
 * Feeds notification titles into a RecyclerView and forwards a tap on any row to the caller's
 * OnItemClickListener with that row's model. Views are inflated in onCreateViewHolder and filled
 * in onBindViewHolder. Binding also re-attaches the click handler through MenuList.bind, so a
 * recycled row reports the item it now shows.
 */
package com.selravo.jallssapureveg.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.jallssapureveg.Model.PushNotificationModel;
import com.selravo.jallssapureveg.R;

import java.util.ArrayList;
import java.util.Date;

public class PushNotificationAdapter extends RecyclerView.Adapter<PushNotificationAdapter.MenuList> {

    private Date oneWayTripDate;
    private Context context;
    private CardView cardView;
    private ArrayList<PushNotificationModel> notificationList;
    /**
     * Supplied by the constructor and shared by all rows; it is called on every tap, so it must
     * not be null.
     */
    private final OnItemClickListener listener;


    public PushNotificationAdapter(Context context, ArrayList<PushNotificationModel> model, OnItemClickListener listener) {
        Log.d("Menu Activity", "@Dns :: Inside Menu List Fragment");
        this.context = context;
        this.notificationList = model;
        this.listener = listener;
    }

    @Override
    public MenuList onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_push_notification, parent, false);
        Log.d("Menu Activity", "@Dns :: Inside Menu List Fragment");
        return new MenuList(itemView);
    }

    @Override
    public void onBindViewHolder(MenuList holder, final int position) {
        holder.tvName.setText(notificationList.get(position).getTitle());
        // Binding again replaces the previous click handler, so a tap always carries the item at
        // the current position.
        holder.bind(notificationList.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    public class MenuList extends RecyclerView.ViewHolder {
        private TextView tvName;
        private View view;

        /**
         * Keeps the whole row as the tap target and caches the title view.
         */
        public MenuList(View itemView) {
            super(itemView);
            view = itemView;
            tvName = itemView.findViewById(R.id.tv_notify_title);

        }

        public void bind(final PushNotificationModel item, final OnItemClickListener listener) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    /**
     * Implemented by the host screen to react to a tapped notification.
     */
    public interface OnItemClickListener {
        void onItemClick(PushNotificationModel item);
    }
}
