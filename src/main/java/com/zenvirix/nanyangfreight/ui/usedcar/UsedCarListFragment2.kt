/*
 * Shows the logged-in user's own used-car listings as a paged list, with a bottom button for
 * adding a listing. BaseListFragment calls requestData for each page and builds the rows through
 * createAdapter, with this fragment as the button listener. A row button opens a confirm dialog.
 * Confirming starts a background thread that posts the server result to the fragment's handler,
 * where processHandlerMsg closes the progress dialog and shows a toast, refreshing on success.
 * Screens started with request code 0 cause a refresh when they return RESULT_OK.
 */
package com.zenvirix.nanyangfreight.ui.usedcar

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.albetia.hhbaseutils.DensityUtils
import com.albetia.hhbaseutils.HHToastUtils
import com.albetia.hhbaseutils.fragment.BaseListFragment
import com.albetia.hhbaseutils.imp.HHDialogListener
import com.albetia.hhbaseutils.model.HHLoadState
import com.zenvirix.nanyangfreight.R
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity
import com.zenvirix.nanyangfreight.adapter3.UsedCarListAdapter
import com.zenvirix.nanyangfreight.api.JsonUtils
import com.zenvirix.nanyangfreight.api.usedcar.UsedCarApi
import com.zenvirix.nanyangfreight.api.usedcar.UsedCarListRequest
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener
import com.zenvirix.nanyangfreight.third.activity.usedCar.AddUsedCarModelActivity
import com.zenvirix.nanyangfreight.third.activity.usedCar.UsedCarDetailActivity
import com.zenvirix.nanyangfreight.third.model.UserUsedCarListModel
import com.zenvirix.nanyangfreight.util.DialogUtils
import com.zenvirix.nanyangfreight.util.ResultHandler
import com.zenvirix.nanyangfreight.util.SessionPrefs

class UsedCarListFragment2 : BaseListFragment<UserUsedCarListModel>(), AdapterViewClickListener {

    companion object {
    }

