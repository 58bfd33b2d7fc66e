/*
 * Shows the product menu for the Home tab and reloads it whenever the search button is pressed.
 * Each load sends the current search text to the products endpoint through the shared Volley
 * queue. The reply reaches updateUi, which turns the product names into list rows. A tapped row
 * opens the product page inside the tab group, passing along the same search text and the row
 * index. The order setup button opens FirstActivity as an ordinary activity rather than as a child
 * of the tab group.
 */
package com.selravo.jallssapureveg.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.selravo.jallssapureveg.Constant.TabGroupActivity;
import com.selravo.jallssapureveg.FrameWork.Volley.GsonObjectRequest;
import com.selravo.jallssapureveg.FrameWork.Volley.RequestManager;
import com.selravo.jallssapureveg.Listener.VolleyErrorListener;
import com.selravo.jallssapureveg.Model.ProductDataModel;
import com.selravo.jallssapureveg.Model.ProductsModel;
import com.selravo.jallssapureveg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The Home tab's menu: the products that match the text typed (all of them for none); a picked
 * product opens its page, and the order setup opens from here.
 */
public class HomeActivity extends BaseActivity {

    /**
     * This is the only action id used here; it goes out with each request and comes back in
     * updateUi.
     */
    private static final int ACTION_PRODUCTS = 1;

    private EditText etSearch;
    private ListView listProducts;
    /**
     * It starts empty, so the first load sends an empty parameter, which lists every product.
     */
    private String searchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_home));

        etSearch = (EditText) findViewById(R.id.et_search_home);
        listProducts = (ListView) findViewById(R.id.list_home_products);
        Button btnSearch = (Button) findViewById(R.id.btn_search_home);
        Button btnOrderSetup = (Button) findViewById(R.id.btn_order_setup);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is stored before fetching so that later row taps send the same text
                // that produced the list.
                searchText = etSearch.getText().toString().trim();
                getData(ACTION_PRODUCTS);
            }
        });
        btnOrderSetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, FirstActivity.class));
            }
        });
        listProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parent tab group is used as the context because this screen runs as one of
                // the group's children.
                Intent i = new Intent(getParent(), ProductDesActivity.class);
                i.putExtra("searchtxt", searchText);
                // The row position is sent as text; for example, the third row sends "2".
                i.putExtra("selectedcategoryid", "" + position);
                ((TabGroupActivity) getParent()).startChildActivity("Products", i);
            }
        });
        // This is the initial load, made with the empty search text.
        getData(ACTION_PRODUCTS);
    }

    @Override
    public void getData(final int actionID) {
        // The search text is appended to the query exactly as typed and trimmed.
        String url = "http://shop.example/api/rest/products?param=" + searchText;
        RequestManager.addRequest(new GsonObjectRequest<ProductDataModel>(url, null, ProductDataModel.class,
                new VolleyErrorListener(this, actionID)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The same fixed Authorization header is sent with every product request.
                headers.put("Authorization", "1");
                return headers;
            }

            @Override
            protected void deliverResponse(ProductDataModel response) {
                // Volley delivers responses on the main thread, so updateUi can change the list
                // views directly.
                updateUi(true, actionID, response);
            }
        });
    }

    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {
        if (!status) {
            // On failure the response object is formatted into the request_fail message and the
            // list is left unchanged.
            showToast(String.format(getString(R.string.request_fail), serviceResponse));
            return;
        }
        ArrayList<String> names = new ArrayList<String>();
        ProductDataModel model = (ProductDataModel) serviceResponse;
        // A reply without data is treated the same as an empty one.
        if (model.getData() != null) {
            for (ProductsModel product : model.getData()) {
                names.add(product.getName());
            }
        }
        // The adapter is still replaced when nothing matches, so rows from an earlier search are
        // cleared.
        if (names.isEmpty()) {
            showToast(getString(R.string.no_products));
        }
        listProducts.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onEvent(int eventCode, Object object) {
    }
}
