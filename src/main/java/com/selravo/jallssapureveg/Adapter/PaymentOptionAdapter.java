/*
 * Shows payment options as a single-choice list of radio buttons and reports the chosen one to the
 * checkout screen. The selected index and its button are kept in adapter fields. A click unchecks
 * the previous button, and getView re-applies the checked state whenever rows are recycled. Each
 * click sends the option to CheckOutActivty.UpdatePaymentOption as name#value.
 */
package com.selravo.jallssapureveg.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selravo.jallssapureveg.Activity.CheckOutActivty;
import com.selravo.jallssapureveg.Model.PaymentOptionsModel;
import com.selravo.jallssapureveg.R;

import java.util.ArrayList;

public class PaymentOptionAdapter extends BaseAdapter {

    /**
     * -1 means no option is selected, so every row starts unchecked.
     */
    private int mSelectedPosition = -1;
    /**
     * The button currently shown as checked; a later click on another row unchecks it.
     */
    private RadioButton mSelectedRB;
    private LayoutInflater inflater;
    private String mUserApllication = "";
    private Context context;
    private ArrayList<PaymentOptionsModel> list;

    public PaymentOptionAdapter(Context context, ArrayList<PaymentOptionsModel> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.payment_option_list_row, null, true);
            holder.mRadioButton = v.findViewById(R.id.singleitemCheckBox);
            holder.option_holder = v.findViewById(R.id.option_holder);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Example: with row 0 selected, tapping row 2 unchecks row 0's button, sets the selection
        // to 2 and sends row 2's option. Tapping row 0 again leaves it checked. The context must
        // be a CheckOutActivty, or the cast throws ClassCastException.
        holder.mRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uncheck the previously selected option so only one stays checked
                if (position != mSelectedPosition && mSelectedRB != null) {
                    mSelectedRB.setChecked(false);
                }
                mUserApllication = "";
                mSelectedPosition = position;
                mSelectedRB = (RadioButton) view;
                ((CheckOutActivty) context).UpdatePaymentOption(list.get(position).getName() + "#" + list.get(position).getValue());
            }


        });
        // Recycled rows keep their old checked state, so it is reset here. The selected row also
        // re-registers its button as mSelectedRB, so the next click unchecks the right view.
        if (mSelectedPosition != position) {
            holder.mRadioButton.setChecked(false);
        } else {
            holder.mRadioButton.setChecked(true);
            mSelectedRB = holder.mRadioButton;

        }
        holder.mRadioButton.setText(list.get(position).getName());
        return v;
    }

    private class ViewHolder {

        private LinearLayout option_holder;
        private RadioButton mRadioButton;
        private TextView tvOptionName;

    }
}