    /**
     * Replaces any content of bottomLayout with a single full-width 48dp button. A logged-in user
     * opens the add screen with markType "1" and request code 0, so a successful return refreshes
     * the list. A logged-out user is sent to login without a result request, so returning from
     * login triggers no refresh.
     */
    private fun addAddButton() {
        bottomLayout.removeAllViews()
        val textView = TextView(pageContext)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.height = DensityUtils.dip2px(pageContext, 48f)
        textView.setTextColor(ContextCompat.getColor(pageContext, R.color.white))
        textView.setText(R.string.hh_add_car)
        textView.setBackgroundColor(ContextCompat.getColor(pageContext, R.color.main_color))
        textView.textSize = 16f
        textView.gravity = Gravity.CENTER
        textView.layoutParams = params
        bottomLayout.addView(textView)
        textView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (SessionPrefs.isLoggedIn(pageContext)) {
                    val intent = Intent(pageContext, AddUsedCarModelActivity::class.java)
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
     * Fetches one page synchronously for the stored user id and parses the JSON into models,
     * returning the list or null to the base class.
     */
    override fun requestData(page: Int): List<UserUsedCarListModel>? {
        val userId = SessionPrefs.getUserId(pageContext)
        val json = UsedCarListRequest.requestUserUsedCars(page, userId)
        return UserUsedCarListModel(json).obtainList()
    }

    /**
     * Clears topLayout, makes a tap on the no-data view switch back to the loading state, and then
     * installs the add button.
     */
    override fun initData() {
        topLayout.removeAllViews()
        loadViewManager.setStateListener(HHLoadState.NODATA, object : View.OnClickListener {
            override fun onClick(v: View) {
                changeLoadState(HHLoadState.LOADING)
            }
        }, false)
        addAddButton()
    }

    /**
     * Items in state "2" open the add screen with markType "2" and the car id, for a result, so
     * saving refreshes the list. Every other state opens the detail screen without asking for a
     * result.
     */
    override fun onItemSelected(position: Int) {
        if ("2" == items[position].usedCarState) {
            val intent = Intent(pageContext, AddUsedCarModelActivity::class.java)
            intent.putExtra("markType", "2")
            intent.putExtra("usedCarId", items[position].usedCarId)
            startActivityForResult(intent, 0)
        } else {
            val intent = Intent(pageContext, UsedCarDetailActivity::class.java)
            intent.putExtra("usedCarId", items[position].usedCarId)
            startActivity(intent)
        }
    }

    override fun createAdapter(list: List<UserUsedCarListModel>): UsedCarListAdapter {
        return UsedCarListAdapter(pageContext, list, this)
    }

    /**
     * Maps each button id to the state value sent to the server: cancel sends "1", publish sends
     * "2" and delete sends "3". For example, tapping publish on row 4 asks with sure_pub and, if
     * confirmed, sets that car's state to "2". Other ids are ignored.
     */
    override fun adapterViewClick(position: Int, view: View) {
        when (view.id) {
            R.id.tv_hh_car_cancel -> showConfirmDialog(items[position].usedCarId, "1", resources.getString(R.string.sure_cancel))
            R.id.tv_hh_car_delete -> showConfirmDialog(items[position].usedCarId, "3", resources.getString(R.string.sure_delete))
            R.id.tv_hh_car_publish -> showConfirmDialog(items[position].usedCarId, "2", resources.getString(R.string.sure_pub))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is the only code this fragment passes to startActivityForResult, for both
        // the add and the edit screen.
        if (Activity.RESULT_OK == resultCode && requestCode == 0) {
            onRefresh()
        }
    }

    override fun processHandlerMsg(msg: Message) {
        super.processHandlerMsg(msg)
        // Both outcomes follow the progress dialog shown in ConfirmListener, so the dialog is
        // closed before any branch runs.
        HHToastUtils.getInstance().dismissProgressDialog()
        // A what of 1 is the success message posted by ActionTask, and 100 is treated as an error.
        // On the error path, an arg1 of -1 shows the repeat-login text instead of the server's
        // message.
        when (msg.what) {
            1 -> {
                HHToastUtils.getInstance().showToast(pageContext, msg.obj.toString())
                onRefresh()
            }
            100 -> {
                if (-1 == msg.arg1) {
                    HHToastUtils.getInstance().showToast(pageContext, R.string.hh_repeat_login)
                } else {
                    HHToastUtils.getInstance().showToast(pageContext, msg.obj.toString())
                }
            }
        }
    }

    /**
     * This matches the page_size of 15 sent by UsedCarListRequest.requestUserUsedCars.
     */
    override fun getPageSize(): Int {
        return 15
    }

    private fun showConfirmDialog(usedCarId: String, state: String, message: String) {
        DialogUtils.showConfirmDialog(
            pageContext,
            message,
            ConfirmListener(usedCarId, state),
            DismissListener,
            true
        )
    }

    /**
     * Runs only on confirm. It closes the dialog and shows a progress dialog that
     * processHandlerMsg later closes. It then makes the network call on a new thread so the UI
     * thread is not blocked.
     */
    private inner class ConfirmListener(
        private val usedCarId: String,
        private val state: String
    ) : HHDialogListener {
        override fun onClick(dialog: Dialog, view: View) {
            dialog.dismiss()
            HHToastUtils.getInstance().showProgressDialog(pageContext, R.string.hh_loading)
            val thread = Thread(ActionTask())
            thread.start()
        }

        /**
         * Runs off the UI thread, so it reports back only through the fragment's handler. It reads
         * the enclosing listener's usedCarId and state.
         */
        private inner class ActionTask : Runnable {
            override fun run() {
                val json = UsedCarApi.updateUsedCarState(usedCarId, SessionPrefs.getUserId(pageContext), state)
                val code = JsonUtils.getCode(json)
                val message = ResultHandler.getMessage(json)
                // Server code 100 is success and is posted with what = 1. Any other code goes to
                // ResultHandler.sendErrorMessage.
                if (100 == code) {
                    ResultHandler.sendResultMessage(handler, 1, code, message)
                } else {
                    ResultHandler.sendErrorMessage(handler, code, message)
                }
            }
        }
    }

    /**
     * The cancel path closes the dialog and sends no request.
     */
    private object DismissListener : HHDialogListener {
        override fun onClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }
    }
}
