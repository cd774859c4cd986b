/*
 * Shows the signed-in user's own used-car listings as a paged list of 15 rows, with a bottom
 * button for publishing a new car. Tapping a row opens either the edit screen or the detail
 * screen, depending on the row's state. The row buttons ask for confirmation and then send a state
 * change on a background thread. That thread posts its outcome to the fragment's handler, and
 * processHandlerMsg shows a toast there; on success it also refreshes the list. Returning with
 * RESULT_OK from an activity started with request code 0 also refreshes the list.
 */
package com.zenvirix.nanyangfreight.third.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Message
import androidx.core.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.albetia.hhbaseutils.DensityUtils
import com.albetia.hhbaseutils.HHToastUtils
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement
import com.albetia.hhbaseutils.imp.HHDialogListener
import com.albetia.hhbaseutils.model.HHLoadState
import com.zenvirix.nanyangfreight.R
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener
import com.zenvirix.nanyangfreight.api.JsonUtils
import com.zenvirix.nanyangfreight.adapter3.UsedCarListAdapter
import com.zenvirix.nanyangfreight.api.usedcar.UsedCarListRequest
import com.zenvirix.nanyangfreight.api.usedcar.UsedCarApi
import com.zenvirix.nanyangfreight.util.DialogUtils
import com.zenvirix.nanyangfreight.util.ResultHandler
import com.zenvirix.nanyangfreight.util.SessionPrefs
import com.zenvirix.nanyangfreight.third.activity.usedCar.AddUsedCarModelActivity
import com.zenvirix.nanyangfreight.third.activity.usedCar.UsedCarDetailActivity
import com.zenvirix.nanyangfreight.third.model.UserUsedCarListModel

class UserUsedCarListFragment : HHBaseListViewFragement<UserUsedCarListModel>(), AdapterViewClickListener {
    companion object {}

