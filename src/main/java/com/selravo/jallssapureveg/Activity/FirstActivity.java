/*
 * Lets a user pick a store location, pickup or delivery, and an order time, then opens
 * MainActivity after writing the choices to shared preferences. initializeview binds the views and
 * starts two requests: the location list (action 23, through callApiFrom, getData and updateUi)
 * and the weekly opening hours (get_Hours_Data). The hours response feeds divide_slot, which sets
 * isOpenRestaurant and fills the half-hour slot spinner. When the stored shipping option is "DL",
 * the order-now and choose-item taps first run ValidateZipCode. Its response then calls
 * orderNowMethod or chooseItemMethod, which check LocationCode, the open flag, the date label and
 * the slot text before writing the order keys and starting MainActivity. State passes through
 * fields (LocationCode, isOpenRestaurant, date1, date2, opening_hours_list, the slot lists) and
 * through preference keys such as SP_SHIPINGOPTION, LOCCODE, POSTAL, DATE and TIME.
 */
package com.selravo.jallssapureveg.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selravo.jallssapureveg.Application.AdamToolsApplication;
import com.selravo.jallssapureveg.FrameWork.Utills.ConnectivityUtils;
import com.selravo.jallssapureveg.FrameWork.Utills.ToastUtils;
import com.selravo.jallssapureveg.FrameWork.Volley.GsonObjectRequest;
import com.selravo.jallssapureveg.FrameWork.Volley.RequestManager;
import com.selravo.jallssapureveg.Listener.VolleyErrorListener;
import com.selravo.jallssapureveg.Model.BaseResponseModel;
import com.selravo.jallssapureveg.Model.LocationDataModel;
import com.selravo.jallssapureveg.Model.LocationModel;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;
import com.selravo.jallssapureveg.utils.StringUtils;
import com.selravo.jallssapureveg.utils.ToolTipUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the time, date and refresh listener interfaces, so the pickers and the swipe layout
 * report straight back to this instance. updateUi, onEvent and getData override hooks declared by
 * BaseActivity.
 */
