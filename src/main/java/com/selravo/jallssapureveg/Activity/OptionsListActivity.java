/*
 * Shows the option list for one item and lets the user toggle options on and off, then returns the
 * picks to the caller. Picks start from the "modifierdetails" preference, split on "#". Each pick
 * is kept as "id,title,price,customName" in ModifireList and as a bare id in ModifireListonly.
 * Every toggle also updates the static maps in AppConstants and the counters in constants, which
 * other screens share, so the add and remove branches must stay mirror images. The done button
 * joins both lists with "#", stores them in preferences and returns the joined picks as
 * "modifierData".
 */
package com.selravo.jallssapureveg.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selravo.jallssapureveg.Adapter.OptionListAdd_Adapter;
import com.selravo.jallssapureveg.Constants.AppConstants;
import com.selravo.jallssapureveg.Constants.constants;
import com.selravo.jallssapureveg.utils.StringUtils;
import com.selravo.jallssapureveg.Model.OptionsList;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class OptionsListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "OptionsListActivity";
    private ArrayList<OptionsList> list;
    private ListView listMenu;
    private LinearLayout tv_done_modifier;
    private ArrayList<String> ModifireList, ModifireListonly;
    private String mod;
    private String data;
    private String modonly = "";
    int positem, positem_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_options_list);
        setFinishOnTouchOutside(false);
        ModifireList = new ArrayList<String>();
        ModifireListonly = new ArrayList<String>();

        // Seeds both pick lists from what was saved the last time this screen closed, so earlier
        // picks are still recognised as selected and both stay in the id-only list on done.
        if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(this, "modifierdetails", "modifierdetails", ""))) {
            String[] ModList = SharedPrefsUtils.getSharedPrefString(this, "modifierdetails", "modifierdetails", "").split("#");
            for (int k = 0; k < ModList.length; k++) {
                ModifireList.add(ModList[k].toString());
                ModifireListonly.add(ModList[k].split(",")[0]);
            }
        } else {
            ModifireList.clear();
        }
        listMenu = (ListView) findViewById(R.id.list_option);
        tv_done_modifier = (LinearLayout) findViewById(R.id.btn_done_modifier);
        mod = "";
        // Both "modelData" and "pos" extras are required, since list.size() and the Integer
        // unboxing below throw if either is missing.
        list = (ArrayList<OptionsList>) getIntent().getSerializableExtra("modelData");
        positem = (Integer) getIntent().getSerializableExtra("pos");
        // picked_Modifier is keyed by positem, while mandatory_mod_tracker is keyed by positem +
        // 1; for pos 2 the keys are "2" and "3".
        positem_key = positem;
        positem_key = positem_key + 1;
        Log.d("@Size", "" + list.size());
        OptionListAdd_Adapter optionListadapter = new OptionListAdd_Adapter(OptionsListActivity.this, list);
        listMenu.setAdapter(optionListadapter);
        listMenu.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listMenu.setItemsCanFocus(false);
        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads a static view of ProductDesActivity, so that screen must have set it
                // before any row is tapped.
                constants.instructions_state_text = ProductDesActivity.instructions.getText().toString();
                String customNames[] = SharedPrefsUtils.getSharedPrefString(OptionsListActivity.this, "cudtomname", "cudtomname", "").split(",");
                // A row counts as picked only if all four joined fields match exactly, including
                // the first comma-separated part of the "cudtomname" preference; the same option
                // saved under another custom name is treated as new.
                if (ModifireList.contains(list.get(position).getOptionId() + "," + list.get(position).getTitle() + "," + list.get(position).getPrice() + "," + customNames[0])) {  //checking in modifier list
                    ModifireList.remove(list.get(position).getOptionId() + "," + list.get(position).getTitle() + "," + list.get(position).getPrice() + "," + customNames[0]); //removing from modifier list
                    ModifireListonly.remove(list.get(position).getOptionId());
                    view.setBackgroundColor(Color.WHITE);
                    // Undoes the shared map entries for this option and frees this item's tracker
                    // slot, so ValidateCount lets the next pick through.
                    AppConstants.mod_price_total.remove("" + list.get(position).getOptionId());
                    AppConstants.Modifier_handler.remove("" + list.get(position).getOptionId());
                    AppConstants.mandatory_mod_tracker.remove("" + positem_key);
                    AppConstants.CustomToping.remove(customNames[0]);

                    try {

                        // If no entry exists for this item, strm is null, the split call throws
                        // and the catch skips the whole text update.
                        String strm = AppConstants.picked_Modifier.get("" + positem);
                        // Only the whole title is taken out of the comma list, so "A,B,C" without B
                        // becomes "A,C" and another title that contains B is kept as it is.
                        ArrayList<String> titles = new ArrayList<String>(Arrays.asList(strm.split(",")));
                        titles.remove(list.get(position).getTitle());
                        strm = TextUtils.join(",", titles);
                        Log.d("strm1", "" + strm);


                        // An item left with no titles loses its key entirely instead of keeping an
                        // empty string.
                        if (strm.equalsIgnoreCase("")) {
                            Log.d("strm4", "" + strm);
                            AppConstants.picked_Modifier.remove("" + positem);
                        } else {
                            Log.d("strm5", "" + strm);
                            AppConstants.picked_Modifier.put("" + positem, strm);
                        }

                        Log.d("moddata", AppConstants.picked_Modifier.toString() + "== strm ==" + strm);
                    } catch (Exception e) {
                    }
                    // Rebuilds the adapter over the same list and reapplies multiple-choice mode
                    // so every row is bound again after the change.
                    OptionListAdd_Adapter optionListadapter = new OptionListAdd_Adapter(OptionsListActivity.this, list);
                    listMenu.setAdapter(optionListadapter);
                    listMenu.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listMenu.setItemsCanFocus(false);
                    // Keeps the price map from being left empty after the last option is removed
                    // by adding a "blank" entry.
                    if (AppConstants.mod_price_total.size() == 0) {
                        AppConstants.mod_price_total.put("blank", "0.001");
                    }
                    Log.d("mymap", "" + AppConstants.Modifier_handler.toString());
                    Log.d("mymapamt", "" + AppConstants.mod_price_total.toString());
                    Log.d("myStr", customNames[0] + "+ pos " + position);
                    // Only drop-down items are counted; both counters are decremented and clamped
                    // so they never go below zero.
                    if (SharedPrefsUtils.getSharedPrefString(OptionsListActivity.this, "custom_type", "custom_type", "").equalsIgnoreCase("drop_down")) {
                        constants.CountModifiers = --constants.CountModifiers;
                        constants.mandatoryCounter = --constants.mandatoryCounter;
                        if (constants.CountModifiers < 0) {
                            constants.CountModifiers = 0;
                        }
                        if (constants.mandatoryCounter < 0) {
                            constants.mandatoryCounter = 0;
                        }


                    }
                    Log.d("modCount--", "" + constants.CountModifiers);

                } else {
                    // New picks go through ValidateCount first; a refused pick changes nothing and
                    // only shows a toast.
                    if (ValidateCount()) {
                        ModifireList.add(list.get(position).getOptionId() + "," + list.get(position).getTitle() + "," + list.get(position).getPrice() + "," + customNames[0]); //adding to modifier list
                        view.setBackgroundColor(Color.LTGRAY);
                        ModifireListonly.add(list.get(position).getOptionId());
                        AppConstants.mod_price_total.put("" + list.get(position).getOptionId(), list.get(position).getPrice());
                        AppConstants.Modifier_handler.put("" + list.get(position).getOptionId(), customNames[0].toString());
                        AppConstants.CustomToping.add(customNames[0]);
                        OptionListAdd_Adapter optionListadapter = new OptionListAdd_Adapter(OptionsListActivity.this, list);
                        listMenu.setAdapter(optionListadapter);
                        listMenu.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        listMenu.setItemsCanFocus(false);
                        // Appends the title to this item's comma list, producing "A,B" after "A",
                        // or starts the list with the bare title.
                        if (AppConstants.picked_Modifier.containsKey("" + positem)) {
                            data = AppConstants.picked_Modifier.get("" + positem) + "," + list.get(position).getTitle();
                            Log.d("picmod", data);
                            AppConstants.picked_Modifier.put("" + positem, data);

                        } else {
                            AppConstants.picked_Modifier.put("" + positem, list.get(position).getTitle());
                        }

                        // Mirrors the decrement in the remove branch; only drop-down items count
                        // toward the limit.
                        if (SharedPrefsUtils.getSharedPrefString(OptionsListActivity.this, "custom_type", "custom_type", "").equalsIgnoreCase("drop_down")) {
                            constants.mandatoryCounter = ++constants.mandatoryCounter;
                            constants.CountModifiers = ++constants.CountModifiers;

                        }
                        Log.d("modCount++", "" + constants.CountModifiers);
                        Log.d("mymap", "" + AppConstants.Modifier_handler.toString());
                        Log.d("mymapamt", "" + AppConstants.mod_price_total.toString());
                        Log.d("myStr", customNames[0] + "+ pos " + position);


                    }
                }
            }
        });
        Log.d("@Result", "" + ModifireList.toString());
        Log.d("@ResultModListonly", "" + ModifireListonly.toString());
        tv_done_modifier.setOnClickListener(this);
    }

    //Check for modifier addition count
    private boolean ValidateCount() {

        // Allows at most one pick per drop-down item; "multiple" and any other type always pass.
        String CustomType = SharedPrefsUtils.getSharedPrefString(OptionsListActivity.this, "custom_type", "custom_type", "");
        if (CustomType.equals("multiple")) {
            return true;
        }
        if (CustomType.equals("drop_down")) {
            // A tracker key for this item means it already holds a pick, so a second one is
            // refused.
            if (AppConstants.mandatory_mod_tracker.containsKey("" + positem_key)) {
                showToast("No more modifiers can be added !");
                return false;
            } else {

                // When the last counted item was a different one, one leftover count is consumed
                // here; with CountModifiers 1 from item 0 and positem 1, it drops to 0, the check
                // below passes, the slot "2" is marked and the caller then raises the count back
                // to 1.
                if (constants.CountModifierspos != positem) {
                    if (constants.CountModifiers >= 1) {
                        constants.CountModifiers = --constants.CountModifiers;
                        AppConstants.mandatory_mod_tracker.put("" + positem_key, "" + positem_key);

                    }

                }
                constants.CountModifierspos = positem;
                if (constants.CountModifiers.intValue() >= 1) {

                    showToast("No more modifiers can be added !");
                    return false;
                } else {
                    AppConstants.mandatory_mod_tracker.put("" + positem_key, "" + positem_key);
                }


            }

        }

        return true;
    }

    /**
     * The callbacks required by BaseActivity are left empty because this screen makes no service
     * calls.
     */
    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {

    }

    @Override
    public void onEvent(int eventType, Object eventData) {

    }

    @Override
    public void getData(int requestId) {

    }

    @Override
    public void onClick(View v) {
        // Only the done button is handled; other views fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_done_modifier:
                Log.d("@MY Size", "" + ModifireList.size());
                int j;
                // Joins picks as "p1#p2#p3", the same separator onCreate splits on when it reloads
                // them.
                for (j = 0; j < ModifireList.size(); j++) {

                    if (j == 0) {
                        mod = mod + ModifireList.get(j).toString();
                    } else {
                        mod = mod + "#" + ModifireList.get(j).toString();
                    }
                }
                // Overwrites the saved picks, so deselected options are also dropped from the
                // stored value.
                SharedPrefsUtils.setSharedPrefString(OptionsListActivity.this, "modifierdetails", "modifierdetails", mod);
                for (j = 0; j < ModifireListonly.size(); j++) {

                    if (j == 0) {
                        modonly = modonly + ModifireListonly.get(j).toString();
                    } else {
                        modonly = modonly + "#" + ModifireListonly.get(j).toString();
                    }
                }
                SharedPrefsUtils.setSharedPrefString(OptionsListActivity.this, "modifierdetailsonly", "modifierdetailsonly", modonly);

                Intent i = new Intent();
                // Only the full "id,title,price,customName" string goes back to the caller; the
                // id-only string is available only from preferences.
                i.putExtra("modifierData", mod);
                setResult(RESULT_OK, i);
                finish();
                break;

        }
    }
}
