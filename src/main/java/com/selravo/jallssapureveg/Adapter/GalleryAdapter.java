/*
 * Supplies one gallery grid cell per model, showing its title and loading its picture from the
 * model's image address. Layouts are inflated once and reused when the grid recycles a view.
 */
package com.selravo.jallssapureveg.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.jallssapureveg.Model.GalleryModel;
import com.selravo.jallssapureveg.R;

import java.util.ArrayList;

import it.sephiroth.android.library.picasso.Picasso;

/**
 * Gallery grid: one cell per picture, with its title.
 */
public class GalleryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GalleryModel> galleryList;
    private LayoutInflater inflater;

    public GalleryAdapter(Context context, ArrayList<GalleryModel> galleryList) {
        this.context = context;
        this.galleryList = galleryList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return galleryList.size();
    }

    @Override
    public Object getItem(int position) {
        return galleryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled cell is reused; its title and image are replaced below.
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_gallery, parent, false);
        }
        ImageView ivGallery = (ImageView) view.findViewById(R.id.iv_gallery_item);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_gallery_item_title);
        GalleryModel model = galleryList.get(position);
        tvTitle.setText(model.getTitle());
        // Picasso loads the image asynchronously and shows no_image while loading and on failure.
        // Loading into a reused ImageView replaces any earlier pending load.
        Picasso.with(context).load(model.getImage()).placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).into(ivGallery);
        return view;
    }
}
