/*
 * Runs a tab's screens as child activities inside one window, keeping their ids on an ordered
 * stack. Starting a child moves its id to the top and shows its window. When a child finishes, the
 * one below is restarted with its saved intent. Back finishes the top child, or leaves the group
 * when only one child remains. Image results for the dining-bill screen arrive here and are handed
 * to the current child.
 */
package com.selravo.jallssapureveg.Constant;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;

import com.selravo.jallssapureveg.Activity.SubmitDiningBill;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A tab's activity group: its screens are started as children on a stack, and back returns to the
 * previous one.
 */
public class TabGroupActivity extends ActivityGroup {

    /**
     * Child ids from bottom to top; the last one is the child on screen, and each id appears once.
     */
    private ArrayList<String> mIdList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIdList == null) {
            mIdList = new ArrayList<String>();
        }
    }

    public void startChildActivity(String id, Intent intent) {
        // CLEAR_TOP makes the local manager reuse an existing child with the same id.
        Window window = getLocalActivityManager().startActivity(id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        if (window != null) {
            // Removing and then re-adding the id keeps it unique and moves it to the top; for
            // example, [A, B, C] becomes [A, C, B] when B is started again.
            mIdList.remove(id);
            mIdList.add(id);
            setContentView(window.getDecorView());
        }
    }

    /**
     * A child that finishes is taken off the stack and the one below it is shown again.
     */
    @Override
    public void finishFromChild(Activity child) {
        LocalActivityManager manager = getLocalActivityManager();
        int index = mIdList.size() - 1;
        // With one child or none, the whole group finishes instead.
        if (index < 1) {
            finish();
            return;
        }
        // Only the top child is destroyed; the one below is restarted with its own saved intent.
        manager.destroyActivity(mIdList.get(index), true);
        mIdList.remove(index);
        String lastId = mIdList.get(index - 1);
        Intent lastIntent = manager.getActivity(lastId).getIntent();
        Window window = manager.startActivity(lastId, lastIntent);
        setContentView(window.getDecorView());
    }

    @Override
    public void onBackPressed() {
        int length = mIdList.size();
        if (length > 1) {
            // Finishing a child inside an ActivityGroup calls finishFromChild, which pops the
            // stack.
            getLocalActivityManager().getActivity(mIdList.get(length - 1)).finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The picture asked for by the dining-bill screen (1 from the gallery, 2 from the camera) is
     * handed to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity current = getLocalActivityManager().getCurrentActivity();
        // Results are ignored when cancelled, when they carry no data, or when the current child
        // is not the dining-bill screen.
        if (resultCode != RESULT_OK || data == null || !(current instanceof SubmitDiningBill)) {
            return;
        }
        try {
            if (requestCode == 1 && data.getData() != null) {
                Uri uri = data.getData();
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                ((SubmitDiningBill) current).set_img_path(uri.getLastPathSegment(), bitmap, 1);
            } else if (requestCode == 2 && data.getExtras() != null) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                ((SubmitDiningBill) current).set_img_path("camera picture", bitmap, 2);
            }
        } catch (IOException e) {
            // A picture that cannot be read is only logged, and the screen is not called.
            e.printStackTrace();
        }
    }
}
