/*
 * Displays testimonials in a RecyclerView, one card per entry with the reviewer's name, email,
 * title and testimonial body. Rows are inflated once per holder, and every field is rewritten on
 * bind, so recycled cards never keep another entry's text. The list passed to the constructor is
 * used directly, so its size sets the item count.
 */
package com.selravo.jallssapureveg.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.jallssapureveg.Model.TestimonialModel;
import com.selravo.jallssapureveg.R;

import java.util.ArrayList;
import java.util.Date;

public class ReviewListAdapter extends RecyclerView.Adapter<ReviewListAdapter.MenuList> {

    private Date oneWayTripDate;
    private Context context;
    private CardView cardView;
    private ArrayList<TestimonialModel> testimonialModel;


    public ReviewListAdapter(Context context, ArrayList<TestimonialModel> model) {
        Log.d("Menu Activity", "@Dns :: Inside Menu List Fragment");
        this.context = context;
        this.testimonialModel = model;
    }

    @Override
    public MenuList onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapterr_review_and_testimonial, parent, false);
        return new MenuList(itemView);
    }

    @Override
    public void onBindViewHolder(MenuList holder, final int position) {
        holder.tvName.setText(testimonialModel.get(position).getName());
        holder.tvEmail.setText(testimonialModel.get(position).getEmail());
        holder.tvTittle.setText(testimonialModel.get(position).getTitle());
        // The testimonial text is rendered as HTML, so tags in it become formatting instead of
        // showing as literal text.
        holder.tvDes.setText(Html.fromHtml(testimonialModel.get(position).getTestimonial()));
    }

    @Override
    public int getItemCount() {
        return testimonialModel.size();
    }

    public class MenuList extends RecyclerView.ViewHolder {

        private TextView tvName, tvEmail, tvDes, tvTittle;

        /**
         * Caches the four TextViews of the row layout once per holder.
         */
        public MenuList(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_review_name);
            tvEmail = itemView.findViewById(R.id.tv_review_email);
            tvTittle = itemView.findViewById(R.id.tv_review_ittle);
            tvDes = itemView.findViewById(R.id.tv_review_des);

        }
    }
}