public class FirstActivity extends BaseActivity implements
        RadialTimePickerDialogFragment.OnTimeSetListener,
        CalendarDatePickerDialogFragment.OnDateSetListener,
        SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "FirstActivity";
    private static final String FRAG_TAG_TIME_PICKER = "timePickerDialogFragment";
    private static final String FRAG_TAG_DATE_PICKER = "fragment_date_picker_name";

    private ImageView im_pickup, im_delivery;
    private Button btnCancel_charges;
    LinearLayout date_time_layout;
    private LinearLayout LinearPower;
    EditText postal_code_box;
    /**
     * Start of the current half-hour slot while divide_slot walks the opening window; it only
     * matters between loop steps.
     */
    private Date slot;
    /**
     * Start, end and current times parsed with the bare hh:mm pattern, so they carry only hour and
     * minute. divide_slot sets them and reuses them when trimming the slot list.
     */
    Date dateSTM, dateETM, dateCTM;
    private CoordinatorLayout coordinatorLayout;
    Button order_now, order_later;
    TextView view_time, status_view, skip, tvdeliveryAmt;
    /**
     * slot_list holds every half-hour label after the cutoff. new_slot_list is the trimmed copy
     * shown in slot_spinner, or the single item "Closed" when the day's hours cannot be parsed.
     */
    private ArrayList<String> slot_list, new_slot_list;
    private Animation animShow, animHide;
    /**
     * date1 and date2 hold the chosen day as day/month/year text and are always set together.
     * currtime is the HH:mm time of the last initializeview, and currentTime is the hh:mm:ss a
     * clock text from divide_slot.
     */
    private String date1, date2, currtime, currentTime;
    private ProgressDialog pDialog;
    /**
     * Maps the dayVal text of each opening-hours entry to "start#end". divide_slot looks entries
     * up by Day_num output, such as "3" for Wednesday. Entries are only added or overwritten,
     * never removed.
     */
    private HashMap<String, String> opening_hours_list = new HashMap<String, String>();
    private JSONObject jobj_array;
    private String startTime, endTime;
    /**
     * Null until divide_slot reaches its open/closed decision; orderNowMethod treats null like a
     * missing location and shows the retry snackbar.
     */
    private Boolean isOpenRestaurant;
    TextView choose_item;
    private LinearLayout view_pickup, view_delivery;
    TextView view_date;
    MaterialSpinner slot_spinner;
    private Spinner locationspinner;
    private ArrayList<LocationModel> listItems;
    /**
     * Empty at start, "later" after order_later is tapped, and "now" after a successful order-now.
     * While it is "later", divide_slot leaves the strike-through on order_now.
     */
    private String flagType = "";
    /**
     * Null until the location list arrives, "0" while the placeholder row is selected, otherwise
     * the entity id text of the chosen location.
     */
    private String LocationCode;
    /**
     * Spinner labels: index 0 is the placeholder, so label i belongs to location i-1 in the
     * response data.
     */
    private ArrayList<String> listCategory;
    private ArrayAdapter<String> eventAdapter;
    private LocationDataModel favResponse;
    /**
     * Request codes for requestPermissions; onCreate sends the whole permission set under
     * WRITE_REQUEST_CODE.
     */
    private static final int READ_REQUEST_CODE = 1;
    private static final int WRITE_REQUEST_CODE = 0;
    private ScrollView scrollview;
    private LocationDataModel responsModel;
    private String url;
    /**
     * Fields from the zip-code check response: validFlag, and shippingPrice kept as the returned
     * text.
     */
    private String responseflag, responseget, shippingPrice;
    TextView txtpickup, txtdelivery;
    private SwipeRefreshLayout swipe_firstactivity;
    /**
     * Builder and dialog for the delivery-charge prompt. The dialog's button handlers read
     * alertprinter, which ValidateZipCode assigns before showing the dialog.
     */
    private android.support.v7.app.AlertDialog.Builder builderprinter;
    private AlertDialog alertprinter;
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        swipe_firstactivity = (SwipeRefreshLayout) findViewById(R.id.swipe_firstactivity);
        swipe_firstactivity.setOnRefreshListener(this);
        // The indicator shows from the first frame. updateUi stops it once the location list
        // arrives, and initializeview stops it when offline.
        swipe_firstactivity.setRefreshing(true);
        swipe_firstactivity.setColorSchemeResources(R.color.colorPrimary);


        // An empty stored flag means the permission set has not been granted yet.
        // onRequestPermissionsResult writes "1" on a grant and clears the flag on a denial.
        String permesion = SharedPrefsUtils.getSharedPrefString(FirstActivity.this, "AdamtoolUserInfo", "permission", "");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (StringUtils.isNullOrEmpty(permesion)) {
                final String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Runtime permission requests exist only from API 23. There, view setup waits for
                // onRequestPermissionsResult; on API 22 setup runs at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions, WRITE_REQUEST_CODE);
                } else {
                    initializeview();
                }
            } else {
                initializeview();
            }
        } else {
            initializeview();
        }

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void onRefresh() {

        swipe_firstactivity.setRefreshing(true);
        swipe_firstactivity.setColorSchemeResources(R.color.colorPrimary);
        // Pull-to-refresh reruns the whole setup: it rebinds views, resets the screen to pickup
        // mode and requests locations and hours again.
        initializeview();
    }

    @Override
    protected void onResume() {

        super.onResume();


        // Concatenating with "" gives "null" or the bracketed list text, never an empty string. So
        // this check passes on every resume and the hours are fetched again.
        if (!StringUtils.isNullOrEmpty("" + slot_list)) {
            get_Hours_Data();
        }


        // onResume also follows onCreate, so every resume, including the first, repeats the full
        // view setup and its requests.
        initializeview();
    }

    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {

        // The progress dialog is dismissed before any branching, so every response path, success
        // or failure, closes it.
        removeProgressDialog();
        {
            // Failures arrive as error text. Matching it against the timeout and no-connection
            // strings picks the localized toast; any other text is shown raw inside the
            // request_fail format.
            if (!status && serviceResponse instanceof String)

            {

                if (((String) serviceResponse).contains(getResources().getString(R.string.timeouterror))) {
                    showToast(String.format(getString(R.string.request_fail), getResources().getString(R.string.timeout)));
                } else if (((String) serviceResponse).contains(getResources().getString(R.string.no_connection_error))) {
                    showToast(String.format(getString(R.string.error_internet), ""));
                } else {
                    showToast(String.format(getString(R.string.request_fail), serviceResponse));
                }
            } else if (serviceResponse instanceof BaseResponseModel && !(serviceResponse instanceof LocationDataModel)) {
                showToast(getString(R.string.error_unknown));
            } else {
                // A failed LocationDataModel still reaches the switch after its server message is
                // shown, but case 23 then does nothing because isSucess is false.
                if (serviceResponse instanceof BaseResponseModel && !((BaseResponseModel) serviceResponse).isSucess()) {
                    showToast(((BaseResponseModel) serviceResponse).getMessage());
                }
                switch (action) {

                    case 23:

                        // Kept in a field because the spinner listener below reads it on every
                        // later selection.
                        favResponse = (LocationDataModel) serviceResponse;
                        Log.d(TAG, "@Awd::Dashboard Success: " + favResponse.isSucess());

                        if (favResponse.isSucess()) {
                            if (favResponse != null) {
                                if (favResponse.getData().size() > 0) {
                                    // Both lists are rebuilt on each response, so a refresh
                                    // replaces the locations rather than appending to them.
                                    listItems = new ArrayList<LocationModel>();
                                    listCategory = new ArrayList<String>();

                                    // The placeholder row at index 0 shifts every location down by
                                    // one position in the spinner.
                                    listCategory.add("----Select Location----");
                                    for (int i = 0; i < favResponse.getData().size(); i++) {
                                        listItems.add(favResponse.getData().get(i));
                                        listCategory.add(favResponse.getData().get(i).getTitle());
                                    }
                                    // The adapter and selection listener are replaced on each
                                    // response, using simple_list_item_3 as the row layout.
                                    eventAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_3, listCategory);
                                    locationspinner.setAdapter(eventAdapter);

                                    locationspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                                            // Position 0 is the placeholder and is stored as "0",
                                            // so orderNowMethod and chooseItemMethod can ask for a
                                            // location. Position p maps to data entry p-1; for
                                            // example, position 2 gives the second location's id.
                                            if (pos == 0) {
                                                LocationCode = "0";

                                            } else {

                                                LocationCode = "" + favResponse.getData().get(pos - 1).getEntity_id();
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });

                                    // with a single location, select it and lock the spinner
                                    if (listCategory.size() == 2) {
                                        locationspinner.setSelection(1);
                                        locationspinner.setEnabled(false);
                                        // Written directly here, so LocationCode holds the single
                                        // location's id without waiting for the selection
                                        // listener.
                                        LocationCode = "" + favResponse.getData().get(0).getEntity_id();
                                    } else {
                                        locationspinner.setEnabled(true);

                                    }

                                }
                                // Stops the refresh indicator whether or not any locations came
                                // back.
                                swipe_firstactivity.setRefreshing(false);
                            } else {
                                swipe_firstactivity.setRefreshing(false);
                            }
                        }
                        break;

                }
            }

        }

    }


    @Override
    public void onEvent(int eventId, Object eventData) {
    }

    @Override
    public void getData(int actionId) {
        // When offline, nothing is sent and only a toast is shown, so updateUi is not called for
        // this action.
        if (!ConnectivityUtils.isNetworkEnabled(this)) {
            Toast.makeText(this, getString(R.string.error_internet), Toast.LENGTH_SHORT).show();
        } else {

            switch (actionId) {


                case 23:
                    String url = "http://orders.example/api/rest/locations";
                    Log.d(TAG, "@Dns::Resend URL : " + url);
                    // GsonObjectRequest maps the body to LocationDataModel. The deliverResponse
                    // override routes success into updateUi with status true and the same action
                    // id; errors go to VolleyErrorListener with that id.
                    RequestManager.addRequest(new GsonObjectRequest<LocationDataModel>(url, null,
                            LocationDataModel.class, new VolleyErrorListener(this, actionId)) {
                        @Override
                        protected void deliverResponse(LocationDataModel response) {
                            updateUi(true, actionId, response);
                        }
                    });
                    break;

            }
        }
    }

    private void initializeview() {

        // Every view is looked up again on each call, because onRefresh, onResume, the retry
        // snackbar and the permission result all rerun this method.
        locationspinner = (Spinner) findViewById(R.id.spinner);
        // Action 23 loads the location list. When offline, the indicator is stopped and the
        // snackbar below offers a retry.
        if (ConnectivityUtils.isNetworkEnabled(this)) {
            swipe_firstactivity.setRefreshing(true);
            callApiFrom(23);
        } else {
            swipe_firstactivity.setRefreshing(false);
        }

        if (!ConnectivityUtils.isNetworkEnabled(FirstActivity.this)) {
            // Indefinite length keeps the message on screen until RETRY runs initializeview again.
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.relt), "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            swipe_firstactivity.setRefreshing(true);
                            swipe_firstactivity.setColorSchemeResources(R.color.colorPrimary);
                            initializeview();
                        }
                    });

            // Changing action button text color
            snackbar.setActionTextColor(Color.RED);

            // Changing message text color
            TextView tv = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);

            snackbar.show();

        }

        txtpickup = (TextView) findViewById(R.id.txtpickup);
        txtdelivery = (TextView) findViewById(R.id.txtdelivery);

        tvdeliveryAmt = (TextView) findViewById(R.id.tv_dlvamount);
        btnCancel_charges = (Button) findViewById(R.id.btn_dlv_charges_cancel);
        // The delivery charge widgets start hidden; ValidateZipCode shows them when a non-zero
        // shipping price comes back.
        btnCancel_charges.setVisibility(View.GONE);
        tvdeliveryAmt.setVisibility(View.GONE);

        // Dropping the charge also clears the postal code, so the next delivery order-now or
        // choose-item must enter and check a code again.
        btnCancel_charges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvdeliveryAmt.setText("0");
                tvdeliveryAmt.setVisibility(View.GONE);
                btnCancel_charges.setVisibility(View.GONE);
                postal_code_box.setText("");

            }
        });

        im_pickup = (ImageView) findViewById(R.id.im_pickup);
        im_delivery = (ImageView) findViewById(R.id.im_delivery);
        skip = (TextView) findViewById(R.id.skip);
        view_pickup = (LinearLayout) findViewById(R.id.pickup);
        view_delivery = (LinearLayout) findViewById(R.id.delivery);
        view_date = (TextView) findViewById(R.id.date_select);
        order_now = (Button) findViewById(R.id.order_now);
        order_later = (Button) findViewById(R.id.order_later);

        postal_code_box = (EditText) findViewById(R.id.postalbox);

        date_time_layout = (LinearLayout) findViewById(R.id.date_time_layout);
        choose_item = (TextView) findViewById(R.id.choose_item);
        slot_spinner = (MaterialSpinner) findViewById(R.id.slotspinner);
        scrollview = (ScrollView) findViewById(R.id.scroll);
        status_view = (TextView) findViewById(R.id.status_view);
        LinearPower = (LinearLayout) findViewById(R.id.lv_power);

        LinearPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the websiteUrl string resource with a view intent; when offline it shows
                // the retry snackbar instead.
                if (ConnectivityUtils.isNetworkEnabled(FirstActivity.this)) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(getString(R.string.websiteUrl)));
                    startActivity(i);
                } else {
                    setsnakbar();
                }


            }
        });

        postal_code_box.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean gainFocus) {
                if (gainFocus) {
                    scrollview.scrollTo(100, scrollview.getBottom());
                }
            }
        });


        // Both dates start as today in dd/MM/yyyy text, so divide_slot works on today's hours
        // until a date is picked.
        date1 = current_date();
        date2 = current_date();
        // HH:mm text captured at setup time. order_later stores this value as order_time; the
        // later tap does not refresh it.
        currtime = current_time();

        // New lists are created on every call, and divide_slot clears and refills them. The hours
        // request below must come after this, because its response calls divide_slot, which reads
        // these lists.
        slot_list = new ArrayList<>();
        new_slot_list = new ArrayList<String>();


        if (ConnectivityUtils.isNetworkEnabled(FirstActivity.this)) {
            get_Hours_Data();
        }

        view_date.setTextSize(12);
        // This spaced text marks "no date chosen". chooseItemMethod, onDateSet and divide_slot
        // test for it, so changing it here means changing those checks too.
        view_date.setText("S E L E C T \n D A T E");
        date_time_layout.setVisibility(View.GONE);
        // order_now starts enabled; divide_slot disables it when the day's hours fail to parse.
        order_now.setEnabled(true);
        // These defaults are overwritten by enable_pickup_only at the end of this method, so each
        // setup ends in pickup mode.
        com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefInt(FirstActivity.this, "SPFILENAME", "SP_SKIPVAR", 0);
        com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "DL");
        com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SP_ORDERTYPENOW", "SP_ORDERTYPENOW", "DL");

        initAnimation();

        slot_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollview.scrollTo(12, scrollview.getBottom());
            }
        });


        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ConnectivityUtils.isNetworkEnabled(FirstActivity.this)) {
                    com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefInt(FirstActivity.this, "SPFILENAME", "SP_SKIPVAR", 1);
                    // Skip stores SP_SKIPVAR 1 and opens MainActivity without any location, date
                    // or postal code checks.
                    overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_out);
                    Intent i = new Intent(FirstActivity.this,
                            MainActivity.class);


                    startActivity(i);
                } else

                {
                    setsnakbar();
                }
            }
        });


        view_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DateTime now = DateTime.now();

                // Joda months run 1 to 12, while CalendarDay expects 0 to 11, hence the minus one.
                // The allowed range is today through seven days later.
                final MonthAdapter.CalendarDay minDate = new MonthAdapter.CalendarDay(
                        now.getYear(), now.getMonthOfYear() - 1, now.getDayOfMonth());


                final MonthAdapter.CalendarDay maxDate = new MonthAdapter.CalendarDay(
                        now.getYear(), now.getMonthOfYear() - 1, now.getDayOfMonth() + 7
                );

                CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment()
                        .setOnDateSetListener(FirstActivity.this)
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setDateRange(minDate, maxDate)

                        .setDoneText("Ok")
                        .setCancelText("Cancel")
                        .setThemeDark();
                // The chosen day comes back through onDateSet on this instance.
                cdp.show(getSupportFragmentManager(), FRAG_TAG_DATE_PICKER);


            }
        });


        order_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flagType = "later";
                // order_now is struck through to mark later mode. order_later takes order_now's
                // flags, which now include the strike, with the strike bit cleared.
                order_now.setPaintFlags(order_now.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                order_later.setPaintFlags(order_now.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                // Stores the setup-time clock and the current date2 as order_time and order_date,
                // then reveals the date and slot area with the show animation.
                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SPFILENAME", "order_time", currtime);
                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SPFILENAME", "order_date", date2);
                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefInt(FirstActivity.this, "SPFILENAME", "SP_SKIPVAR", 0);
                view_date.setTextSize(12);
                // Resets the label to the no-date marker, so choose-item is blocked until a date
                // is picked again.
                view_date.setText("S E L E C T \n D A T E");
                date_time_layout.setVisibility(View.VISIBLE);
                date_time_layout.startAnimation(animShow);

            }
        });


        order_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An unset option reads as empty and takes the pickup path; only "DL", in any
                // letter case, asks for a postal code.
                String shippingoption = com.selravo.jallssapureveg.utils.SharedPrefsUtils.getSharedPrefString(FirstActivity.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "");

                if (shippingoption.equalsIgnoreCase("DL")) {

                    // An empty postal code stops here with a tooltip. Otherwise the zip check
                    // response decides whether orderNowMethod runs.
                    if (StringUtils.isNullOrEmpty(postal_code_box.getText().toString())) {
                        ToolTipUtils.settooltip(FirstActivity.this, getString(R.string.field_required), postal_code_box);
                        postal_code_box.setFocusable(true);
                        postal_code_box.requestFocus();
                    } else {
                        // This dialog is closed by ValidateZipCode's response or error handler.
                        showProgressDialog(getString(R.string.loadingpostalcode));
                        ValidateZipCode("ordernow");
                    }
                } else {
                    orderNowMethod();
                }

            }
        });

        view_pickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pickup mode writes "PU" to both option keys and hides the postal code box, so
                // order taps skip ValidateZipCode.
                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefInt(FirstActivity.this, "SPFILENAME", "SP_SKIPVAR", 0);
                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "PU");
                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SP_ORDERTYPENOW", "SP_ORDERTYPENOW", "PU");
                postal_code_box.setVisibility(View.GONE);
                im_pickup.setVisibility(View.VISIBLE);
                im_delivery.setVisibility(View.GONE);

            }
        });

        view_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefInt(FirstActivity.this, "SPFILENAME", "SP_SKIPVAR", 0);
                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "DL");
                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SP_ORDERTYPENOW", "SP_ORDERTYPENOW", "DL");
                // Delivery mode saves the current postal text and shows the box; order taps then
                // require a code and go through ValidateZipCode.
                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SPFILENAME", "POSTAL", postal_code_box.getText().toString());
                im_pickup.setVisibility(View.GONE);
                im_delivery.setVisibility(View.VISIBLE);
                postal_code_box.setVisibility(View.VISIBLE);

            }
        });


        choose_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String shippingoption = com.selravo.jallssapureveg.utils.SharedPrefsUtils.getSharedPrefString(FirstActivity.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "");

                if (shippingoption.equalsIgnoreCase("DL")) {
                    if (StringUtils.isNullOrEmpty(postal_code_box.getText().toString())) {
                        // Unlike order-now, which uses a tooltip, a missing postal code here is
                        // flagged with setError on the box.
                        postal_code_box.setError(getString(R.string.field_required));
                        postal_code_box.setFocusable(true);
                        postal_code_box.requestFocus();
                    } else {
                        showProgressDialog(getString(R.string.loadingpostalcode));
                        ValidateZipCode("chooseitem");
                    }
                } else {
                    chooseItemMethod();
                }
            }
        });

        // Restores the last saved postal code, written by the delivery tap, orderNowMethod or
        // chooseItemMethod.
        if (!StringUtils.isNullOrEmpty(com.selravo.jallssapureveg.utils.SharedPrefsUtils.getSharedPrefString(FirstActivity.this, "SPFILENAME", "POSTAL", ""))) {
            postal_code_box.setText(com.selravo.jallssapureveg.utils.SharedPrefsUtils.getSharedPrefString(FirstActivity.this, "SPFILENAME", "POSTAL", ""));
        }

        // Must come after postal_code_box is bound and after the default writes above, since it
        // hides that box and overrides those values.
        enable_pickup_only();


    }

    /**
     * Makes the same writes and visibility changes as the pickup tap; initializeview calls it so
     * each setup starts in pickup mode.
     */
    private void enable_pickup_only() {

        com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefInt(FirstActivity.this, "SPFILENAME", "SP_SKIPVAR", 0);
        com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "PU");
        com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SP_ORDERTYPENOW", "SP_ORDERTYPENOW", "PU");
        postal_code_box.setVisibility(View.GONE);
        im_pickup.setVisibility(View.VISIBLE);
        im_delivery.setVisibility(View.GONE);
    }


    /**
     * Shows the loading dialog before sending, and updateUi removes it on every response. When
     * offline, it shows a toast and removes any open dialog instead. Exceptions from building the
     * request are printed, not rethrown.
     */
    private void callApiFrom(int action) {
        try {
            if (ConnectivityUtils.isNetworkEnabled(FirstActivity.this)) {
                showProgressDialog(getString(R.string.loading));
                this.getData(action);
            } else {
                showToast(getResources().getString(R.string.no_network));
                removeProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order. A null LocationCode or an unset open flag shows the retry snackbar.
     * When the store is open, the placeholder location "0" asks for a location; otherwise the
     * order keys are written and MainActivity starts. When it is closed, the closed text appears
     * in a toast and in status_view.
     */
    private void orderNowMethod() {

        if(LocationCode == null)
        {
            setsnakbar();
        }else if(isOpenRestaurant == null)
        {
            setsnakbar();
        }
        else if (isOpenRestaurant)
        {
            if (LocationCode.equalsIgnoreCase("0")) {
                Toast.makeText(FirstActivity.this, R.string.selectlocation, Toast.LENGTH_SHORT).show();
            } else {
                flagType = "now";
                order_later.setPaintFlags(order_now.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                order_now.setPaintFlags(order_now.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                // Cleared so that no date or slot stored by an earlier choose-item remains
                // alongside this order.
                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SPFILENAME", "DATE", "");
                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SPFILENAME", "TIME", "");
                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefInt(FirstActivity.this, "SPFILENAME", "SP_SKIPVAR", 0);
                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SPFILENAME", "LOCCODE", LocationCode);
                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SPFILENAME", "POSTAL", postal_code_box.getText().toString());

                overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_out);
                Intent i = new Intent(FirstActivity.this,
                        MainActivity.class);


                startActivity(i);
                // The date and slot area is hidden with the hide animation after MainActivity is
                // started.
                date_time_layout.startAnimation(animHide);
                date_time_layout.setVisibility(View.GONE);


            }
        } else {

            ToastUtils.showToast(FirstActivity.this, getString(R.string.RestaurantClosedtxt));
            status_view.setText(getString(R.string.RestaurantClosedtxt));
            status_view.setVisibility(View.VISIBLE);


        }

    }

    /**
     * Requires a loaded location other than the placeholder, a picked date (the label no longer
     * holds the no-date marker) and a slot other than "Closed", compared ignoring case. It then
     * stores DATE as the date label, TIME as the slot label, plus LOCCODE and POSTAL, and opens
     * MainActivity. Unlike orderNowMethod, it does not test isOpenRestaurant.
     */
    private void chooseItemMethod() {

        if(LocationCode == null)
        {
            setsnakbar();
        }

        else if (LocationCode.equalsIgnoreCase("0")) {
            Toast.makeText(FirstActivity.this, R.string.selectlocation, Toast.LENGTH_SHORT).show();
        } else if (view_date.getText().toString().contains("S E L E C T")) {
            ToastUtils.showToast(FirstActivity.this, getString(R.string.selectdate));
        } else if (slot_spinner.getText().toString().equalsIgnoreCase("CLOSED")) {
            ToastUtils.showToast(FirstActivity.this, getString(R.string.selecttime));
        } else {

            com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefInt(FirstActivity.this, "SPFILENAME", "SP_SKIPVAR", 0);
            com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SPFILENAME", "DATE", view_date.getText().toString());
            com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SPFILENAME", "TIME", slot_spinner.getText().toString());
            com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SPFILENAME", "LOCCODE", LocationCode);
            com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SPFILENAME", "POSTAL", postal_code_box.getText().toString());


            overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_out);
            Intent i = new Intent(FirstActivity.this,
                    MainActivity.class);

            startActivity(i);

        }
    }


    /**
     * instruction is "ordernow" or "chooseitem" and names the method that runs once the postal
     * code is accepted and any charge is confirmed. The server's validFlag, deliverMsg and
     * shippingPrice drive the branches below.
     */
    private void ValidateZipCode(final String instruction) {
        Log.d("@response", "http://orders.example/api/rest/zipcodecheck/" + postal_code_box.getText().toString());

        // Uri.encode escapes the typed postal code, so spaces or slashes stay inside one path
        // segment.
        StringRequest reqobj = new StringRequest(Request.Method.GET, "http://orders.example/api/rest/zipcodecheck/" + Uri.encode(postal_code_box.getText().toString()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed before parsing, so a malformed body, caught below, still closes
                    // the dialog.
                    removeProgressDialog();

                    JSONObject jaary = new JSONObject(response).getJSONObject("data");

                    responseflag = jaary.getString("validFlag");
                    // deliverMsg is loaded into status_view but kept hidden; only the invalid-flag
                    // branch makes it visible.
                    status_view.setVisibility(View.GONE);
                    status_view.setText(jaary.getString("deliverMsg"));
                    shippingPrice = (jaary.getString("shippingPrice"));

                    if (responseflag.equalsIgnoreCase("1")) {


                        // Compared as text. Exactly "0" continues at once; any other text, for
                        // example "2.50", first shows "$ 2.50" on screen and in the charge dialog.
                        if (!shippingPrice.equals("0")) {


                            btnCancel_charges.setVisibility(View.VISIBLE);
                            tvdeliveryAmt.setVisibility(View.VISIBLE);
                            tvdeliveryAmt.setText("$ " + shippingPrice);

                            View promptView = LayoutInflater.from(FirstActivity.this).inflate(R.layout.delivery_charge_dialog, null);
                            builderprinter = new AlertDialog.Builder(FirstActivity.this);
                            builderprinter.setView(promptView);

                            TextView deliverycharTxt = (TextView) promptView.findViewById(R.id.tv_deliverychargestxt);
                            TextView tv_dlv_amount = (TextView) promptView.findViewById(R.id.tv_dlv_amount);

                            deliverycharTxt.setText(getString(R.string.deliveryTxt));
                            tv_dlv_amount.setText("$ " + shippingPrice);

                            ImageView iv_close1 = (ImageView) promptView.findViewById(R.id.resetClose);

                            // Declining the charge closes the dialog and clears the postal code
                            // and charge display, so the order does not go ahead.
                            TextView btn_cancelOrder = (TextView) promptView.findViewById(R.id.tv_addmoreorder);
                            btn_cancelOrder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertprinter.cancel();
                                    tvdeliveryAmt.setText("0");
                                    tvdeliveryAmt.setVisibility(View.GONE);
                                    btnCancel_charges.setVisibility(View.GONE);
                                    postal_code_box.setText("");

                                }
                            });


                            TextView btn_freshOrder = (TextView) promptView.findViewById(R.id.tv_freshorder);
                            // Accepting stores the price under SHIPPING_CHARGES and resumes the
                            // flow named by instruction.
                            btn_freshOrder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (instruction.equalsIgnoreCase("chooseitem")) {
                                        com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SHIPPING_CHARGES", "SHIPPING_CHARGES", shippingPrice);

                                        chooseItemMethod();
                                    }
                                    if (instruction.equalsIgnoreCase("ordernow")) {
                                        com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SHIPPING_CHARGES", "SHIPPING_CHARGES", shippingPrice);

                                        orderNowMethod();
                                    }

                                }
                            });

                            // The close icon only dismisses the dialog; the charge line stays on
                            // screen.
                            iv_close1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertprinter.cancel();

                                }
                            });

                            // Assigned before show, so the button handlers above, which only run
                            // after a tap, find the field already set.
                            alertprinter = builderprinter.create();
                            alertprinter.setCanceledOnTouchOutside(false);
                            // The window attributes are changed in place before show, so the
                            // DialogAnimation style applies to this dialog.
                            alertprinter.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            alertprinter.show();
                        } else {
                            // A "0" price skips the dialog; the price is still stored under
                            // SHIPPING_CHARGES before the named flow runs.
                            if (instruction.equalsIgnoreCase("chooseitem")) {
                                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SHIPPING_CHARGES", "SHIPPING_CHARGES", shippingPrice);

                                chooseItemMethod();
                            }
                            if (instruction.equalsIgnoreCase("ordernow")) {
                                com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SHIPPING_CHARGES", "SHIPPING_CHARGES", shippingPrice);

                                orderNowMethod();
                            }
                        }
                        status_view.setVisibility(View.GONE);

                    } else if (!responseflag.equalsIgnoreCase("1")) {
                        date_time_layout.setVisibility(View.GONE);
                        status_view.setVisibility(View.VISIBLE);


                    }
                } catch (Exception e) {
                    // Missing keys or a non-JSON body end here with a log line only; no toast is
                    // shown.
                    Log.d("ERROR@HOME", "" + e.getMessage());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A network or server failure closes the dialog and shows the Volley error text in
                // the request_fail format.
                removeProgressDialog();
                showToast(String.format(getString(R.string.request_fail), arg0.toString()));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Sent on the application-wide request queue, not through RequestManager, which getData
        // uses.
        AdamToolsApplication.getInstance().addToRequestQueue(reqobj);
    }


    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
        view_time.setText(hourOfDay + ":" + minute);
        view_time.setTextSize(20);
    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        int i = monthOfYear + 1;

        if (dayOfMonth < 10) {
            view_date.setText(0 + "" + dayOfMonth + "-" + (i) + "-" + year);
        } else {
            view_date.setText(dayOfMonth + "-" + (i) + "-" + year);
        }
        view_date.setTextSize(12);
        date1 = dayOfMonth + "/" + (i) + "/" + year;
        date2 = dayOfMonth + "/" + (i) + "/" + year;
        // The label just set no longer holds the no-date marker, so divide_slot rebuilds the slots
        // for the chosen day.
        if (!view_date.getText().toString().contains("S E L E C T \n D A T E")) {

            divide_slot();
        } else {

            status_view.setVisibility(View.VISIBLE);
            new_slot_list.add("Closed");
            slot_spinner.setItems(new_slot_list);
            slot_spinner.setEnabled(false);

        }
    }

    /**
     * Maps English three-letter weekday names to 1 (Monday) through 7 (Sunday); divide_slot looks
     * up opening_hours_list with that number as text. Any other text, including names in another
     * language, gives 0.
     */
    private int Day_num(String dayname) {

        int day_num = 0;

        if (dayname.equals("Mon")) {
            day_num = 1;
        } else if (dayname.equals("Tue")) {
            day_num = 2;
        } else if (dayname.equals("Wed")) {
            day_num = 3;
        } else if (dayname.equals("Thu")) {
            day_num = 4;
        } else if (dayname.equals("Fri")) {
            day_num = 5;
        } else if (dayname.equals("Sat")) {
            day_num = 6;
        } else if (dayname.equals("Sun")) {
            day_num = 7;
        }

        return day_num;
    }

    /**
     * Loaded on each setup. order_later plays animShow and orderNowMethod plays animHide on
     * date_time_layout.
     */
    private void initAnimation() {
        animShow = AnimationUtils.loadAnimation(
                this, R.anim.view_show);

        animHide = AnimationUtils.loadAnimation(
                this, R.anim.view_hide);

    }

    /**
     * Fetches the weekly opening hours and stores each entry's dayVal against its start and end
     * time in opening_hours_list, then calls divide_slot. Parse errors are only logged and the
     * error listener does nothing, so a failure leaves the map as it was and builds no slots.
     */
    public void get_Hours_Data() {
        StringRequest reqobj = new StringRequest(Request.Method.GET, "http://orders.example/api/rest/ordertime", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {


                    JSONObject jaary = new JSONObject(response).getJSONObject("data");
                    // order_time is an array of arrays; only index 0 is read, turned to text and
                    // parsed again into objects_array.
                    String jaary1 = jaary.getJSONArray("order_time").getJSONArray(0).toString();
                    JSONArray objects_array = new JSONArray(jaary1);

                    for (int i = 0; i < objects_array.length(); i++) {
                        jobj_array = (JSONObject) objects_array.get(i);

                        Log.d("dayVal", jobj_array.getString("dayVal"));
                        Log.d("startTime", jobj_array.getString("startTime"));
                        Log.d("endTime", jobj_array.getString("endTime"));

                        // Joined with "#" because divide_slot splits on it; for example, "11:00
                        // AM#10:00 PM" for one day.
                        opening_hours_list.put(jobj_array.getString("dayVal"), jobj_array.getString("startTime") + "#" + jobj_array.getString("endTime"));

                    }
                    log_data(opening_hours_list.toString());

                    // Called once the map is filled. divide_slot reads the map and shows the
                    // snackbar if it is still empty.
                    divide_slot();

                } catch (Exception e) {
                    Log.d("ERROR@HOME", "" + e.getMessage());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        AdamToolsApplication.getInstance().addToRequestQueue(reqobj);
    }

    // Works out whether the restaurant is open now and fills the spinner with
    // 30-minute slots between the opening and closing time of the chosen day.
    private void divide_slot() {

        // Both lists are emptied first, so repeated calls from the hours response and from date
        // picks do not pile up slots.
        slot_list.clear();
        new_slot_list.clear();
        int pick_day = 0;

        // Date in String format.

        String date_update = date1;
        // The fixed 10:00 PM only completes the pattern; this parse is used just to get the
        // weekday of date1.
        String dateInString = date_update + " 10:00 PM";
        String format1 = "dd/MM/yyyy hh:mm a";
        SimpleDateFormat sdf1 = new SimpleDateFormat(format1, Locale.US);
        Date date = null;
        try {
            date = sdf1.parse(dateInString);
            // Date.toString starts with the English weekday abbreviation, for example "Wed", which
            // Day_num turns into 3.
            pick_day = Day_num(date.toString().substring(0, 3));
        } catch (Exception e) {
            log_data(e.getMessage() + "");

        }


        // An empty map means the hours have not arrived yet; that case ends in the retry snackbar
        // instead of slots.
        if (opening_hours_list.size() != 0) {

            // Looks up the chosen weekday, for example key "3", and splits its "start#end" value
            // into the opening and closing times.
            String time = opening_hours_list.get(String.valueOf(pick_day).toString());

            String[] time_array = time.split("#");
            String time1 = time_array[0];
            String time2 = time_array[1];

            // The opening and closing times are attached to date1 and date2, which hold the same
            // day, to bound the slot walk.
            String dateInString1 = date_update + " " + time1;
            String dateInString2 = date2 + " " + time2;

            String format = "dd/MM/yyyy hh:mm a";
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            Date currentdateobj = null;
            try {

                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
                // The cutoff is one minute from now, taken from current_date_date; only slots
                // strictly after it are listed.
                currentdateobj = df.parse(current_date_date());

                log_data("current date" + currentdateobj);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            final Date dateObj1, dateObj2;
            try {

                // A value that is not a time, such as "Closed", fails to parse here and jumps to
                // the ParseException handler, which marks the day closed.
                dateObj1 = sdf.parse(dateInString1);
                dateObj2 = sdf.parse(dateInString2);
                System.out.println("Date Start: " + dateObj1);
                System.out.println("Date End: " + dateObj2);

                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                // 12-hour clock text with seconds and AM/PM, for example "03:15:20 PM". The AM/PM
                // markers in this string and in the opening and closing strings drive the checks
                // below.
                String d = df.format(c.getTime());

                startTime = time1;
                endTime = time2;
                currentTime = d;

                if (startTime.equalsIgnoreCase("Closed")) {
                    isOpenRestaurant = false;


                } else if (startTime.equalsIgnoreCase("Closed") && endTime.equalsIgnoreCase("Closed")) {

                } else {

                    // hh:mm keeps only hour and minute, and parse(String) ignores trailing text,
                    // so "03:15:20 PM" and "03:15 AM" both become 03:15. That is why the AM/PM
                    // halves are compared separately with string tests.
                    String pattern = "hh:mm";
                    SimpleDateFormat sdf12 = new SimpleDateFormat(pattern);

                    dateSTM = sdf12.parse(startTime);
                    dateETM = sdf12.parse(endTime);
                    dateCTM = sdf12.parse(currentTime);

                    // Same half of the day as opening: at or before opening means closed, and
                    // otherwise closing decides. For example, now 07:30 PM, open 05:00 PM and
                    // close 10:00 PM are all PM; 07:30 is after 05:00 and before 10:00, so the
                    // store is open.
                    if ((currentTime.toUpperCase().contains("AM") && startTime.toUpperCase().contains("AM")) || (currentTime.toUpperCase().contains("PM") && startTime.toUpperCase().contains("PM"))) {
                        if (dateCTM.before(dateSTM) || dateCTM.equals(dateSTM)) {
                            isOpenRestaurant = false;


                        } else {
                            if ((currentTime.toUpperCase().contains("PM") && endTime.toUpperCase().contains("PM")) || (currentTime.toUpperCase().contains("AM") && endTime.toUpperCase().contains("AM"))) {
                                if (dateETM.before(dateCTM) || dateETM.equals(dateCTM)) {
                                    isOpenRestaurant = false;
                                } else {

                                    isOpenRestaurant = true;
                                }
                            } else if (currentTime.toUpperCase().contains("PM") && endTime.toUpperCase().contains("AM")) {
                                isOpenRestaurant = false;


                            } else if (currentTime.toUpperCase().contains("AM") && endTime.toUpperCase().contains("PM")) {

                                isOpenRestaurant = true;

                            }
                        }
                    } else if (currentTime.toUpperCase().contains("AM") && startTime.toUpperCase().contains("PM")) {
                        isOpenRestaurant = false;


                    } else if (currentTime.toUpperCase().contains("PM") && startTime.toUpperCase().contains("AM")) {
                        // PM now after an AM opening is open only when closing is also PM and
                        // later on the clock; for example, now 03:15 PM with closing 10:00 PM
                        // gives true.
                        isOpenRestaurant = endTime.toUpperCase().contains("PM") && dateCTM.before(dateETM);


                    }
                }

                long dif = dateObj1.getTime();

                // Walks from opening to closing inclusive in 1,800,000 ms steps; for example,
                // 11:00 AM to 01:00 PM visits 11:00, 11:30, 12:00, 12:30 and 13:00.
                while (dif <= dateObj2.getTime()) {

                    slot = new Date(dif);

                    System.out.println("Hour Slot hour : minute --->" + slot.getHours() + ":" + slot.getMinutes());

                    // compareTo returns 1 only when the slot is after the cutoff, so past slots
                    // and the next minute are skipped.
                    if (slot.compareTo(currentdateobj) == 1) {
                        // Converts to 12-hour labels. Hours 13 to 23 subtract 12 and get PM, 12
                        // stays PM, and 0 to 11 keep AM, so 13:00 becomes "01:00 PM" and 0:30
                        // becomes "00:30 AM".
                        if (slot.getHours() >= 13) {
                            int hours = slot.getHours() - 12;
                            slot_list.add(append_zero(hours) + ":" + append_zero(slot.getMinutes()) + " PM");

                        } else if (slot.getHours() == 12) {
                            slot_list.add(append_zero(slot.getHours()) + ":" + append_zero(slot.getMinutes()) + " PM");

                        } else {
                            slot_list.add(append_zero(slot.getHours()) + ":" + append_zero(slot.getMinutes()) + " AM");
                        }
                    }


                    dif += 30 * 60 * 1000;  //intervals of 30 mins


                }
                // The spinner is re-enabled and the status line hidden here, since an earlier
                // parse failure may have disabled or shown them.
                slot_spinner.setTextSize(12);
                status_view.setVisibility(View.GONE);
                slot_spinner.setEnabled(true);

                // Each copy loop runs from index 1 or 0 up to size-2, so the last label is always
                // dropped and sometimes the first. With the five labels above, 1 to size-2 leaves
                // 11:30 AM, 12:00 PM and 12:30 PM. Fewer than two labels yield an empty list.
                if (!view_date.getText().toString().contains("S E L E C T \n D A T E")) {

                    String selDt = view_date.getText().toString();
                    // The dd-M-yyyy label becomes dd/M/yyyy so it can be parsed and compared as a
                    // Date with today.
                    selDt = selDt.replace("-", "/");

                    String formatchk = "dd/MM/yyyy";
                    SimpleDateFormat sdfchk = new SimpleDateFormat(formatchk, Locale.US);

                    DateFormat currDt = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

                    Date finalCurrentDt = currDt.parse(current_date());
                    Date dtSelect = sdfchk.parse(selDt);
                    // A day other than today drops both the first and the last label.
                    if (!dtSelect.equals(finalCurrentDt)) {

                        for (int i = 1; i < slot_list.size() - 1; i++) {
                            new_slot_list.add(slot_list.get(i));
                        }

                    } else if ((currentTime.toUpperCase().contains("AM") && startTime.toUpperCase().contains("AM")) || (currentTime.toUpperCase().contains("PM") && startTime.toUpperCase().contains("PM"))) {
                        if (dateCTM.before(dateSTM)) {

                            for (int i = 1; i < slot_list.size() - 1; i++) {
                                new_slot_list.add(slot_list.get(i));
                            }

                        } else {

                            for (int i = 0; i < slot_list.size() - 1; i++) {
                                new_slot_list.add(slot_list.get(i));
                            }
                        }
                    } else if (currentTime.toUpperCase().contains("AM") && startTime.toUpperCase().contains("PM")) {
                        for (int i = 1; i < slot_list.size() - 1; i++) {
                            new_slot_list.add(slot_list.get(i));
                        }
                    } else {

                        for (int i = 0; i < slot_list.size() - 1; i++) {
                            new_slot_list.add(slot_list.get(i));
                        }

                    }

                } else {
                    // With no date picked, the same today rules apply without the date comparison.
                    if ((currentTime.toUpperCase().contains("AM") && startTime.toUpperCase().contains("AM")) || (currentTime.toUpperCase().contains("PM") && startTime.toUpperCase().contains("PM"))) {
                        if (dateCTM.before(dateSTM)) {

                            for (int i = 1; i < slot_list.size() - 1; i++) {
                                new_slot_list.add(slot_list.get(i));
                            }

                        } else {

                            for (int i = 0; i < slot_list.size() - 1; i++) {
                                new_slot_list.add(slot_list.get(i));
                            }
                        }
                    } else if (currentTime.toUpperCase().contains("AM") && startTime.toUpperCase().contains("PM")) {
                        for (int i = 1; i < slot_list.size() - 1; i++) {
                            new_slot_list.add(slot_list.get(i));
                        }
                    } else {

                        for (int i = 0; i < slot_list.size() - 1; i++) {
                            new_slot_list.add(slot_list.get(i));
                        }

                    }
                }

                // The spinner gets the trimmed list, and order_now is enabled again in case an
                // earlier parse failure disabled it.
                slot_spinner.setItems(new_slot_list);
                order_now.setEnabled(true);

                // While later mode is active the strike-through on order_now stays; otherwise it
                // is cleared.
                if (!flagType.equalsIgnoreCase("later")) {
                    order_now.setEnabled(true);
                    order_now.setPaintFlags(order_now.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }

            } catch (ParseException e) {
                // Unparseable hours, such as "Closed", strike through and disable order_now, show
                // status_view, and offer a single "Closed" slot, which chooseItemMethod rejects.
                order_now.setPaintFlags(order_now.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                order_now.setEnabled(false);
                status_view.setVisibility(View.VISIBLE);
                new_slot_list.add("Closed");
                slot_spinner.setItems(new_slot_list);
                slot_spinner.setEnabled(false);
            } catch (Exception e) {

            }

        } else {

            setsnakbar();

        }

    }

    /**
     * Pads one-digit values to two characters; for example, 7 gives "07" and 12 stays "12".
     */
    private String append_zero(int pstr) {


        String str = String.valueOf(pstr);
        if (str.length() == 1) {
            str = "0" + str;

        }

        return str;
    }

    /**
     * Today as dd/MM/yyyy in the default locale; for example, day 5 of month 3 gives "05/03/"
     * followed by the year.
     */
    private String current_date() {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c.getTime());

        return formattedDate;

    }

    /**
     * Now plus one minute as dd/MM/yyyy HH:mm; divide_slot uses it as the cutoff for the earliest
     * slot.
     */
    private String current_date_date() {

        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, 1);
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String formattedDate = df.format(c.getTime());

        return formattedDate;

    }

    /**
     * The current 24-hour time as HH:mm, for example "15:05"; kept in currtime and stored as
     * order_time by order_later.
     */
    private String current_time() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String formattedDate = df.format(c.getTime());

        return formattedDate;

    }

    /**
     * Formats today's weekday with pattern "E" in the default locale, shows it in a toast and
     * returns Day_num of it. Outside English locales, Day_num gives 0.
     */
    private int Day_of_week() {

        Calendar myDate = Calendar.getInstance();

        Date now = new Date();
        myDate.setTime(now);

        String formatDay = new SimpleDateFormat("E").format(myDate.getTime());
        Toast.makeText(FirstActivity.this, formatDay, Toast.LENGTH_LONG).show();

        return Day_num(formatDay);
    }

    /**
     * Writes to standard output rather than the Android log; used for the hours and date parsing
     * traces.
     */
    private void log_data(String msg) {
        System.out.println(msg);
    }


    /**
     * Only grantResults[0], the fine-location entry of onCreate's list, decides the outcome. A
     * grant stores "1", so later starts skip the request, and runs initializeview. A denial or
     * cancel clears the flag and finishes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case WRITE_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "AdamtoolUserInfo", "permission", "1");

                    initializeview();
                } else {
                    com.selravo.jallssapureveg.utils.SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "AdamtoolUserInfo", "permission", "");

                    finish();
                }
                return;
            }
            case READ_REQUEST_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
        }
    }


    /**
     * Shared retry prompt for offline taps and for orders tried before locations or hours are
     * ready. Its text always says no connection, and RETRY reruns initializeview with the refresh
     * indicator on.
     */
    public void setsnakbar() {
        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.relt), "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        swipe_firstactivity.setRefreshing(true);
                        swipe_firstactivity.setColorSchemeResources(R.color.colorPrimary);
                        initializeview();
                    }
                });

        // Changing action button text color
        snackbar.setActionTextColor(Color.RED);

        // Changing message text color
        TextView tv = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        tv.setTextColor(Color.YELLOW);

        snackbar.show();

    }

}
