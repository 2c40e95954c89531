/*
 * Shows the student's major teacher or, when none is linked, a form for binding one with a code.
 * The screen body is built in code: a SmartRefreshLayout starts with an empty placeholder, and
 * loadMajorTeacher later replaces its content with the teacher card or the bind form. initListener
 * ends with autoRefresh, whose refresh listener calls loadMajorTeacher. Binding a code posts it to
 * the teacher service and then reloads.
 */
package com.lanrerix.student.classSchedule.ui.activitys;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.lanrerix.common.v1.base.BaseActivity;
import com.lanrerix.common.v1.imageloader.glide.GlideCircleTransform;
import com.lanrerix.student.R;
import com.lanrerix.student.classSchedule.model.entity.MyMajorTeacherBean;

import com.lanrerix.common.v1.image.loader.ImageLoader;
import com.lanrerix.student.base.BaseBean;
import app.prefs.JsonRequestBody;
import com.lanrerix.common.net.BaseObserver;
import com.lanrerix.common.ext.rx.scheduler.RxTransformers;
import com.lanrerix.student.data.api.ApiClient;
import app.constants.UserSession;

import java.util.HashMap;
import java.util.Map;

public class MyMajorTeacherActivity extends BaseActivity {
    public SmartRefreshLayout refreshLayout;
    /**
     * Both views are inflated without a parent in initView, and only one at a time is attached as
     * the refresh layout's content.
     */
    public View teacherView, bindCodeView;
    /**
     * {@link R.layout#acitivty_my_major_teacher}
     */
    public ImageView headImageView;
    public TextView teacherNameView;
    public TextView wechatAccountView;
    /**
     * {@link R.layout#acitivty_my_major_teacher_bind}
     */
    public EditText bindCodeInput;
    public TextView addBindCodeButton;

    @Override
    public int getLayoutId() {
        // No layout resource is given here; initView assembles the body itself.
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        mHeadViewHelper.setTitle("我的主课老师");
        teacherView = inflate(R.layout.acitivty_my_major_teacher, null, false);
        bindCodeView = inflate(R.layout.acitivty_my_major_teacher_bind, null, false);
        refreshLayout = new SmartRefreshLayout(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // An empty view stands in until the first load chooses the real content.
        refreshLayout.setRefreshContent(new View(this));
        mBodyContainer.addView(refreshLayout, layoutParams);
        mBodyContainer.setBackgroundColor(loadColor(R.color.gray_FFF6F6F6));

        // Child views are looked up in the detached inflated layouts, so they exist before either
        // layout is shown.
        headImageView = teacherView.findViewById(R.id.iv_myMajorHead);
        teacherNameView = teacherView.findViewById(R.id.tv_majorReacherName);
        wechatAccountView = teacherView.findViewById(R.id.tv_wechatAcoount);
        bindCodeInput = bindCodeView.findViewById(R.id.et_bindCode);
        addBindCodeButton = bindCodeView.findViewById(R.id.tv_addBindCode);
    }

    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(layout -> loadMajorTeacher());
        addBindCodeButton.setOnClickListener(view -> {
            String bindCode = bindCodeInput.getText().toString().trim();
            // An empty code shows the input's hint as a toast instead of sending a request.
            if (bindCode.length() == 0) {
                showToast(bindCodeInput.getHint().toString());
            } else {
                bindMajorTeacher(bindCode);
            }
        });
        // Starts the first load through the refresh listener set above.
        refreshLayout.autoRefresh();
    }

    /**
     * 加载数据
     */
    private void loadMajorTeacher() {
        // Only source type "LQ" queries the service; any other source stops the refresh spinner
        // and keeps the placeholder content.
        if (!"LQ".equals(UserSession.getSourceType())) {
            if (refreshLayout.getState() == RefreshState.Refreshing)
                refreshLayout.finishRefresh();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", UserSession.getUserId());
        ApiClient.teacherService()
                .getMajorTeacher(JsonRequestBody.create(params))
                .compose(bindToLifecycle())
                .compose(RxTransformers.applySchedulers())
                .subscribe(new BaseObserver<MyMajorTeacherBean>() {
                    @Override
                    public void onSuccess(MyMajorTeacherBean result) {
                        //判断是否存在主课老师
                        if (result.getData() != null && result.getData().size() != 0) {
                            refreshLayout.setRefreshContent(teacherView);
                            //老师头像
                            ImageLoader.with(mContext).load(result.getData().get(0).getUserPhotoUrl())
                                    .placeholder(R.drawable.ic_teacher_pic)
                                    .error(R.drawable.ic_teacher_pic)
                                    .transform(new GlideCircleTransform(mContext))
                                    .into(headImageView);
                            //老师名字
                            teacherNameView.setText(TextUtils.isEmpty(result.getData().get(0).getMajorTeacherName()) ? "" : result.getData().get(0).getMajorTeacherName());
                            //微信号
                            wechatAccountView.setText(TextUtils.isEmpty(result.getData().get(0).getWxAccount()) ? "" : result.getData().get(0).getWxAccount());
                        } else {
                            //绑定主课码
                            refreshLayout.setRefreshContent(bindCodeView);
                        }
                    }

                    @Override
                    public void onFinish(boolean succeed) {
                        super.onFinish(succeed);
                        // The state check covers loads that did not start from a pull-to-refresh,
                        // such as the direct call after binding.
                        if (refreshLayout.getState() == RefreshState.Refreshing)
                            refreshLayout.finishRefresh();
                    }
                });
    }


    /**
     * 绑定主课码
     */
    private void bindMajorTeacher(String bindCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", UserSession.getUserId());
        params.put("majorTeacherCode", bindCode);
        ApiClient.teacherService()
                .bindMajorTeacher(JsonRequestBody.create(params))
                .compose(bindToLifecycle())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.applyErrorHandler())
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean result) {
                        // A successful bind reloads directly, and onFinish below also calls
                        // autoRefresh whatever the outcome, which runs loadMajorTeacher again
                        // through the refresh listener.
                        if (result.getSuccess()) {
                            //加载主课老师信息
                            loadMajorTeacher();
                        }
                    }

                    @Override
                    public void onFinish(boolean succeed) {
                        super.onFinish(succeed);
                        refreshLayout.autoRefresh();
                    }
                });

    }
}
