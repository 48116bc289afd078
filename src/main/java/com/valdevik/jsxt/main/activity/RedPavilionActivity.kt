/*
 * Lists red pavilions a page at a time, filtered by the province held in pId. The header's
 * tv_province opens a popup of provinces, which are loaded once while the view is set up. Choosing
 * a province stores its p_id, shows its name in the header, dismisses the popup and calls
 * onRefresh on the refresh view. Before any choice, pId is empty on every request.
 */
package com.valdevik.jsxt.main.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.bean.AddressBean
import com.valdevik.jsxt.bean.RedPavilionBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListActivity
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.PopAddressAdapter
import com.valdevik.jsxt.main.adapter.RedPavilionAdapter

/**
 * 红色展馆: the pavilions of the chosen province page by page (all provinces until one is chosen in the popup);
 * a tap opens the pavilion's detail (RedPavilionAdapter).
 */
class RedPavilionActivity : BaseListActivity() {
    private val api by lazy { RetrofitClient.getInstance().create(HomeApi::class.java) }
    override val mAdapter = RedPavilionAdapter()
    private val addressAdapter = PopAddressAdapter()
    /**
     * Lazy, so it is inflated once with the activity as context. The same view is added to
     * llHeader and searched for tv_province.
     */
    private val headView by lazy { View.inflate(activity, R.layout.head_red_pavilion, null) }
    /**
     * Null until initViewAfterView builds it. The ?. calls make a dismiss or show before then do
     * nothing.
     */
    private var popup: QMUIPopup? = null
    /**
     * Sent as p_id with every page request. It stays empty until a province is picked.
     */
    private var pId = ""

    override fun hasToolbar() = true

    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar("红色展馆", true)
        set12ItemDecoration()
        llHeader.addView(headView)
        // The popup's list is a plain RecyclerView created in code rather than inflated.
        val rv = RecyclerView(activity)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = addressAdapter
        addressAdapter.setOnItemClickListener { _, _, position ->
            // The chosen province narrows the list, which starts again from its first page.
            pId = addressAdapter.data[position].p_id
            headView.findViewById<TextView>(R.id.tv_province).text = addressAdapter.data[position].province
            popup?.dismiss()
            onRefresh(smartRefreshView)
        }
        // Sizes go through dp2px, so the popup is 200 by 300 dp at any screen density.
        popup = QMUIPopups.popup(activity, ConvertUtils.dp2px(200f), ConvertUtils.dp2px(300f)).view(rv)
        headView.findViewById<TextView>(R.id.tv_province).setOnClickListener { popup?.show(it) }
        // Provinces load only once here. If that call fails, nothing fills the popup.
        loadProvinces()
    }

    private fun loadProvinces() {
        launchNet(api.getProvinceListAsync(), object : ToastDialogCallback<ArrayList<AddressBean>>() {
            override fun onSuccess(t: ArrayList<AddressBean>) {
                addressAdapter.setList(t)
            }
        }, scope)
    }

    override fun loadData(refresh: Boolean) {
        launchNet(api.getRedPavilionAsync(page = currentPage, p_id = pId), object : ToastDialogCallback<List<RedPavilionBean>>() {
            override fun onSuccess(t: List<RedPavilionBean>) {
                // The old rows stay until the new first page arrives.
                if (refresh) {
                    mAdapter.setList(null)
                }
                mAdapter.addData(t)
                loadFinished(true)
            }

            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }
        }, scope)
    }

    override fun layoutManager() = LinearLayoutManager(activity)
}
