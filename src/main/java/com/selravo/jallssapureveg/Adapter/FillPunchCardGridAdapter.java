/*
 * Fills the loyalty punch card grid. The checkmark image is shown for cells whose status is
 * already punched and for cells the user has ticked. Ticks live in a per-position array that lasts
 * as long as the adapter. Each toggle is reported to the hosting LoyalityPuchCards activity as
 * "position,Add" or "position,Delete".
 */
package com.selravo.jallssapureveg.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selravo.jallssapureveg.Activity.LoyalityPuchCards;
import com.selravo.jallssapureveg.Model.PunchFlagModel;
import com.selravo.jallssapureveg.R;

import java.util.ArrayList;

/**
 * Punch card grid: one cell per punch, the punched ones marked; a free cell that is tapped is
 * ticked for the next punch, and tapped again it is freed.
 */
public class FillPunchCardGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PunchFlagModel> punchList;
    /**
     * The array's size is fixed when the adapter is created, so the list must not grow afterward.
     */
    private boolean[] ticked;
    private LayoutInflater inflater;

    public FillPunchCardGridAdapter(Context context, ArrayList<PunchFlagModel> punchList) {
        this.context = context;
        this.punchList = punchList;
        this.ticked = new boolean[punchList.size()];
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return punchList.size();
    }

    @Override
    public Object getItem(int position) {
        return punchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Recycled cells get their image and listener set again below, so old state is not carried
        // over.
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_punch_card, parent, false);
        }
        final ImageView ivPunch = (ImageView) view.findViewById(R.id.iv_punch_cell);
        // A null status counts as not punched.
        final boolean punched = Boolean.TRUE.equals(punchList.get(position).getCurrentStatus());
        ivPunch.setImageResource(punched || ticked[position] ? R.drawable.punch_done : R.drawable.punch_free);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on cells that are already punched are ignored and never reported.
                if (punched) {
                    return;
                }
                ticked[position] = !ticked[position];
                ivPunch.setImageResource(ticked[position] ? R.drawable.punch_done : R.drawable.punch_free);
                ((LoyalityPuchCards) context).countNewPunch(position + (ticked[position] ? ",Add" : ",Delete"));
            }
        });
        return view;
    }
}
