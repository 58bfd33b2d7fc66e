/*
 * Shows a swipeable set of product cards, each with a Picasso-loaded image, a title and an
 * HTML-rendered description from one ProductsModel. Pages are inflated in instantiateItem and
 * removed in destroyItem, both keyed by the inflated LinearLayout root.
 */
package com.selravo.jallssapureveg.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.jallssapureveg.utils.StringUtils;
import com.selravo.jallssapureveg.Model.ProductsModel;
import com.selravo.jallssapureveg.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    private ArrayList<ProductsModel> list;
    Context mContext;
    LayoutInflater mLayoutInflater;
    private ImageView imageView;
    private TextView tv_title,tv_description;

    public ImagePagerAdapter(Context context, ArrayList<ProductsModel> modList) {

        this.list = modList;
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item_layout, container, false);

        imageView = (ImageView) itemView.findViewById(R.id.iv_product_img);

        tv_title = (TextView) itemView.findViewById(R.id.tv_title_img);

        tv_description = (TextView) itemView.findViewById(R.id.tv_describtion_img);

        // The image is requested only for a non-empty URL; otherwise the view keeps whatever the
        // layout defines.
        if (!StringUtils.isNullOrEmpty(list.get(position).getImage())){

            setImage(imageView, list.get(position).getImage());
        }

        tv_title.setText(list.get(position).getTitle());

      // A null or empty description leaves the layout's text untouched; any other description has
      // its HTML tags rendered as styled text.
      if (!StringUtils.isNullOrEmpty(list.get(position).getDescription())) {
            tv_description.setText(Html.fromHtml(list.get(position).getDescription()));

        }

        // Adding the view and returning that same object is what lets the pager match the page and
        // later remove it.
        container.addView(itemView);
        return itemView;
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    private void setImage(ImageView imageView, String imgUrl) {
        // no_image is shown while the picture loads, and it also replaces the picture if the
        // download fails.
        Picasso.with(mContext).load(imgUrl).error(R.drawable.no_image).placeholder(R.drawable.no_image).into(imageView);

    }
}