    override fun prepareListPage() {//第一次进入列表为空时要做的相关操作
        // The top area is cleared so that this page adds nothing above the list.
        getTopLayout().removeAllViews()
        this.getLoadViewManager()
            .setStateListener(
                HHLoadState.NODATA,
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Tapping the no-data view only switches the load state back to LOADING.
                        changeLoadState(HHLoadState.LOADING)
                    }
                },
                false
            )
        addPublishView()
    }


    override fun loadListData(page: Int): MutableList<UserUsedCarListModel>? {
        // Loads the given page for the user id stored in SessionPrefs and passes the parsed list,
        // or null, straight back to the base class.
        return UserUsedCarListModel(UsedCarListRequest.requestUserUsedCars(page, SessionPrefs.getUserId(getPageContext()))).obtainList()
    }

    override fun getPageSize(): Int {
        // Each page request asks for 15 items.
        return 15
    }

    override fun createAdapter(list: MutableList<UserUsedCarListModel>): UsedCarListAdapter {
        return UsedCarListAdapter(getPageContext(), list, this)
    }

    override fun onListItemClick(position: Int) {
        // The constant is on the left, so a null state falls to the else branch instead of
        // throwing. State "2" opens the edit screen for result, so a successful edit refreshes the
        // list. Any other state opens the detail screen, which returns no result.
        if ("2" == getDataList()[position].usedCarState) {
            val intent = Intent(getPageContext(), AddUsedCarModelActivity::class.java)
            intent.putExtra("markType", "2")
            intent.putExtra("usedCarId", getDataList()[position].usedCarId)
            startActivityForResult(intent, 0)
        } else {
            val intent = Intent(getPageContext(), UsedCarDetailActivity::class.java)
            intent.putExtra("usedCarId", getDataList()[position].usedCarId)
            startActivity(intent)
        }

    }

    override fun processHandlerMsg(msg: Message) {
        // The progress dialog from ConfirmClickListener is dismissed for every message, whether
        // the request succeeded or failed.
        super.processHandlerMsg(msg)
        HHToastUtils.getInstance().dismissProgressDialog()
        when (msg.what) {
            // Message 1 is the success message posted by RequestTask when the server code is 100.
            // The server text is shown and the list reloads, so the changed state becomes visible.
            1 ->{
                HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString())
                onRefresh()
            }
            // Message 100 is handled as an error report. An arg1 of -1 shows the
            // disconnected-from-server text, and any other code shows the server's own message.
            100 -> {
                when (msg.arg1) {
                    -1 -> {
                        HHToastUtils.getInstance().showToast(pageContext, R.string.text_disconnected_to_server)
                    }
                    else -> {
                        HHToastUtils.getInstance().showToast(pageContext, msg.obj.toString())
                    }
                }
            }
        }
    }

    override fun adapterViewClick(position: Int, view: View) {
        // Each button maps to a commit state and a prompt. Update sends "2" with the publish
        // prompt, top sends "1" with the cancel prompt, and delete sends "3" with the delete
        // prompt.
        when (view.id) {
            R.id.user_used_car_update -> {
                val usedCarId = getDataList()[position].usedCarId
                val commitState = "2"
                val dialogText = resources.getString(R.string.sure_pub)
                showConfirmDialog(usedCarId, commitState, dialogText)
            }
            R.id.user_used_car_top -> {
                val usedCarId = getDataList()[position].usedCarId
                val commitState = "1"
                val dialogText = resources.getString(R.string.sure_cancel)
                showConfirmDialog(usedCarId, commitState, dialogText)
            }
            R.id.user_used_car_delete -> {
                val usedCarId = getDataList()[position].usedCarId
                val commitState = "3"
                val dialogText = resources.getString(R.string.sure_delete)
                showConfirmDialog(usedCarId, commitState, dialogText)
            }
        }
    }


    private fun addPublishView() {
        // The bottom area is cleared first, so a second call to prepareListPage does not stack two
        // buttons.
        getBottomLayout().removeAllViews()
        val fastLookFeesTV = TextView(pageContext)
        // The button fills the width at 48dp high, converted to pixels for the current screen
        // density.
        val fastLookTVParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(pageContext, 48f))
        fastLookFeesTV.setTextColor(ContextCompat.getColor(pageContext, R.color.color_app_zjs))
        fastLookFeesTV.setText(R.string.add_car)
        fastLookFeesTV.setBackgroundColor(ContextCompat.getColor(pageContext, R.color.color_line))
        fastLookFeesTV.textSize = 16f
        fastLookFeesTV.gravity = Gravity.CENTER
        fastLookFeesTV.layoutParams = fastLookTVParams
        getBottomLayout().addView(fastLookFeesTV)
        fastLookFeesTV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Guests are sent to the login screen without request code 0, so returning from
                // login does not refresh the list.
                if (SessionPrefs.isLoggedIn(pageContext)) {
                    val intent = Intent(pageContext, AddUsedCarModelActivity::class.java)
                    // markType "1" marks a new entry, while row clicks use "2" together with an
                    // existing usedCarId.
                    intent.putExtra("markType", "1")
                    startActivityForResult(intent, 0)
                } else {
                    val intent = Intent(pageContext, UserLoginActivity::class.java)
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * 确认后在子线程中提交车型状态
     */
    private class ConfirmClickListener(private val fragment: UserUsedCarListFragment, private val usedCarId: String,
                                         private val state: String) : HHDialogListener {
        /**
         * The dialog is dismissed before the progress indicator appears. The network request runs
         * on a new thread so the UI thread is not blocked.
         */
        override fun onClick(dialog: Dialog, v: View) {
            dialog.dismiss()
            HHToastUtils.getInstance().showProgressDialog(fragment.pageContext, R.string.opertiona_handle_ing)
            Thread(RequestTask()).start()
        }

        private inner class RequestTask : Runnable {
            override fun run() {
                // This runs off the UI thread, so the result reaches the UI only through messages
                // sent to the fragment's handler.
                val jsonResult = UsedCarApi.updateUsedCarState(usedCarId, SessionPrefs.getUserId(fragment.pageContext), state)
                val resultCode = JsonUtils.getCode(jsonResult)
                val msg = ResultHandler.getMessage(jsonResult)
                // Only code 100 counts as success and is sent as message 1. Every other code,
                // including failures to parse, goes through sendErrorMessage.
                when (resultCode) {
                    100 -> ResultHandler.sendResultMessage(fragment.getHandler(), 1, resultCode, msg)
                    else -> {
                        ResultHandler.sendErrorMessage(fragment.getHandler(), resultCode, msg)
                    }
                }
            }
        }
    }

    /**
     * 取消：仅关闭对话框
     */
    private object CancelClickListener : HHDialogListener {
        override fun onClick(dialog: Dialog, v: View) {
            dialog.dismiss()
        }
    }


    /**
     * 修改相应的车型状态
     */
    private fun showConfirmDialog(usedCarId: String, state: String, message: String) {
        // Each call creates a new ConfirmClickListener that carries this row's id and target
        // state. The cancel handler is a single shared object.
        DialogUtils.showConfirmDialog(pageContext, message, ConfirmClickListener(this, usedCarId, state), CancelClickListener, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed returns leave the list as it is.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Both the add and the edit launches use request code 0, so either one refreshes the list
        // on success.
        if (requestCode == 0) {
            onRefresh()
        }
    }


}
