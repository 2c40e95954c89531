/*
 * Shows the current student's major teachers in a pull-to-refresh list that is fetched from the
 * user API, but only when the session source type is "LQ". An unsuccessful or empty result
 * replaces the list's empty view with a bind form. Submitting a code through that form posts it,
 * and a reply code of 200 reloads the list. Tapping a teacher's photo or name opens a web page for
 * that teacher. Each Rx request is added to compositeDisposable, and its loading indicator is
 * cleared in onComplete.
 */
package com.lanrerix.student.homenav.mymajor

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanrerix.common.base.BaseSimpleActivity
import app.prefs.toJsonRequestBody
import com.lanrerix.common.v1.image.loader.ImageLoader
import com.lanrerix.common.ext.rx.scheduler.RxTransformers as RxSchedulers
import com.lanrerix.common.net.BaseObserver as ApiCallback
import app.net.client.RetrofitProvider
import com.lanrerix.common.utils.LoadingDialog as LoadingUtil
import com.lanrerix.common.utils.ToastUtils as ToastUtil
import com.lanrerix.student.R
import app.network.api.UserApi as IUserServiceV1
import app.course.SessionCache
import app.constants.UserSession as MySelfInfo
import com.lanrerix.student.homenav.mainteach.model.MajorTeachsBodyEntity
import com.lanrerix.student.homenav.mainteach.model.MajorTeachsEntity
import com.lanrerix.student.web.WebActivity

import com.gyf.immersionbar.ImmersionBar
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import okhttp3.ResponseBody

import kotlinx.android.synthetic.main.acitivty_my_major_teacher1.*

import org.jetbrains.anko.startActivity
import org.json.JSONObject

// 我的主修老师
class MyMajorTeacherActivity : BaseSimpleActivity() {

	override fun initLayout(): Int? = R.layout.acitivty_my_major_teacher1

	/**
	 * The Retrofit service is built lazily on first use, and both the list request and the bind
	 * request share it.
	 */
	private val apiUser by lazy {
		RetrofitProvider.RetrofitBuilder()
			.setBaseUrl("https://203.0.113.10:8111/")
			.build().create(IUserServiceV1::class.java)
	}

	private val majorTeachsAdapter: MajorTeachsAdapter by lazy {
		MajorTeachsAdapter()
	}

	override fun initData() {
		refreshData()
	}

	override fun initListener() {
		toolbar.setNavigationOnClickListener { finish() }
		srl_refresh.setOnRefreshListener { refreshData() }
		// Only the photo and the name views send child clicks, so the rest of the row does nothing
		// when tapped.
		majorTeachsAdapter.addChildClickViewIds(R.id.iv_myMajorHead, R.id.tv_majorReacherName)
		// The position indexes adapter.data, so the userId of the tapped row goes into the page's
		// query string.
		majorTeachsAdapter.setOnItemChildClickListener { _, _, position ->
			val url =
				"http://www.school.example/presentation/mainTeacherPresentation/home.html?majorTeacherId=${majorTeachsAdapter.data[position].userId}"
			startActivity<WebActivity>(
				"loadUrl" to url
			)
		}
	}

	override fun initView() {
		srl_refresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent))
		// The spinner is shown at once because initData starts a load, and refreshData or
		// onComplete turns it off later.
		srl_refresh.isRefreshing = true
		rv_teach_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
		rv_teach_list.adapter = majorTeachsAdapter
	}

	fun refreshData() {
		// Any source type other than "LQ" just stops the spinner, and the current list stays as it
		// is.
		when (MySelfInfo.getSourceType()) {
			"LQ" -> getMajorTeachList()

			else -> srl_refresh.isRefreshing = false
		}
	}


	fun bindMajorTeach(bindCode: String) {
		// The body holds the typed bind code and the current student's id, and it is sent as a
		// JSON request body.
		val jsonObject = JSONObject().apply {
			put("majorTeacherCode", bindCode)
			put("studentId", MySelfInfo.getId())
		}

		LoadingUtil.show(this)
		compositeDisposable.add(apiUser.bindByTeacherCode(jsonObject.toString().toJsonRequestBody())
			.compose(RxSchedulers.ioToMain())
			.subscribeWith(object : ApiCallback<ResponseBody>() {
				override fun onComplete() {
					LoadingUtil.dismiss()
				}

				override fun onError(msg: String) {
					ToastUtil.show(msg)
				}

				override fun onSuccess(model: ResponseBody) {
					// The raw body is parsed by hand, and its msg is shown as a toast whether or
					// not the code is 200.
					JSONObject(model.string()).apply {
						val msg = optString("msg")
						val code = optInt("code")
						if (code == 200) getMajorTeachList()
						ToastUtil.show(msg)
					}
				}
			})
		)
	}

	fun getMajorTeachList() {
		// Decode the cached JSON string array, falling back to an empty list
		val permissionGroups = Moshi.Builder().build()
			.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java))
			.fromJson(SessionCache.permissionGroup)
		// If the cached JSON is the literal null, fromJson returns null and an empty list is sent
		// instead; a cached ["a","b"] sends two groups.
		val entity = MajorTeachsBodyEntity(
			MySelfInfo.getId(),
			permissionGroups ?: emptyList()
		)
		compositeDisposable.add(apiUser.getMajorTeacherInfoList(entity)
			.compose(RxSchedulers.ioToMain())
			.subscribeWith(object : ApiCallback<MajorTeachsEntity>() {
				override fun onComplete() {
					srl_refresh.isRefreshing = false
				}

				override fun onError(msg: String) {
					ToastUtil.show(msg)
				}

				override fun onSuccess(model: MajorTeachsEntity) {
					// All three checks must pass: a code of 200 with an empty data list still
					// shows the bind form.
					if (model.isSuccess && model.code == 200 && !model.data.isNullOrEmpty()) {
						majorTeachsAdapter.setList(model.data)
					} else {
						setEmptyView()
					}
				}

			}))
	}

	fun setEmptyView() {
		// Each call inflates a new form with no parent and replaces any earlier empty view.
		val view = layoutInflater.inflate(R.layout.acitivty_my_major_teacher_bind, null)
		val etBindCode = view.findViewById<EditText>(R.id.et_bindCode)
		view.findViewById<TextView>(R.id.tv_addBindCode).setOnClickListener {
			val bindCode = etBindCode.text.toString()
			// A blank code sends no request; the field's hint is shown as a toast instead.
			if (bindCode.isEmpty()) {
				ToastUtil.show(etBindCode.hint.toString())
			} else {
				bindMajorTeach(bindCode)
			}
		}
		majorTeachsAdapter.setEmptyView(view)
	}

	override fun initStatusBar() {
		ImmersionBar.with(this).apply {
			statusBarDarkFont(true)
			statusBarColor(R.color.white)
			fitsSystemWindows(true)
			init()
		}
	}

	inner class MajorTeachsAdapter :
		BaseQuickAdapter<MajorTeachsEntity.Data, BaseViewHolder>(R.layout.recyclerview_item_my_major_teach) {

		override fun convert(holder: BaseViewHolder, item: MajorTeachsEntity.Data) {
			// The logo drawable is shown as a placeholder while the teacher's photo loads.
			ImageLoader.with(this@MyMajorTeacherActivity)
				.load(item.userPhotoUrl)
				.placeholder(R.drawable.logo)
				.into(holder.getView<ImageView>(R.id.iv_myMajorHead))

			holder.setText(R.id.tv_majorReacherName, item.userName)
		}
	}

}
