/*
 * Shows a calendar above a pull-to-refresh list of the logged-in student's course schedules.
 * initView builds the list adapter with an empty-state view, sets the header title from the
 * selected date and marks scheme dates. initListener then wires the list, button and calendar
 * callbacks and starts an automatic refresh. A refresh, a load-more or an event with code 10000002
 * each run loadCourseSchedules, which sends the student id and replaces the whole list. Picking a
 * date rewrites the title; tapping a row opens lesson preparation.
 */
package com.lanrerix.student.classSchedule.ui.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanrerix.calendar.CalendarLayout;
import com.lanrerix.calendar.CalendarView;
import com.lanrerix.common.v1.base.BaseActivity;
import com.lanrerix.common.v1.widget.calendar.CalendarLinearLayout;
import com.lanrerix.student.R;
import com.lanrerix.student.classSchedule.model.entity.CourseScheduleBean;
import com.lanrerix.student.classroom.one2one.ClassroomActivity;
import com.lanrerix.student.main.MainActivity;
import com.lanrerix.student.main.home.entity.TodayCourseBean;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.lanrerix.calendar.Calendar;
import com.lanrerix.calendar.LunarUtils;
import com.lanrerix.common.utils.ResUtils;
import com.lanrerix.common.v1.eventbus.Event;
import com.lanrerix.common.v1.image.loader.ImageLoader;
import app.prefs.JsonRequestBody;
import com.lanrerix.common.net.BaseObserver;
import com.lanrerix.common.ext.rx.scheduler.RxTransformers;
import com.lanrerix.common.core.util.LogUtils;
import com.lanrerix.student.data.api.ApiClient;
import app.constants.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassScheduleCardActivity extends BaseActivity
        implements CalendarView.OnCalendarSelectListener, CalendarView.OnCalendarLongClickListener,
        CalendarView.OnMonthChangeListener, CalendarView.OnWeekChangeListener,
        CalendarView.OnViewChangeListener, CalendarView.OnCalendarInterceptListener {

    @BindView(R.id.refreshLayout)
    public RefreshLayout refreshLayout;

    @BindView(R.id.calendar)
    public CalendarView mCalendar;

    @BindView(R.id.r_calendar)
    public CalendarLayout mCalendarLayout;

    @BindView(R.id.scroll_switch)
    public ImageView mScrollSwitch;

    @BindView(R.id.ll_content)
    public CalendarLinearLayout ll_content;

    @BindView(R.id.rv_list)
    public RecyclerView rv_list;

    public View emptyView;
    public TextView titleText, bookNowText, customerServiceText;
    public View footerView, buyHintView;
    public ClassScheduleCardAdapter scheduleAdapter;

    /**
     * Needs initView to have run first, since it uses scheduleAdapter and the empty-view children
     * built there.
     */
    @Override
    public void initListener() {
        super.initListener();
        // Load-more runs the same full reload as refresh, because loadCourseSchedules sends no
        // page value and replaces the list.
        refreshLayout.setOnRefreshListener(refreshlayout -> loadCourseSchedules());
        refreshLayout.setOnLoadMoreListener(refreshlayout -> loadCourseSchedules());
        scheduleAdapter.setOnItemClickListener((adapter, view, position) -> {
            CourseScheduleBean.DataBean scheduleBean = scheduleAdapter.getItem(position);
            putData.putParcelable("courseSchedule", scheduleBean);
            goToPage(PrepareLessonsActivity.class, putData, false);
        });
        // buyHintView and bookNowText live in the adapter's empty view, so they can only be tapped
        // while the list has no items.
        buyHintView.setOnClickListener(view -> {
            showToast("客服购买");
        });
        bookNowText.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("appoint", true);
            goToPage(MainActivity.class, bundle, true);
        });
        // Toggles the calendar between expanded and shrunk and swaps the icon to match the new
        // state.
        mScrollSwitch.setOnClickListener(view -> {
            if (!mCalendarLayout.isExpand()) {
                mCalendarLayout.expand();
                mScrollSwitch.setImageResource(R.drawable.ic_calendar_switch_up);
            } else {
                mCalendarLayout.shrink();
                mScrollSwitch.setImageResource(R.drawable.ic_calendar_switch);
            }
        });

        mCalendar.setOnCalendarSelectListener(this);
        mCalendar.setOnMonthChangeListener(this);
        mCalendar.setOnCalendarLongClickListener(this, true);
        mCalendar.setOnWeekChangeListener(this);
        mCalendar.setOnViewChangeListener(this);
        mCalendar.setOnCalendarInterceptListener(this);
        // Called last so the refresh listener above is already set and runs the first load.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initView() {
        super.initView();
        scheduleAdapter = new ClassScheduleCardAdapter();
        scheduleAdapter.setAnimationEnable(true);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(scheduleAdapter);
        emptyView = getLayoutInflater().inflate(R.layout.include_layout_course_empty, rv_list, false);
        scheduleAdapter.setEmptyView(emptyView);
        bookNowText = emptyView.findViewById(R.id.tv_bookNow);
        buyHintView = emptyView.findViewById(R.id.rl_buy_hint);
        customerServiceText = emptyView.findViewById(R.id.tv_customerService);

        Calendar selectedCalendar = mCalendar.getSelectedCalendar();
        String[] weekDays = getResources().getStringArray(R.array.chinese_week_string_array);
        String weekDay = "";
        // Picks the label whose index equals the date's week value, e.g. week 0 gives the first
        // array entry; a value outside the array leaves the weekday empty.
        for (int i = 0; i < weekDays.length; i++) {
            if (i == selectedCalendar.getWeek()) {
                weekDay = weekDays[i];
                break;
            }
        }
        // The title is year年month月day日 followed by the weekday label.
        mHeadViewHelper.setTitle(selectedCalendar.getYear() + "年" + selectedCalendar.getMonth() + "月" + selectedCalendar.getDay() + "日 " + weekDay);

        initSchemeDates();
        mCalendar.setDefaultMonthViewSelectDay();
    }

    public void initSchemeDates() {
        mCalendar.getCurYear();
        mCalendar.getCurMonth();

        // 为 1997 至 2081 年的每个月标记固定日期
        Map<String, Calendar> map = new HashMap<>();
        // Covers years 1997 to 2081 inclusive with five puts per month, up to 5100 entries; each
        // key is the string of one scheme Calendar and the value is another, e.g. the key for day
        // 21 text "1" maps to day 20 text "2".
        for (int year = 1997; year < 2082; year++) {
            for (int month = 1; month <= 12; month++) {
                map.put(createScheme(year, month, 21, "1").toString(),
                        createScheme(year, month, 20, "2"));

                map.put(createScheme(year, month, 19, "3").toString(),
                        createScheme(year, month, 18, "4"));

                map.put(createScheme(year, month, 17, "5").toString(),
                        createScheme(year, month, 3, "6"));

                map.put(createScheme(year, month, 4, "7").toString(),
                        createScheme(year, month, 4, "8"));

                map.put(createScheme(year, month, 5, "9").toString(),
                        createScheme(year, month, 5, "9"));

            }
        }
        mCalendar.setSchemeDate(map);
    }

    private Calendar createScheme(int year, int month, int day, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // Every scheme gets the same color, so only the text tells them apart.
        calendar.setSchemeColor(Color.parseColor("#F6F6F6"));
        calendar.setSchemeText(text);
        return calendar;
    }

    /**
     * 拦截每月 1、3、6、11、12、15、20、26 日
     *
     * @param calendar 日历标签实体类
     * @return true 拦截 , false 不拦截
     */
    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        calendar.toString();


        // Only the day of month is checked, so the 20th, for example, is blocked in every month
        // and year.
        int day = calendar.getDay();
        return day == 1 || day == 3 || day == 6 || day == 11 || day == 12 ||
                day == 15 || day == 20 || day == 26;

    }

    /**
     * 拦截器点击回调
     *
     * @param calendar 被点击的日期
     */
    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
        showToast(calendar.toString() + "拦截不可点击");
    }

    /**
     * 周切换
     */
    @Override
    public void onWeekChange(List<Calendar> weekCalendars) {
        for (Calendar calendar : weekCalendars) {
            LogUtils.debug("onWeekChange", calendar.toString());
        }
    }

    /**
     * 长按超出范围的日期回调
     *
     * @param calendar 回调对应的Calendar
     */
    @Override
    public void onLongClickOutOfRange(Calendar calendar) {
        showToast(String.format("%s : LongClickOutOfRange", calendar));
    }

    /**
     * 月份切换
     *
     * @param year  切换的年份
     * @param month 切换的月份
     */
    @Override
    public void onMonthChange(int year, int month) {
        LogUtils.debug("onMonthChange", "  -- " + year + "  --  " + month);
        mCalendar.getSelectedCalendar();

    }


    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * 日历选中回调
     *
     * @param calendar  选中的日历信息
     * @param isClick 是否点击选中
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        LogUtils.debug("onDateSelected", "  -- " + calendar.getYear() +
                "  --  " + calendar.getMonth() +
                "  -- " + calendar.getDay() +
                "  --  " + isClick + "  --   " + calendar.getSchemeText());
        LogUtils.debug("onDateSelected", "  " + mCalendar.getSelectedCalendar().getSchemeText() +
                "  --  " + mCalendar.getSelectedCalendar().getSchemeColor());
        LogUtils.debug("干支年纪 ： ", " -- " + LunarUtils.getGanzhiYear(calendar.getLunarCalendar().getYear()));

        String[] weekDays = getResources().getStringArray(R.array.chinese_week_string_array);
        String weekDay = "";
        for (int i = 0; i < weekDays.length; i++) {
            if (i == calendar.getWeek()) {
                weekDay = weekDays[i];
                break;
            }
        }
        // Keeps the header in step with the selection, in the same format initView uses.
        mHeadViewHelper.setTitle(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日 " + weekDay);
    }

    /**
     * 长按不放
     *
     * @param calendar 长按选中的日历
     */
    @Override
    public void onCalendarLongClick(Calendar calendar) {
        showToast("长按不选择日期\n" + formatCalendarInfo(calendar));
    }

    /**
     * Empty festival or solar-term fields show "无"; a leap month of 0 shows "否", and any other
     * value such as 4 gives "闰4月".
     */
    public static String formatCalendarInfo(Calendar calendar) {
        return String.format("新历%s \n 农历%s \n 公历节日：%s \n 农历节日：%s \n 节气：%s \n 是否闰月：%s",
                calendar.getMonth() + "月" + calendar.getDay() + "日", calendar.getLunarCalendar().getMonth() + "月" +
                        calendar.getLunarCalendar().getDay() + "日",
                TextUtils.isEmpty(calendar.getGregorianFestival()) ? "无" : calendar.getGregorianFestival(),
                TextUtils.isEmpty(calendar.getLunarFestival()) ? "无" : calendar.getLunarFestival(),
                TextUtils.isEmpty(calendar.getSolarTerm()) ? "无" : calendar.getSolarTerm()
                , calendar.getLeapMonth() == 0 ? "否" : String.format("闰%s月", calendar.getLeapMonth()));
    }

    /**
     * 日历超出范围区域回调
     *
     * @param calendar 选中的日历
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        showToast(String.format("%s : OutOfRange", calendar));
    }

    @Override
    public void onViewChange(boolean isMonthView) {
        LogUtils.debug("onViewChange", "  ---  " + (isMonthView ? "月视图" : "周视图"));
    }


    @Override
    public void onReceiveEvent(Event<?> event) {
        // Reloads the schedule list whenever this event code arrives.
        if (event.getCode() == 10000002) {
            loadCourseSchedules();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_schedule_card;
    }

    /**
     * Sends the current user id as studentId, and on success the response list replaces every
     * adapter item.
     */
    private void loadCourseSchedules() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("studentId", UserSession.getUserId());
        ApiClient.getService(true)
                .fetchCourseSchedules(JsonRequestBody.create(paramsMap))
                .compose(bindToLifecycle())
                .compose(RxTransformers.ioToMain())
                .subscribe(new BaseObserver<CourseScheduleBean>() {
                    @Override
                    public void onSuccess(CourseScheduleBean courseScheduleBean) {
                        scheduleAdapter.setList(courseScheduleBean.getData());
                    }

                    @Override
                    public void onFinish(boolean success) {
                        super.onFinish(success);
                        // Ends whichever gesture started the load; a load started by the event
                        // leaves the layout in neither state, so neither branch runs.
                        if (refreshLayout.getState() == RefreshState.Refreshing) {
                            refreshLayout.finishRefresh();
                        } else if (refreshLayout.getState() == RefreshState.Loading) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Builds the record ClassroomActivity receives, taking the student fields from the session and
     * a literal 0 for the rest; each id's string form must be a plain integer, or parseInt throws
     * NumberFormatException.
     */
    private TodayCourseBean.Data.ToDayCourse toTodayCourse(CourseScheduleBean.DataBean scheduleItem) {
        return new TodayCourseBean.Data.ToDayCourse(
                Integer.parseInt(scheduleItem.getAssistant_teacher_id().toString()),
                scheduleItem.getAssistant_teacher_img(),
                scheduleItem.getAssistant_teacher_name(),
                scheduleItem.getCourse_length(),
                0,
                scheduleItem.getCourse_status(),
                scheduleItem.getCourse_type(),
                0,
                scheduleItem.getEnd_time(),
                Integer.parseInt(scheduleItem.getId().toString()),
                scheduleItem.getMonth_time(),
                scheduleItem.getPeriod_time(),
                scheduleItem.getStart_time(),
                0,
                Integer.parseInt(UserSession.getUserId()),
                UserSession.getUserPhotoUrl(),
                UserSession.getStudentName(),
                0);
    }

    /**
     * An inner class, so each row can call the activity's goToPage and toTodayCourse.
     */
    public class ClassScheduleCardAdapter extends BaseQuickAdapter<CourseScheduleBean.DataBean, BaseViewHolder> {

        public ClassScheduleCardAdapter() {
            super(R.layout.item_class_schedule_card, new ArrayList<>());
        }

        @Override
        public void convert(BaseViewHolder helper, CourseScheduleBean.DataBean item) {
            helper.setText(R.id.tv_teacher, "陪练助教：" + item.getAssistant_teacher_name());
            ImageLoader.with(getContext())
                    .load(item.getAssistant_teacher_img())
                    .placeholder(R.drawable.teacherpic)
                    .error(R.drawable.teacherpic)
                    .circleCrop()
                    .into((ImageView) helper.getView(R.id.img_teacherAvatar));
            // A null length shows just "0"; otherwise the length, 分钟 and the type label, e.g. 30
            // with type 1 gives "30分钟固定课" and any other type gives "临时课".
            helper.setText(R.id.tv_courseName, item.getCourse_length() == null ? "0"
                    : item.getCourse_length() + "分钟"
                    + (item.getCourse_type() == 1 ? "固定课" : "临时课"));
            // start_time needs at least ten characters, and its first ten are shown before the
            // period text.
            helper.setText(R.id.tv_times, item.getStart_time().substring(0, 10)
                    + "  " + item.getPeriod_time());
            helper.setText(R.id.tv_status, item.getCourse_status());
            TextView optScoreText = helper.getView(R.id.tv_optScore);
            // Set again on each bind, so a recycled row's button opens the course of the item it
            // now shows.
            optScoreText.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putParcelable("todayCourse", toTodayCourse(item));
                goToPage(ClassroomActivity.class, bundle, false);
            });
            // Visible only when the status text equals the already_begin string resource.
            optScoreText.setVisibility(
                    ResUtils.Helper.getString(R.string.already_begin).equals(item.getCourse_status())
                            ? View.VISIBLE
                            : View.GONE
            );

        }
    }
}
