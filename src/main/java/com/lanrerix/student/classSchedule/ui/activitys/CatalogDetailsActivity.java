/*
 * Shows a list of image URLs as a full-screen pager with a page counter, and lets the user open an
 * editor for the same list. initView reads the title, URL list, start page and edit flag from the
 * incoming bundle, fills urlList and builds the viewer through showImageViewer. The viewer's
 * change listener keeps currentPosition and the counter text in step. currentPosition and
 * dialogShown go through saved instance state. An event with code 1002 swaps in a new title and
 * URL list and returns to the first page.
 */
package com.lanrerix.student.classSchedule.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.lanrerix.common.v1.base.BaseActivity;
import com.lanrerix.student.R;

import com.bumptech.glide.Glide;
import com.lanrerix.common.core.widget.head.HeadHelper;
import com.lanrerix.common.v1.eventbus.Event;
import com.stfalcon.imageviewer.StfalconImageViewer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CatalogDetailsActivity extends BaseActivity {

    public static final String CURRENT_POSITION_KEY = "CURRENT_POSITION";
    public static final String IS_DIALOG_SHOWN_KEY = "IS_DIALOG_SHOWN";

    /**
     * Owns the URLs on screen; the shown code only clears and refills it and never reassigns it,
     * which lets onHeadClick cast it and the event handler update it in place.
     */
    public List<String> urlList = new ArrayList<>();
    public StfalconImageViewer<String> imageViewer;
    public boolean dialogShown = false;
    /**
     * Zero-based index of the page on screen; the counter shows it plus one.
     */
    public int currentPosition = 0;

    @BindView(R.id.rl_imageList)
    public RelativeLayout rl_imageList;
    @BindView(R.id.tv_pageNum)
    public TextView tv_pageNum;

    @Override
    public int getLayoutId() {
        return R.layout.acitivty_catalog_details;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        String title = getData.getString("title", "曲目详情");
        // The "data" list must be in the bundle, because a missing list makes the addAll below
        // throw.
        List<String> data = getData.getStringArrayList("data");
        // Falls back to the field's current value, which is 0 on a fresh start.
        currentPosition = getData.getInt("position", currentPosition);
        boolean editable = getData.getBoolean("editable", false);
        mHeadViewHelper.setTitle(title);
        mHeadViewHelper.setRightText(getString(R.string.edit));
        mHeadViewHelper.setRightVisible(editable);
        urlList.addAll(data);
        showImageViewer(currentPosition);
        // One-based counter over the total, e.g. start position 2 with five URLs shows "3/5".
        tv_pageNum.setText(String.format("%s/%s", Integer.toString(currentPosition + 1), urlList.size()));
    }

    @Override
    public void initListener() {
        super.initListener();

    }

    /**
     * Builds a new viewer on every call and replaces imageViewer. It is called from initView; a
     * state restore moves that viewer to the saved page.
     */
    public void showImageViewer(int position) {
        // Glide loads each URL into the viewer's image view as its page is bound, and rl_imageList
        // is passed as the overlay drawn over the images.
        imageViewer = new StfalconImageViewer
                .Builder<String>(this, urlList, (imageView, url) -> {
                    Glide.with(mContext)
                            .load(url)
                            .into(imageView);
                }).withOverlayView(rl_imageList)
                .withStartPosition(position)
                .withBackgroundColor(loadColor(R.color.white))
                .withContainerPadding(R.dimen.dp_15, R.dimen.dp_15, R.dimen.dp_15, R.dimen.dp_15)
                .withHiddenStatusBar(false)
                .allowZooming(true)
                .allowSwipeToDismiss(false)
                .withImageChangeListener(current -> {
                    // Tracks swipes so the counter and the saved state both use the page on
                    // screen.
                    currentPosition = current;
                    tv_pageNum.setText(String.format("%s/%s", Integer.toString(currentPosition + 1), urlList.size()));
                })
                .show(!dialogShown);
        // Set after the first show, so a later call to showImageViewer shows without the opening
        // animation.
        dialogShown = true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(IS_DIALOG_SHOWN_KEY, dialogShown);
        // Saved together with the flag so onRestoreInstanceState can show the viewer at the same
        // page.
        outState.putInt(CURRENT_POSITION_KEY, currentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            dialogShown = savedInstanceState.getBoolean(IS_DIALOG_SHOWN_KEY);
            currentPosition = savedInstanceState.getInt(CURRENT_POSITION_KEY);
        }
        // With the saved flag true, the viewer initView built goes to the saved page; its change
        // listener updates the counter.
        if (dialogShown) {
            imageViewer.setCurrentPosition(currentPosition);
        }
    }

    @Override
    public int needCustomHeadRightLayout() {
        return R.layout.head_right_textview_orange_edit;
    }

    @Override
    public void onHeadClick(HeadHelper.Position side, View view) {
        super.onHeadClick(side, view);
        if (side == HeadHelper.Position.RIGHT) {
            // Forwards the ids this screen received and the current URL list to the editor;
            // getLong returns 0 for an absent id.
            putData.putString("title", "曲谱编辑");
            putData.putLong("courseScheduleId",
                    getData.getLong("courseScheduleId"));
            putData.putLong("opermId",
                    getData.getLong("opermId"));
            putData.putString("opermName",
                    getData.getString("opermName"));
            // The cast holds because urlList is the ArrayList created at its declaration.
            putData.putStringArrayList("data", (ArrayList<String>) urlList);
            goToPage(ScoreEditorActivity.class, putData, false);
        }
    }

    @Override
    public void onReceiveEvent(Event<?> event) {
        super.onReceiveEvent(event);
        // The payload must be a map holding "permName" and "urlList"; a missing name makes
        // toString throw, and both casts are unchecked.
        if (event.getCode() == 1002) {
            Map<String, Object> data = (Map<String, Object>) event.getData();
            mHeadViewHelper.setTitle(data.get("permName").toString());
            // Refilled in place, so the viewer's list holds the new URLs before updateImages shows
            // them.
            urlList.clear();
            urlList.addAll((List<String>) data.get("urlList"));
            currentPosition= 0;
            // Requires imageViewer, which initView builds.
            imageViewer.setCurrentPosition(currentPosition);
            imageViewer.updateImages(urlList);
            // The counter restarts at the first page, e.g. four new URLs show "1/4".
            tv_pageNum.setText(String.format("%s/%s", Integer.toString(currentPosition + 1), urlList.size()));
        }
    }
}
