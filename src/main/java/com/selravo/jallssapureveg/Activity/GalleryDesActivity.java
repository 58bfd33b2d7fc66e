/*
 * Shows one gallery item's title, HTML description and image, and lets the user share the
 * displayed image. onCreate reads the GalleryModel from the "gallery_img" extra before
 * setUpToolbar and initialzeView, and both of them read it. The share button copies the
 * ImageView's current bitmap to a PNG in the app's external pictures folder, then sends its file
 * Uri with the title through a chooser.
 */
package com.selravo.jallssapureveg.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.jallssapureveg.Model.GalleryModel;
import com.selravo.jallssapureveg.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GalleryDesActivity extends AppCompatActivity {
    private ImageView imgDes;
    private TextView imgGalleryName, imgGalleryDes;
    private String value;
    private GalleryModel galleryModel;
    private Toolbar mToolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_des);
        Bundle value = getIntent().getExtras();
        if (value != null) {
            // galleryModel must be set here, because the view setup and the share handler use it
            // without a null check.
            galleryModel = (GalleryModel) value.getSerializable("gallery_img");
        }

        setUpToolbar();
        initialzeView();
    }

    private void initialzeView() {
        imgDes = (ImageView) findViewById(R.id.img_gallery);
        imgGalleryName = (TextView) findViewById(R.id.img_gallery_name);
        imgGalleryName.setText(galleryModel.getTitle());
        imgGalleryDes = (TextView) findViewById(R.id.img_gallery_des);
        // The description is parsed as HTML, so markup from the server shows as formatted text.
        imgGalleryDes.setText(Html.fromHtml(galleryModel.getDescription()));

        String imgUrl = "http://api.vegshop.example/api/rest/" + galleryModel.getImage();
        setImage(imgDes, imgUrl);

    }

    /**
     * Picasso loads asynchronously and shows no_image while loading and on failure, so sharing
     * reads whatever drawable is displayed at the moment of the click.
     */
    private void setImage(ImageView imageView, String url) {
        Picasso.with(this)
                .load(url)
                .error(R.drawable.no_image)
                .placeholder(R.drawable.no_image)
                .into(imageView);
    }

    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_gallery_des);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            final ActionBar ab = getSupportActionBar();
            ab.setTitle("Gallery");
            ab.setDisplayHomeAsUpEnabled(true);

        }
        // The share button is part of the toolbar layout, so it is looked up on mToolbar.
        ImageView imageButton = (ImageView) mToolbar.findViewById(R.id.iv_share);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Title = galleryModel.getTitle();
                Uri bmpUri = getLocalBitmapUri(imgDes);

                // Nothing is shared when the bitmap could not be read or written.
                if (bmpUri != null) {

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, Title);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                }

            }
        });

    }

    /**
     * Returns a file Uri for a PNG copy of the ImageView's bitmap, or null when the drawable is
     * not a BitmapDrawable or writing fails. Each call writes a new file named with the current
     * time in milliseconds, so earlier copies stay in place.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the app's external pictures directory
        Uri bmpUri = null;
        try {
            // Use methods on Context to access package-specific directories on external storage.
            // This way, you don't need to request external read/write permission.
            File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so compress ignores the quality value 90.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
