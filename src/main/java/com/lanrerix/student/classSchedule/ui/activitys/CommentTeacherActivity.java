/*
 * Lets a student rate a teacher for one scheduled course with a 1 to 5 rating, tags chosen from a
 * list fetched from the server, and a free-text comment, all sent as one JSON request. initView
 * reads the course from the "courseSchedule" entry of getData, fills the teacher header and
 * creates the tag adapter. initListener then wires the controls and starts an auto refresh, which
 * fetches the tags and, only after they arrive, fetches any evaluation already stored for this
 * course. If one exists, the form becomes read-only and shows it. The tag list is shared state:
 * each item is a map with a "label" string and a "checked" Boolean that clicks, the adapter and
 * both fetches read or write.
 */
package com.lanrerix.student.classSchedule.ui.activitys;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.ornolfr.ratingview.RatingView;
import com.lanrerix.common.v1.base.BaseActivity;
import com.lanrerix.common.v1.widget.GridDecoration;
import com.lanrerix.student.R;
import com.lanrerix.student.classSchedule.model.entity.CommentStudent;
import com.lanrerix.student.classSchedule.model.entity.CommentTagBean;
import com.lanrerix.student.main.already.model.UseCourseEntity;

import com.lanrerix.common.net.BaseObserver;
import app.dialog.BottomDialog;
import com.lanrerix.common.v1.utils.DensityUtils;
import com.lanrerix.common.v1.image.loader.ImageLoader;
import com.lanrerix.student.base.BaseBean;
import app.prefs.JsonRequestBody;
import com.lanrerix.common.ext.rx.scheduler.RxTransformers;
import com.lanrerix.student.data.api.ApiClient;
import app.constants.UserSession;

