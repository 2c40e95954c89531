/*
 * Shows the scores attached to one course schedule, lets the user mark any number of them, and
 * returns the marked ones to the caller. loadUserPerms fetches the schedule detail and refills
 * userPermList, the list the adapter also holds. Row toggles write the checked flag back into that
 * shared list, and getCheckedPerms recounts it for the header hint and for the submit result. The
 * upload, add and edit buttons open ScoreEditorActivity, and two event-bus codes trigger a reload.
 * initListener dereferences buttons that initView finds in the header, footer and empty views, so
 * those lookups must have run first.
 */
package com.lanrerix.student.classSchedule.ui.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.lanrerix.common.v1.base.BaseActivity;
import com.lanrerix.student.R;
import com.lanrerix.student.classSchedule.model.entity.CourseScheduleDetailBean;

import com.annimon.stream.Stream;
import com.lanrerix.common.v1.eventbus.Event;
import app.prefs.JsonRequestBody;
import com.lanrerix.common.net.BaseObserver;
import com.lanrerix.common.ext.rx.scheduler.RxTransformers;
import com.lanrerix.common.v1.utils.DensityUtils;
import com.lanrerix.common.v1.utils.DividerItemDecorationFactory;
import com.lanrerix.student.data.api.ApiClient;
import app.constants.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ScoreSelectionActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_trackList)
    public RecyclerView rv_trackList;

    /**
     * Read from the "course_id" extra in initView, sent in every detail request and passed on to
     * the editor page.
     */
    public Long courseScheduleId;
    public TrackSelectAdapter trackAdapter;

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced; a new list would leave the adapter showing stale rows.
     */
    public List<CourseScheduleDetailBean.UserPerms> userPermList = new ArrayList<>();
    /**
     * 曲谱已选中提示
     */
    public TextView selectedHintView;
    /**
     * HTML template with a single %d for the number of checked scores, rendered through
     * Html.fromHtml wherever the hint is updated.
     */
    public String hintFormat = "<font size='13' color='#666666'>请选择您本节课要使用的乐谱<br/>已选择&nbsp;</font><font size='13' color='#FFBC01'>%d</font><font size='13' color='#666666'>&nbsp;个</font>";
    /**
     * 上传曲谱按钮
     */
    public TextView uploadButton;
    /**
     * 提交
     */
    public TextView submitButton;

    /**
     * 添加曲谱
     */
    public View addScoreButton;

    @Override
    public void initListener() {
        super.initListener();
        // Pull-to-refresh and load-more both rerun the full load, so there is no paging: each
        // response replaces the whole list.
        refreshLayout.setOnRefreshListener(layout -> loadUserPerms());
        refreshLayout.setOnLoadMoreListener(layout -> loadUserPerms());
        uploadButton.setOnClickListener(v -> {
            // A new upload starts with no images, so "data" gets an empty list on every click, and
            // no score id is left over from an earlier edit.
            putData.clear();
            putData.putString("title", "乐谱上传");
            putData.putLong("courseScheduleId", courseScheduleId);
            putData.putStringArrayList("data", new ArrayList<>());
            goToPage(ScoreEditorActivity.class, putData, false);
        });
        submitButton.setOnClickListener(v -> {
            List<CourseScheduleDetailBean.UserPerms> checkedPerms = getCheckedPerms();
            // Submitting with nothing checked only shows a toast and keeps the screen open.
            if (checkedPerms.size() == 0) {
                showToast("请选择至少一首乐谱");
                return;
            }
            Intent intent = new Intent();
            // The checked items go back under the key "userPerms" with RESULT_OK, then the screen
            // closes.
            intent.putParcelableArrayListExtra("userPerms", (ArrayList<? extends Parcelable>) checkedPerms);
            setResult(RESULT_OK, intent);
            finish();
        });
        // The empty-state button opens the same blank upload page as the footer button, so a score
        // can still be added when the list is empty.
        addScoreButton.setOnClickListener(v -> {
            putData.clear();
            putData.putString("title", "乐谱上传");
            putData.putLong("courseScheduleId", courseScheduleId);
            putData.putStringArrayList("data", new ArrayList<>());
            goToPage(ScoreEditorActivity.class, putData, false);
        });
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void initView() {
        super.initView();
        mHeadViewHelper.setTitle("乐谱选择");
        courseScheduleId = getData.getLong("course_id");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_trackList.setLayoutManager(manager);
        // One-pixel-high divider, converted from 1dp, in the gray color.
        DividerItemDecoration decoration = DividerItemDecorationFactory.create(rv_trackList, -1, DensityUtils.dp2px(1.0F), loadColor(R.color.graycolor));
        rv_trackList.addItemDecoration(decoration);
        // The header, footer and empty views below are inflated against rv_trackList without
        // attaching; the adapter adds them itself.
        trackAdapter = new TrackSelectAdapter(userPermList);
        trackAdapter.setAnimationEnable(true);
        //添加头部
        View headerView = inflate(R.layout.include_layout_score_selection_header, rv_trackList, false);
        selectedHintView = headerView.findViewById(R.id.tv_scoreSelectedHint);
        trackAdapter.addHeaderView(headerView);
        //添加底部
        View footerView = inflate(R.layout.inclue_layout_score_selection_footer, rv_trackList, false);
        uploadButton = footerView.findViewById(R.id.tv_uploadScore);
        submitButton = footerView.findViewById(R.id.tv_sumbitScore);
        trackAdapter.addFooterView(footerView);
        //添加空布局
        View emptyView = inflate(R.layout.include_layout_score_select_empty, rv_trackList, false);
        addScoreButton = emptyView.findViewById(R.id.tv_addScore);
        trackAdapter.setEmptyView(emptyView);

        rv_trackList.setAdapter(trackAdapter);
        // Shows a count of 0 until the first load or toggle updates it.
        selectedHintView.setText(Html.fromHtml(String.format(hintFormat, 0)));
        // The first load runs without the refresh animation, so onFinish finds neither state to
        // finish.
        loadUserPerms();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(Event<?> event) {
        super.onReceiveEvent(event);
        int code = event.getCode();
        // For either of these two codes, autoRefresh puts the layout into its refreshing state,
        // and the refresh listener then calls loadUserPerms.
        if (code == 1001
                || code == 1002) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 加载曲谱列表
     */
    private void loadUserPerms() {
        Map<String, Object> map = new HashMap<>();
        map.put("courseScheduleId", courseScheduleId);
        // The body is JSON holding only courseScheduleId; bindToLifecycle ties the subscription to
        // this activity's lifecycle.
        ApiClient.getService().getCourseScheduleDetail(JsonRequestBody.create(map)).compose(bindToLifecycle()).compose(RxTransformers.schedule())
                .subscribe(new BaseObserver<CourseScheduleDetailBean>() {
                    @Override
                    public void onSuccess(CourseScheduleDetailBean response) {
                        // Checked flags come from the server's items, so each reload resets the
                        // selection to what the response says, and the count is rebuilt from them.
                        userPermList.clear();
                        userPermList.addAll(response.getData().getUserPerms());
                        trackAdapter.notifyDataSetChanged();
                        selectedHintView.setText(Html.fromHtml(String.format(hintFormat, getCheckedPerms().size())));
                    }

                    @Override
                    public void onFinish(boolean success) {
                        super.onFinish(success);
                        // Stops whichever animation started this load; with two items marked
                        // checked in the response, the hint then reads 2.
                        if (refreshLayout.getState() == RefreshState.Refreshing) {
                            refreshLayout.finishRefresh();
                        } else if (refreshLayout.getState() == RefreshState.Loading) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * 获取选中的数据
     */
    private List<CourseScheduleDetailBean.UserPerms> getCheckedPerms() {
        // 未设置选中状态 (null) 视为未选中
        return Stream.of(userPermList)
                .filter(item -> Boolean.TRUE.equals(item.getChecked()))
                .toList();
    }

    /**
     * 曲谱选择列表适配器
     */
    public class TrackSelectAdapter extends BaseQuickAdapter<CourseScheduleDetailBean.UserPerms, BaseViewHolder> {
        /**
         * Every row uses the item_course_track_select layout; the header and footer rows come from
         * initView.
         */
        public TrackSelectAdapter(List<CourseScheduleDetailBean.UserPerms> data) {
            super(R.layout.item_course_track_select, data);
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, CourseScheduleDetailBean.UserPerms perms) {
            holder.setText(R.id.tv_track, perms.getOpermName());
            CheckBox checkBox = holder.getView(R.id.cb_select);
            // A null flag counts as unchecked here, just as in getCheckedPerms.
            boolean isChecked = perms.getChecked() == null ? false : perms.getChecked();
            // 复用的视图上旧的监听不能因 setChecked 而修改上一条数据
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(isChecked);
            // A checked row offers "取消" in the theme color on an outlined shape; an unchecked row
            // offers "选择" in white on a filled shape.
            if (isChecked) {
                checkBox.setText("取消");
                checkBox.setBackgroundResource(R.drawable.shape_stroke_theme_color_5);
                checkBox.setTextColor(loadColor(R.color.themcolor));
            } else {
                checkBox.setText("选择");
                checkBox.setTextColor(loadColor(R.color.white));
                checkBox.setBackgroundResource(R.drawable.shape_fillet_theme_color_5);
            }
            // A toggle stores the new state in the item, rebinds the row so its label and style
            // swap, and recounts the header.
            checkBox.setOnCheckedChangeListener((buttonView, checked) -> {
                // Notifying the adapter while RecyclerView is computing layout is not allowed, so
                // in that case the update is posted to run afterwards.
                if (rv_trackList.isComputingLayout()) {
                    //保证RecyclerView在计算完布局后再设置选中
                    rv_trackList.post(() -> {
                        perms.setChecked(checked);
                        // The holder's adapter position counts the header row, so this refreshes
                        // the row that was tapped.
                        notifyItemChanged(holder.getAdapterPosition());
                        List<CourseScheduleDetailBean.UserPerms> checkedPerms = getCheckedPerms();
                        selectedHintView.setText(Html.fromHtml(String.format(hintFormat, checkedPerms.size())));
                    });
                } else {
                    perms.setChecked(checked);
                    notifyItemChanged(holder.getAdapterPosition());
                    List<CourseScheduleDetailBean.UserPerms> checkedPerms = getCheckedPerms();
                    selectedHintView.setText(Html.fromHtml(String.format(hintFormat, checkedPerms.size())));
                }
            });
            holder.getView(R.id.tv_editScore).setOnClickListener(v -> {
                // Only items whose user type matches the session's user type can be edited; for
                // any other item the page is not opened.
                if (perms.getUserType() != UserSession.getUserType()) {
                    showToast("您只能编辑自己上传的曲谱");
                    return;
                }
                // The editor receives the score's id, name and image URL list, so it opens with
                // the existing score filled in.
                putData.putString("title", "曲谱编辑");
                putData.putLong("courseScheduleId", courseScheduleId);
                putData.putLong("opermId", perms.getId());
                putData.putString("opermName", perms.getOpermName());
                putData.putStringArrayList("data", (ArrayList<String>) perms.getPermImageUrls());
                goToPage(ScoreEditorActivity.class, putData, false);
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.acitivty_score_selection;
    }
}
