/*
 * Pairs the class-selection view callbacks with an abstract presenter that loads and submits
 * regular and temporary class choices. Results return to the view through appointmentClass,
 * updateTemporarySuccess and submitClassSuccess. Both submit operations take separate insert and
 * delete lists of FixedClassBean.Data.Node.
 */
package appointment.contract

import app.base.LoadingView
import app.presenter.BasePresenter
import app.net.client.RetrofitProvider
import app.network.api.CourseApiService
import app.network.api.ServerUrls
import com.lanrerix.student.main.about.model.FixedClassBean
import com.lanrerix.student.main.about.model.jsonadapter.TimeNodeAdapter

interface ChooseClassContract {

    interface ChooseClassView : LoadingView<ChooseClassPresenterBase> {
        // 更新常态课数据
        fun appointmentClass(fixedClassList: List<FixedClassBean.Data>)

        // 更新临时课数据
        fun updateTemporarySuccess(fixedClassList: List<FixedClassBean.Data>)

        /**
         * Carries no payload; any updated list reaches the view only through a separate load
         * callback.
         */
        fun submitClassSuccess()
    }

    /**
     * Each construction builds a new CourseApiService from a fresh builder with ServerUrls.baseUrl
     * and a TimeNodeAdapter, then hands it to BasePresenter together with the view.
     */
    abstract class ChooseClassPresenterBase(mView: ChooseClassView) :
        BasePresenter<ChooseClassView, CourseApiService>(
            mView,
            RetrofitProvider.RetrofitBuilder()
                .setBaseUrl(ServerUrls.baseUrl)
                .addJsonAdapter(TimeNodeAdapter())
                .build().create(CourseApiService::class.java)
        ) {
        // 加载常态课数据
        abstract fun loadFixedClasses(userId: String)

        // 提交常态课的选课信息
        abstract fun submitFixedChoice(insertNodes: List<FixedClassBean.Data.Node>, deleteNodes: List<FixedClassBean.Data.Node>)

        // 加载临时课数据
        abstract fun loadTemporaryClasses(userId: String, refresh: Boolean)

        // 提交临时课的选课信息
        abstract fun submitTemporaryChoice(insertNodes: List<FixedClassBean.Data.Node>, deleteNodes: List<FixedClassBean.Data.Node>)


        //刷新课表
        abstract fun refresh()
    }
}