import com.annimon.stream.Stream;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CommentTeacherActivity extends BaseActivity {
    @BindView(R.id.middleMainView)
    public TextView tv_title;
    @BindView(R.id.refreshLayout)
    public RefreshLayout refreshLayout;
    @BindView(R.id.iv_head)
    public ImageView iv_head;
    @BindView(R.id.tv_teacherName)
    public TextView tv_teacherName;
    @BindView(R.id.tv_times)
    public TextView tv_times;
    @BindView(R.id.rb_satisfaction)
    public RatingView rb_satisfaction;
    @BindView(R.id.tv_satisfaction)
    public TextView tv_satisfaction;
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    @BindView(R.id.et_commitInput)
    public EditText et_commitInput;
    @BindView(R.id.tv_submit)
    public TextView tv_submit;
    @BindView(R.id.tv_title1)
    public TextView tvTitle1;
    @BindView(com.lanrerix.common.R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.v_line)
    public View vLine;

    /**
     * Set once in initView from the "courseSchedule" entry; if that entry is missing, this is null
     * and reading the schedule id fails.
     */
    public UseCourseEntity.Data.CourseInfo courseInfo;
    /**
     * Copied out of courseInfo so the submit request and the lookup of a stored evaluation use the
     * same id.
     */
    public int courseScheduleId;
    public CommentLabelAdapter labelAdapter;
    /**
     * Becomes true only when reloadMyEvaluation finds a stored evaluation; from then on label
     * clicks are ignored and the submit control is hidden.
     */
    public boolean submitted = false;

    @Override
    public ImmersionBar barBuilder(ImmersionBar builder) {
        // Paints the status bar in the theme color, matching the title and status bar backgrounds
        // set in initView.
        return super.barBuilder(builder).statusBarColor(R.color.themcolor);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Tags load from here (autoRefresh below runs it first). reloadMyEvaluation runs only after
        // the tags arrive, so saved tags can be matched against the labels.
        refreshLayout.setOnRefreshListener(layout -> {
            loadCommentTags();
        });

        // The float rating is truncated to an int before the phrase is picked, so 3.5 gives level
        // 3 and its phrase. That text is later sent as evaluationDescription, and only this
        // listener keeps it in step with the rating view.
        rb_satisfaction.setOnRatingChangedListener((oldRating, newRating) -> tv_satisfaction.setText(getSatisfactionText((int) newRating)));

        // labelAdapter is created in initView, so that method must already have run or this call
        // throws a NullPointerException.
        labelAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (submitted) return;
            Map<String, Object> map = (Map<String, Object>) adapter.getItem(position);
            // Flips the Boolean stored under "checked"; every item built in loadCommentTags starts
            // with false, so the cast never meets null. notifyDataSetChanged then redraws all
            // items so convert picks the new background.
            map.put("checked", !(Boolean) map.get("checked"));
            adapter.notifyDataSetChanged();
        });

        tv_submit.setOnClickListener(v -> {
            // The checks run in a fixed order (rating, then tags, then text), and the first one
            // that fails shows its toast and stops. A rating of 0 means the user has not rated
            // yet.
            int rank = (int) rb_satisfaction.getRating();
            if (rank == 0) {
                showToast("请给老师打分");
                return;
            }

            // Collects the labels of checked items in adapter order, which becomes the order of
            // the comma-joined string sent to the server.
            List<String> tags = new ArrayList<>();
            for (Map<String, Object> map : labelAdapter.getData()) {
                if ((Boolean) map.get("checked")) {
                    tags.add(((String) map.get("label")));
                }
            }
            if (tags.size() == 0) {
                showToast("请至少选择一个标签");
                return;
            }

            // Trimmed, so a comment made only of spaces counts as empty.
            String reason = et_commitInput.getText().toString().trim();
            if (reason.length() == 0) {
                showToast("请输入对老师的评价");
                return;
            }

            submitEvaluation(rank, tags, reason);
        });
        // Triggers the refresh listener set above, which loads the tags, so it must come after
        // setOnRefreshListener.
        refreshLayout.autoRefresh();
    }

    /**
     * Joins the tags with commas and no trailing comma, so ["a", "b", "c"] becomes "a,b,c" and a
     * single tag stays as it is. The caller has already made sure the list is not empty.
     */
    private void submitEvaluation(int rank, List<String> tags, String reason) {
        StringBuilder sb = new StringBuilder();
        int size = tags.size();
        for (int i = 0; i < size; i++) {
            if (i < size - 1) {
                sb.append(tags.get(i)).append(",");
            } else {
                sb.append(tags.get(i));
            }
        }

        Map<String, Object> params = new HashMap<>();
        params.put("courseScheduleId", courseScheduleId);
        // parseLong throws NumberFormatException if the stored user id is not a decimal number,
        // which ends the submit before any request is sent.
        params.put("userId", Long.parseLong(UserSession.getUserId()));
        params.put("evaluationOverallLevel", rank);
        // Sends the phrase shown for the rating; the number itself goes in evaluationOverallLevel.
        params.put("evaluationDescription", tv_satisfaction.getText().toString().trim());
        params.put("evaluationTags", sb.toString());
        params.put("disappointReason", reason);

        // The fields are nested under a single "studentEvaluation" key, so the body is
        // {"studentEvaluation": {...}}.
        Map<String, Object> param = new HashMap<>();
        param.put("studentEvaluation", params);

        ApiClient.getService()
                .submitEvaluation(JsonRequestBody.create(param))
                .compose(bindToLifecycle())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onFinish(boolean success) {
                        super.onFinish(success);
                    }

                    @Override
                    public void onSuccess(BaseBean result) {
                        // Shows a one-button dialog with cancel hidden, so the only way on is
                        // confirm, which dismisses the dialog and leaves the screen through
                        // onBack.
                        BottomDialog.Companion.config(mContext, R.layout.dialog_remind).bindView(dialog -> {
                            TextView tv_msg = dialog.findViewById(R.id.tv_msg);
                            dialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
                            tv_msg.setText("提交成功\n感谢您的评价！");
                            Button btn_confirm = dialog.findViewById(R.id.btn_confirm);
                            btn_confirm.setText(getString(R.string.btn_confirm));
                            btn_confirm.setOnClickListener(v -> {
                                dialog.dismiss();
                                onBack();
                            });
                            return null;
                        }).show();
                    }
                });
    }

    /**
     * Maps a level from 1 to 5 onto five phrases, from very dissatisfied to very satisfied. Any
     * other level, including 0, returns the empty string.
     */
    private String getSatisfactionText(int level) {
        String satisfactionText = "";
        switch (level) {
            case 1:
                satisfactionText = "非常不满意";
                break;
            case 2:
                satisfactionText = "不满意";
                break;
            case 3:
                satisfactionText = "一般";
                break;
            case 4:
                satisfactionText = "满意";
                break;
            case 5:
                satisfactionText = "非常满意";
                break;
        }
        return satisfactionText;
    }

    @Override
    public void initView() {
        super.initView();
        mHeadViewHelper.setTitle("评价老师");
        mHeadViewHelper.getTitleBar().setBackgroundColor(loadColor(R.color.themcolor));
        mHeadViewHelper.getStatusBar().setBackgroundColor(loadColor(R.color.themcolor));
        mHeadViewHelper.setLeftImage(R.drawable.head_back_white_icon);
        tv_title.setTextColor(loadColor(R.color.white));
        refreshLayout.setEnableLoadMore(false);

        courseInfo = getData.getParcelable("courseSchedule");
        courseScheduleId = courseInfo.getCourseScheduleId();

        // 加载老师头像
        ImageLoader.with(this).load(courseInfo.getTeacherAvatar()).placeholder(R.drawable.teacherpic).error(R.drawable.teacherpic).circleCrop().into(iv_head);
        // 老师名称
        String teacherName = courseInfo.getTeacherName();
        // TextUtils.isEmpty is true for both null and "", so either case shows the anonymous
        // placeholder.
        if (TextUtils.isEmpty(teacherName)) teacherName = "匿名";
        tv_teacherName.setText(teacherName);
        // 上课时间
        tv_times.setText(courseInfo.getCourseDate().substring(0, 10) + "  " + courseInfo.getCourseTime());
        // 加载标签
        rv_list.setNestedScrollingEnabled(false);
        // Three labels per row; getEdgeFlags below uses the same count of 3.
        rv_list.setLayoutManager(new GridLayoutManager(mContext, 3));
        GridDecoration gridDecoration = new GridDecoration(mContext, 8, loadColor(R.color.white)) {
            @Override
            public boolean[] getEdgeFlags(int gridIndex) {
                // The flags depend only on the column, gridIndex % 3. Column 0 sets flags 0 and 3,
                // column 1 sets flags 2 and 3, and column 2 sets none. For example, index 4 is
                // column 1, so flags 2 and 3 are set.
                boolean[] edgeFlags = new boolean[]{false, false, false, false};
                switch (gridIndex % 3) {
                    case 0:
                        edgeFlags[0] = true;
                        edgeFlags[3] = true;
                        break;
                    case 1:
                        edgeFlags[2] = true;
                        edgeFlags[3] = true;
                        break;
                }
                return edgeFlags;
            }
        };
        rv_list.addItemDecoration(gridDecoration);
        // Created with an empty list; loadCommentTags later replaces the list through setList.
        labelAdapter = new CommentLabelAdapter();
        rv_list.setAdapter(labelAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acitivty_comments_teacher;
    }

    /******************* 评论标签 *******************/
    public class CommentLabelAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

        public CommentLabelAdapter() {
            super(R.layout.item_comment_label, new ArrayList<>());
        }

        @Override
        public void convert(BaseViewHolder helper, Map<String, Object> item) {
            helper.setText(R.id.tv_label, item.get("label").toString());
            // The "checked" value must be a Boolean; it picks the selected or the plain label
            // background.
            helper.setBackgroundResource(R.id.tv_label, (Boolean) item.get("checked") ? R.drawable.shape_comment_label_selected : R.drawable.shape_comment_label);
        }
    }

    /**
     * Offsets items in a three-column grid by column, position % 3: the left offset is 0, spacing
     * or 2 × spacing, and items from index 3 on get a 10 dp top gap. With spacing 8, the item at
     * index 4 is column 1, so it gets left 8 and a top of 10 dp converted to pixels.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //设置左侧的间距
            if (parent.getChildAdapterPosition(view) % 3 == 0) {
                outRect.left = 0;
            } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
                outRect.left = spacing;
            } else {
                outRect.left = spacing * 2;
            }
            //设置顶部的间距
            if (parent.getChildAdapterPosition(view) >= 3) {
                outRect.top = DensityUtils.dp2px(10f);
            } else {
                outRect.top = 0;
            }
        }
    }

    /**
     * Fetches the tag dictionary with an empty JSON body, turns each value into an unchecked label
     * item and replaces the adapter list. Only then does it ask for a stored evaluation, so the
     * stored tags can be matched against the new labels.
     */
    private void loadCommentTags() {
        ApiClient.getService()
                .getEvaluationTags(JsonRequestBody.create(new HashMap<>()))
                .compose(bindToLifecycle())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new BaseObserver<CommentTagBean>() {
                    @Override
                    public void onSuccess(CommentTagBean result) {
                        Map<String, String> tagMap = result.getData();
                        // If the data is null, the previous labels stay and no stored evaluation
                        // is fetched.
                        if (tagMap != null) {
                            List<Map<String, Object>> adapterData = new ArrayList<>();
                            // Only the map's values become labels and the keys are dropped; the
                            // grid order follows the iteration order of the returned map.
                            for (String key : tagMap.keySet()) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("label", tagMap.get(key));
                                map.put("checked", false);
                                adapterData.add(map);
                            }
                            labelAdapter.setList(adapterData);

                            // 加载已有的评价
                            reloadMyEvaluation();
                        }
                    }

                    @Override
                    public void onFinish(boolean success) {
                        super.onFinish(success);
                        // finishRefresh is called only while the layout is in the Refreshing
                        // state, ending a refresh started by autoRefresh or by the user.
                        if (refreshLayout.getState() == RefreshState.Refreshing) {
                            refreshLayout.finishRefresh();
                        }
                    }
                });
    }

    private void reloadMyEvaluation() {
        HashMap<String, Object> params = new HashMap<>();
        // The id is sent as a string here, while submitEvaluation sends it as an int.
        params.put("courseScheduleId", "" + courseScheduleId);
        ApiClient.getService()
                .getStudentEvaluation(JsonRequestBody.create(params))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxTransformers.handleResult())
                .subscribe(new BaseObserver<CommentStudent>() {
                    @Override
                    public void onSuccess(CommentStudent result) {
                        // Needs both a success flag and non-null data; otherwise the form stays
                        // editable.
                        if (result.getSuccess() && result.getData() != null) {
                            CommentStudent.DataBean dataBean = result.getData();
                            // Locks the form. submitted stops label toggling, the submit control,
                            // a title and a divider are hidden, and the rating and text input are
                            // disabled before their stored values are filled in.
                            submitted = true;
                            tv_submit.setVisibility(View.GONE);
                            tvTitle.setVisibility(View.GONE);
                            vLine.setVisibility(View.GONE);
                            rb_satisfaction.setEnabled(false);
                            et_commitInput.setEnabled(false);
                            rb_satisfaction.setRating(dataBean.getEvaluationOverallLevel());
                            // Set after the rating, so the stored description is the phrase that
                            // ends up shown.
                            tv_satisfaction.setText(dataBean.getEvaluationDescription());
                            tvTitle1.setText("我的评价");
                            et_commitInput.setText(dataBean.getDisappointReason());
                            List<Map<String, Object>> list = labelAdapter.getData();
                            // Labels are only ever set to true here. Because loadCommentTags
                            // rebuilt every item as unchecked just before, the checks shown are
                            // exactly the stored ones; a stored tag with no matching label is
                            // ignored.
                            Stream.of(list).forEach(map -> {
                                // The stored string is comma-joined, so a label is checked only
                                // when it equals one of the saved tags.
                                if (Arrays.asList(dataBean.getEvaluationTags().split(",")).contains(map.get("label").toString())) {
                                    map.put("checked", true);
                                }
                            });
                            // All items are redrawn once after the loop, not once per change.
                            labelAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(@NotNull String failure) {

                    }
                });
    }

}
